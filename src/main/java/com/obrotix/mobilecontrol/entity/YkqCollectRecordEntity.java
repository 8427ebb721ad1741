/*
 * Fields for one collect record keyed by userId. It matches YkqCollectRecordEntityEx except that
 * it lacks collectId and the isShow and isSelected flags.
 */
package com.obrotix.mobilecontrol.entity;

public class YkqCollectRecordEntity {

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
}
