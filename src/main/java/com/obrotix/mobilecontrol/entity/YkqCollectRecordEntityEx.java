/*
 * Collect record as listed in CollectResult. It extends BaseResult and adds collectId and two
 * display flags, isShow and isSelected, to the fields of YkqCollectRecordEntity. Both flags start
 * false.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

public class YkqCollectRecordEntityEx extends BaseResult {

    public long collectId;
    public long userId;
    public int programType;
    public String kankeiContentId;
    public String collectContent;
    public String collectTitle;
    public String collectPhonePath;
    public String channelId;
    public String contentTestId;
    public String mediaType;
    public String cpCode;
    public int televisiontFirm;

    public boolean isShow;// 是否显示
    public boolean isSelected;// 是否被选中
}
