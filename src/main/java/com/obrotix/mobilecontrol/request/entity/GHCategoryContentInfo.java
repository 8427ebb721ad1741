package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.entity.CategoryContentItem;

import java.util.List;

public class GHCategoryContentInfo {

    /**
     * name : String (栏目名称)
     * contentType : String (栏目内容区域的类型)
     * contentId : String (栏目内容的区域ID)
     * contents : []
     */

    /*
       栏目描述信息
     */
    public String contentDescription;

    public String name;
    public String contentType;
    public String contentId;
    /**
     * Items reuse CategoryContentItem from the shared entity package, not a GH type.
     */
    public List<CategoryContentItem> contents;
}
