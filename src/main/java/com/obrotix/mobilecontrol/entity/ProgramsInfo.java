/*
 * Serializable program entry with id, channel name, text, start and end times, play code, and a
 * type that starts at 0.
 */
package com.obrotix.mobilecontrol.entity;

import java.io.Serializable;

public class ProgramsInfo implements Serializable {
    public String id;
    public String channelName;
    public String text;
    public String startTime;
    public String endTime;
    public String playCode;
    public int type = 0;
}
