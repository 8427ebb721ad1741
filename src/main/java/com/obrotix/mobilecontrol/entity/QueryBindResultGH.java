/*
 * A GHBaseResult rather than a BaseResult, whose data is one BindControlInfo.
 */
package com.obrotix.mobilecontrol.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.request.entity.BindControlInfo;

public class QueryBindResultGH extends GHBaseResult {
    public BindControlInfo data;
}
