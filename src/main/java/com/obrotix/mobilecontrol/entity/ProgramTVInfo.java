/*
 * Top-level holder whose channels field is a list of ProgramChannelInfo.
 */
package com.obrotix.mobilecontrol.entity;

import java.util.List;

public class ProgramTVInfo {

    public List<ProgramChannelInfo> channels;
}
