/*
 * Fields for one watch record keyed by userId, laid out like YkqCollectRecordEntity but with
 * watch-prefixed content, title and picture path.
 */
package com.obrotix.mobilecontrol.entity;

public class YkqWatchRecordEntity {

    public long userId;
    public int programType;
    public String kankeiContentId;
    public String watchContent;
    public String watchTitle;
    public String watchPhonePath;
    public String channelId;
    public String contentTestId;
    public String mediaType;
    public String cpCode;
    public int televisiontFirm;
}
