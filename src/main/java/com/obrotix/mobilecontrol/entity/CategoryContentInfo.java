/*
 * One content entry with its id, type, name, description, a poster map and a nested list of
 * CategoryContentItem.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.List;
import java.util.Map;

public class CategoryContentInfo {

    public String contentId;

    public List<CategoryContentItem> contents;

    public String contentType;
    public Map<String,String> contentPoster;
    public String contentDescription;
    public String name;
}
