/*
 * A BaseResult that carries a list of YkqReverseRecordEntityEx in data.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

import java.util.List;

public class ReserveResult extends BaseResult {

    public List<YkqReverseRecordEntityEx> data;
}
