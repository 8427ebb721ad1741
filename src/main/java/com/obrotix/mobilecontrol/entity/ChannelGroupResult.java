/*
 * A BaseResult whose data is a list of ChannelGroupInfo.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

import java.util.List;

public class ChannelGroupResult extends BaseResult {
    public List<ChannelGroupInfo> data;
}
