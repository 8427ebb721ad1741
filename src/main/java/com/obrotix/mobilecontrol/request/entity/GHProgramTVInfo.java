/*
 * Pairs a channel id with a list of GHProgramChannelInfo groups, one level of the program tree.
 */
package com.obrotix.mobilecontrol.request.entity;

import java.util.List;

public class GHProgramTVInfo {
    public String channelId;
    public List<GHProgramChannelInfo> channels;
}
