/*
 * A single content record with ids, names, cpCode, kankeId, media type, a string-keyed poster map,
 * description, an auth flag and a URL.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.Map;

public class CategoryContentItem {

    public String contentId;
    public String contentName;
    public String contentNameTrue;
    public String cpCode;
    public String kankeId;
    public String mediaType;
    public Map<String,String> contentPoster;
    public String contentDescription;
    public boolean auth;
    public String contentUrl;
}
