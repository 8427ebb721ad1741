/*
 * Details of one vod item: poster map, name, vodId, mediaId, description, media type, actor,
 * director and tag.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.Map;

public class VodDetailInfo {

    public Map<String,String> vodPoster;
    public String vodName;
    public String vodId;
    public String vodDescription;
    public String mediaType;
    public String vodActor;
    public String vodDirector;
    public String mediaId;
    public String vodTag;
}
