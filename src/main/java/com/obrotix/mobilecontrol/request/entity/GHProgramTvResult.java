/*
 * Extends GHBaseResult with a program tree: data, then channels, then each group's data, then
 * programs.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;

public class GHProgramTvResult extends GHBaseResult{
    public GHProgramTVInfo data;
}
