/*
 * Holds one channel's id, a system date string, and a list of ProgramsInfo from the entity package
 * rather than GHProgramsInfo.
 */
package com.obrotix.mobilecontrol.request.entity;

import com.obrotix.mobilecontrol.entity.ProgramsInfo;

import java.util.List;

public class GHProgramChannelItemInfo {
    public String systemDate;
    public String channelId;
    public List<ProgramsInfo> programs;

}
