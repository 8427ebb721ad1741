/*
 * A BaseResult that carries a list of YkqCollectRecordEntityEx in data.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

import java.util.List;

public class CollectResult extends BaseResult {
    public List<YkqCollectRecordEntityEx> data;
}
