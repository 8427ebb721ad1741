/*
 * Fields for one reservation record, including reminder and live times, a repeat type and pattern,
 * and makeTimeId. recurrenceType defaults to 1 rather than 0, so an object built without setting
 * it carries 1.
 */
package com.obrotix.mobilecontrol.entity;

public class YkqReverseRecordEntity {

    public long userId;
    public int programType;
    public String kankeiContentId;
    public String reservationContent;
    public String reservationTitle;
    public String reservationPhonePath;
    public String channelId;
    public int recurrenceType = 1;    // 重复类型
    public String recurrencePattern;         // 重复模式
    public String specificTime;             // 播出时间
    public String liveStartTime;            // 提醒开始时间
    public String liveEndTime;              // 本次直播结束时间
    public String playCode;                 // 转码
    public int televisiontFirm;
    public String mediaType;
    public String cpCode;
    public String contentTestId;

    /**
     * Only this class has this field; YkqReverseRecordEntityEx has no makeTimeId, so the value
     * does not travel on that type.
     */
    public long makeTimeId;
}
