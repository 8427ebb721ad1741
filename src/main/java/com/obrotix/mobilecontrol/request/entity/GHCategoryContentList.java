/*
 * Extends GHBaseResult with a single GHCategoryContentInfo as its data payload.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;

public class GHCategoryContentList extends GHBaseResult{
    public GHCategoryContentInfo data;
}
