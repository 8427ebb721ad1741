/*
 * Adds a download URL, description text and an int isForce to BaseResult's own fields.
 */
package com.obrotix.mobilecontrol.request.entity;

import cn.rallevex.netrequest.BaseResult;

public class UpgradeResult extends BaseResult {

    public String downloadUrl;
    public String appDesc;
    public int isForce;
}
