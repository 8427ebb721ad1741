/*
 * Extends GHBaseResult with a list of ChannelGroupInfo entries in data, null until assigned like
 * the other fields here.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.entity.ChannelGroupInfo;
import com.obrotix.mobilecontrol.request.GHBaseResult;

import java.util.List;

public class GHChannelGroupResult extends GHBaseResult{
    public List<ChannelGroupInfo> data;
}
