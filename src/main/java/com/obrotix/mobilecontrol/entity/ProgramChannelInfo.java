/*
 * A channeId string together with its list of ProgramChannelItemInfo entries.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.List;

public class ProgramChannelInfo {

    public String channeId;
    public List<ProgramChannelItemInfo> data;
}
