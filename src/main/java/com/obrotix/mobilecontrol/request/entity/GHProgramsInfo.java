package com.obrotix.mobilecontrol.request.entity;

public class GHProgramsInfo {

    public String id;           //节目ID
    /**
     * Start and end times are Strings; parse them before comparing or sorting.
     */
    public String startTime;    //节目开始时间
    public String endTime;      //节目结束时间
    public String channelId;    //频道ID
    public String channelName;  //频道名称
    public String text;         //节目名称
    public String playCode;     //节目播放标识码
}
