/*
 * Extends GHBaseResult with a list of CategoryInfo entries as data; the field stays null until
 * assigned.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.entity.CategoryInfo;
import com.obrotix.mobilecontrol.request.GHBaseResult;

import java.util.List;

public class GHCategoryResult extends GHBaseResult{
    public List<CategoryInfo> data;
}
