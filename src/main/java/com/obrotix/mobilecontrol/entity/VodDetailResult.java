/*
 * A BaseResult holding serialInfo and vodinfo; both stay null until assigned.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

public class VodDetailResult extends BaseResult {

    public SerialDetailInfo serialInfo;
    public VodDetailInfo vodinfo;
}
