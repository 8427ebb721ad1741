/*
 * One channel id with its list of programs and a systemDate string.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.List;

public class ProgramChannelItemInfo {

    public String channelId;
    public List<ProgramsInfo> programs;
    public String systemDate;
}
