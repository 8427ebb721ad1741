/*
 * Reservation record as listed in ReserveResult. It extends BaseResult and repeats the fields of
 * YkqReverseRecordEntity except makeTimeId, and it adds reservationId plus the isShow and
 * isSelected display flags. recurrenceType again starts at 1, while both boolean flags start
 * false.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

public class YkqReverseRecordEntityEx extends BaseResult {

    public long reservationId;
    public long userId;
    public int programType;
    public String kankeiContentId;
    public String reservationContent;
    public String reservationTitle;
    public String reservationPhonePath;
    public String channelId;
    public String playCode;
    public int televisiontFirm;
    public String specificTime;             // 播出时间
    public String liveStartTime;            // 提醒开始时间
    public String liveEndTime;              // 本次直播结束时间
    public int recurrenceType = 1;            // 重复类型
    public String recurrencePattern;         // 重复模式
    public String mediaType;
    public String cpCode;
    public String contentTestId;

    public boolean isShow;// 是否显示
    public boolean isSelected;// 是否被选中
}
