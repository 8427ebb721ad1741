/*
 * Extends BaseResult with an UpgradeResult payload, which itself also extends BaseResult.
 */
package com.obrotix.mobilecontrol.request.entity;

import cn.rallevex.netrequest.BaseResult;

public class UpdateVersionEntity extends BaseResult {
    public UpgradeResult data;
}
