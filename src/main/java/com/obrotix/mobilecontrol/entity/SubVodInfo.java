/*
 * One sub-item of a series, with mediaId, ccid, vodId, name, media type, poster map, director,
 * description and actor.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.Map;

public class SubVodInfo {

    public String mediaId;
    public String ccid;
    public String vodName;
    public String mediaType;
    public String vodId;
    public Map<String,String> vodPoster;
    public String vodDirector;
    public String vodDescription;
    public String vodActor;
}
