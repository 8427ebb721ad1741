/*
 * Program fields for one channel entry, plus type and position, which both start at 0.
 */
package com.obrotix.mobilecontrol.entity;

public class ChannelClickObject {

    public String id;
    public String channelName;
    public String text;
    public String startTime;
    public String endTime;
    public String playCode;
    public int type = 0;
    public int position = 0;
}
