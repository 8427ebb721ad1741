/*
 * Caches one RequestOptions with a rounded-corner transform; dp only matters on the first call,
 * and later calls return the same options.
 */
package com.obrotix.mobilecontrol.utils;

import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    private static RequestOptions roundRequestOptions;
    public static RequestOptions getRoundRe(int dp){
        if(roundRequestOptions==null) {
            roundRequestOptions = new RequestOptions().transform(new GlideRoundTransform(dp));
        }
        return roundRequestOptions;
    }

}
