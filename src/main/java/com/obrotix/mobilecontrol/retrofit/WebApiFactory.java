/*
 * Lazily creates one shared WebApiInterface from RetrofitWebApiImpl.getIns() with double-checked
 * locking on a volatile field.
 */
package com.obrotix.mobilecontrol.retrofit;

import cn.rallevex.netrequest.WebApiInterface;

public class WebApiFactory {

    private static volatile WebApiInterface webApi;

    public static WebApiInterface getWebApiImpl() {
        if (webApi == null) {
            synchronized (WebApiFactory.class) {
                if (webApi == null) {
                    webApi = RetrofitWebApiImpl.getIns();
                }
            }
        }
        return webApi;
    }
}
