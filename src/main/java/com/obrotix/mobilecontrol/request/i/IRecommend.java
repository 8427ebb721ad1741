/*
 * Declares callback-style requests for header and footer data, banners, content details, a
 * category's full list, device binding and bind lookup. Every method returns void and hands its
 * result to an HttpRequestCallBack typed to the expected payload. Bind-related calls use
 * GHBaseResult or QueryBindResult, while the content calls use entity-package types or lists of
 * them.
 */
package com.obrotix.mobilecontrol.request.i;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.entity.CategoryContentInfo;
import com.obrotix.mobilecontrol.entity.CategoryContentItem;
import com.obrotix.mobilecontrol.entity.CategoryContentResult;
import com.obrotix.mobilecontrol.entity.CategoryResult;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.request.entity.QueryBindResult;

import java.util.List;
import java.util.Map;

public interface IRecommend {
    /**
     * 获取Header数据
     */
    void reqHeaderList(HttpRequestCallBack<CategoryResult> callBack);

    /**
     * 获取Footer数据
     */
    void reqFooterList(String categoryId, int removeTotalIndex, Map<String, String> map, HttpRequestCallBack<List<CategoryContentInfo>> callBack);

    /**
     * 获取轮播图
     */
    void reqBannerList(HttpRequestCallBack<List<CategoryContentItem>> callBack);
    /**
     * 获取内容列表
     */
    void getContentDetail(HttpRequestCallBack<CategoryResult> callBack);


    /**
     * Takes a category id; the callback receives a CategoryContentResult.
     */
    void getAllList(String categoryId, HttpRequestCallBack<CategoryContentResult> callBack);

    /**
     * Takes the user code, device number and bind type; the callback gets only the base status,
     * no payload.
     */
    void bindControl(String userCode, String deviceNo, String type, HttpRequestCallBack<GHBaseResult> callback);


    /**
     * Looks up a binding by user code; the QueryBindResult's data holds the bound device number.
     */
    void getBindControl(String userCode, HttpRequestCallBack<QueryBindResult> callback);

}
