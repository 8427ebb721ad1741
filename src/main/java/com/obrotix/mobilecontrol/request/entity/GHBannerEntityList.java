/*
 * Extends GHBaseResult with a data field holding a list of GHBannerEntity items.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;

import java.util.List;

public class GHBannerEntityList extends GHBaseResult{
    public List<GHBannerEntity> data;
}
