/*
 * Extends GHBaseResult with data as a plain list of strings, not entity objects.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;

import java.util.List;

public class GHHotSearchEntity extends GHBaseResult{
    public List<String> data;
}
