/*
 * A BaseResult whose data is one ViewPointInfo.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

public class ViewPointResult extends BaseResult {
    public ViewPointInfo data;
}
