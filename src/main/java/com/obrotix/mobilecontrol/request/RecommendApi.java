/*
 * Singleton that sends banner, header, footer, category and device-binding requests through the
 * web API from WebApiFactory. Most requests are built by GHPlatformNetRequest. Banner, header and
 * footer responses go through TranslateData into the app's entity types before the caller's
 * callback gets them. Every wrapping callback forwards onSuccess, and only bindControl also
 * forwards onFailure. The caller's onStart is never called from these wrappers.
 */
package com.obrotix.mobilecontrol.request;

import android.util.Log;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.entity.CategoryContentInfo;
import com.obrotix.mobilecontrol.entity.CategoryContentItem;
import com.obrotix.mobilecontrol.entity.CategoryContentResult;
import com.obrotix.mobilecontrol.entity.CategoryResult;
import com.obrotix.mobilecontrol.request.entity.GHBannerEntityList;
import com.obrotix.mobilecontrol.request.entity.GHCategoryContentList;
import com.obrotix.mobilecontrol.request.entity.GHCategoryResult;
import com.obrotix.mobilecontrol.request.entity.QueryBindResult;
import com.obrotix.mobilecontrol.request.i.IRecommend;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;

import java.util.List;
import java.util.Map;

public class RecommendApi implements IRecommend {
    private String TAG = RecommendApi.class.getCanonicalName();
    /**
     * Built when the class loads; the private constructor leaves getInstance as the only way to
     * get an instance.
     */
    private static RecommendApi recommendApi = new RecommendApi();
    private RecommendApi(){
    }

    public static RecommendApi getInstance(){
        return recommendApi;
    }

    /**
     * Nothing in this class assigns these lists, so their getters return null.
     */
    private List<CategoryContentItem> bannerList;
    private List<CategoryContentItem> footerList;

    /**
     * Only the JILIN provider sends a request, and it hands the caller's callback straight to the
     * web API. For any other provider nothing is sent and the callback is never called.
     */
    @Override
    public void getAllList(String categoryId, HttpRequestCallBack<CategoryContentResult> back){
        switch (ApiProvider.INSTANCE.getCurrentProvider()){
            case JILIN:
                WebApiFactory.getWebApiImpl()
                        .netRequest(PlatformNetRequest.getCategoryContent(categoryId), CategoryContentResult.class, back);
                break;

        }
    }
    /**
     * The body is empty, so the callback is never invoked.
     */
    @Override
    public void getContentDetail(HttpRequestCallBack<CategoryResult> back) {
    }

    /**
     * Parses banners as GHBannerEntityList and gives the caller the list that
     * TranslateData.getGHBannerList produces.
     */
    @Override
    public void reqBannerList(HttpRequestCallBack<List<CategoryContentItem>> httpRequestCallBack){
        //请求、转换
        WebApiFactory.getWebApiImpl()
        .netRequestGH(GHPlatformNetRequest.INSTANCE.getBanner(), GHBannerEntityList.class, new HttpRequestCallBack<GHBannerEntityList>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GHBannerEntityList data) {
                httpRequestCallBack.onSuccess(TranslateData.INSTANCE.getGHBannerList(data));
            }

            // Failure is only logged, so the caller's callback gets no call at all.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i(TAG, "ghBannerEntity:" + strMsg);
            }
        });
    }

    /**
     * Same flow as reqBannerList, but it parses GHCategoryResult and converts it with
     * getGHHeaderList. Failures are likewise only logged.
     */
    @Override
    public void reqHeaderList(HttpRequestCallBack<CategoryResult> httpRequestCallBack){
        //请求、转换
        WebApiFactory.getWebApiImpl()
        .netRequestGH(GHPlatformNetRequest.INSTANCE.getHeader(), GHCategoryResult.class, new HttpRequestCallBack<GHCategoryResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GHCategoryResult data) {
                httpRequestCallBack.onSuccess(TranslateData.INSTANCE.getGHHeaderList(data));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i(TAG, "ghBannerEntity:" + strMsg);
            }
        });
    }

    /**
     *
     * @param categoryId ----> 索引--> 父类ID转换用ID
     * @param removeTotalIndex 页码
     * @param listMap 请求参数
     * @param httpRequestCallBack
     */
    @Override
    public void reqFooterList(String categoryId, int removeTotalIndex, Map<String, String> listMap, HttpRequestCallBack<List<CategoryContentInfo>> httpRequestCallBack){
        //GHCategory -> 请求拿到json
        WebApiFactory.getWebApiImpl()
        .netRequestGH(GHPlatformNetRequest.INSTANCE.getFooter(listMap), GHCategoryContentList.class, new HttpRequestCallBack<GHCategoryContentList>() {
            @Override
            public void onStart() {

            }

            // categoryId and removeTotalIndex are captured from the call and passed to
            // TranslateData together with the response.
            @Override
            public void onSuccess(GHCategoryContentList data) {
                httpRequestCallBack.onSuccess(TranslateData.INSTANCE.getGHFooterList(categoryId, removeTotalIndex, data));
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i(TAG, "reqFooterList:" + strMsg);
            }
        });
    }

    /**
     *
     * @param userCode -----> 用户编码
     * @param deviceNo --------> 机顶盒编号
     * @param type -----> 绑定类型
     * @param httpRequestCallBack
     */
    @Override
    public void bindControl(String userCode, String deviceNo, String type, HttpRequestCallBack<GHBaseResult> httpRequestCallBack){
        // The GHBaseResult is passed through without conversion.
        WebApiFactory.getWebApiImpl()
        .netRequestGH(GHPlatformNetRequest.INSTANCE.bindControl(userCode, deviceNo, type), GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(GHBaseResult data) {
                httpRequestCallBack.onSuccess(data);
            }

            // Unlike the list requests, this one forwards failure to the caller after logging.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i(TAG, "reqFooterList:" + strMsg);
                httpRequestCallBack.onFailure(t, errorNo, strMsg);
            }

        });
    }

    /**
     * Passes QueryBindResult through unchanged on success. Failures are only logged and not
     * forwarded.
     */
    @Override
    public void getBindControl(String userCode, HttpRequestCallBack<QueryBindResult> httpRequestCallBack){
        WebApiFactory.getWebApiImpl()
        .netRequestGH(GHPlatformNetRequest.INSTANCE.getContentDeviceNo(userCode), QueryBindResult.class, new HttpRequestCallBack<QueryBindResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(QueryBindResult data) {
                httpRequestCallBack.onSuccess(data);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                Log.i(TAG, "reqFooterList:" + strMsg);
            }

        });
    }

    public List<CategoryContentItem> getBannerList() {
        return bannerList;
    }

    public List<CategoryContentItem> getFooterList() {
        return footerList;
    }
}
