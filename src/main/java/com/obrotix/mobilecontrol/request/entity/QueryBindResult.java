/*
 * Extends BaseResult from the netrequest library, not GHBaseResult, with a BindControlInfo
 * carrying the bound device number.
 */
package com.obrotix.mobilecontrol.request.entity;

import cn.rallevex.netrequest.BaseResult;

public class QueryBindResult extends BaseResult {

    public BindControlInfo data;
}
