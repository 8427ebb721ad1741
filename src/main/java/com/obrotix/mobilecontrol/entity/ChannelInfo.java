/*
 * Serializable channel record with its id, name, number, picture fields and programs. Serializing
 * it also serializes each ProgramsInfo, which is Serializable too.
 */
package com.obrotix.mobilecontrol.entity;

import java.io.Serializable;
import java.util.List;

public class ChannelInfo implements Serializable {
    public String id;
    public String channelName;
    public String channelNumber;
    public String pics;
    public String recommendPic;
    public String recommendContent;
    public List<ProgramsInfo> programslist;
}
