package com.obrotix.mobilecontrol.entity;

/**
 * 直播
 */
public class CfgMakeUpdateTimeVo {

    /**
     * makeId      创作ID
     * programId     创作列表ID
     * specificTime     具体时间
     * reminderTime     提醒时间
     * isReservation     是否预约 0否 1是
     * recurrenceType     重复型  1一次性 2按天重复 3按周重复 4按月重复 5按年重复
     * recurrencePattern     重复模式
     * broadcastTime     播出时间
     * reservationFlag     执行标识 1可用 0不可用
     * channelId     频道Id
     * liveStartTime     播出开始时间
     * liveEndTime     播出结束时间
     * makeTimeId     创作播出时间表ID
     */

    public String specificTime;
    public int reminderTime;
    /**
     * Integer, so null when absent. The reservation record classes use an int that defaults to 1
     * instead.
     */
    public Integer recurrenceType;
    public String recurrencePattern;
    public String broadcastTime;
    /**
     * Defaults to 1, the usable value in the list above.
     */
    public int reservationFlag = 1;
    public String liveEndTime;
    public long makeTimeId;
    /**
     * Defaults to 1, the reserved value in the list above.
     */
    public int isReservation = 1;
    public String liveStartTime;
    public String channelId;
    public long makeId;
    public long programId;
}
