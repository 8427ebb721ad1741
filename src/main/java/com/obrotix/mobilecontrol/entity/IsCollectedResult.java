/*
 * A BaseResult whose data is a single boolean, false by default.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

public class IsCollectedResult extends BaseResult {
    public boolean data;
}
