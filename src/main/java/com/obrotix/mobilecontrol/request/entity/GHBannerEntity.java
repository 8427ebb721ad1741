package com.obrotix.mobilecontrol.request.entity;

/**
 * One element of GHBannerEntityList.data; videoType and bannerType are Strings, so compare them as
 * text.
 */
public class GHBannerEntity {

    /**
     * channelId : String (频道ID)
     * vodId : String (VOD_ID)
     * videoType : String (视频类型)
     * bannerType : String (页面显示样式)
     * url : String (链接)
     * picUrl : String (图片地址)
     * title : String(banner标题)
     */

    public String channelId;
    public String vodId;
    public String videoType;
    public String bannerType;
    public String url;
    public String picUrl;
    public String title;

}
