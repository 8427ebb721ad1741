/*
 * Details of a series, with scene counts, a poster map, credits, flags and its sub-items. subvods
 * starts as an empty ArrayList, so it is non-null until reassigned, and both scene counters start
 * at 0.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SerialDetailInfo {

    public int sceneTotalNum = 0;
    public int sceneNum = 0;
    public boolean auth;
    public List<SubVodInfo> subvods = new ArrayList<SubVodInfo>();
    public String mediaType;
    public Map<String,String> serialPoster;
    public String serialDirector;
    public String serialDescription;
    public String serialName;
    public String serialId;
    public String serialActor;
    public boolean subject;
    public String seriesTag;
}
