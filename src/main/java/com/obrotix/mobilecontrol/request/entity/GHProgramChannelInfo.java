/*
 * Groups a list of per-channel program entries and, unlike the result classes here, has no base
 * class.
 */
package com.obrotix.mobilecontrol.request.entity;

import java.util.List;

public class GHProgramChannelInfo {
    public List<GHProgramChannelItemInfo> data;
}
