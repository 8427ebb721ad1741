/*
 * A named group that holds its channels as a list of ChannelInfo.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.List;

public class ChannelGroupInfo {
    public String name;
    public List<ChannelInfo> channelLives;
}
