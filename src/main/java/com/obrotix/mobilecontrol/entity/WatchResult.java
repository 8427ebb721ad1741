/*
 * A BaseResult that carries a list of YkqWatchRecordEntityEx in data.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

import java.util.List;

public class WatchResult extends BaseResult {
    public List<YkqWatchRecordEntityEx> data;
}
