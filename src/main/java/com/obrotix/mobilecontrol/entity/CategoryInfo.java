/*
 * Flat record of one category's id, name, type fields, content id and isNew integer.
 */
package com.obrotix.mobilecontrol.entity;

public class CategoryInfo {
    public String categoryId;
    public String categoryName;
    public String categoryType;
    public String posterType;
    public String showType;
    public String contentId;
    public int isNew;
}
