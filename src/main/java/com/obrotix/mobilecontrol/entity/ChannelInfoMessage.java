/*
 * Serializable set of strings for one reserved program, covering channel, times, title, picture
 * path and program type.
 */
package com.obrotix.mobilecontrol.entity;

import java.io.Serializable;

public class ChannelInfoMessage implements Serializable {
    public String reservationPhonePath;
    public String channelId;
    public String specificTime;
    public String liveStartTime;
    public String liveEndTime;
    public String reservationTitle;
    public String programType;
}
