/*
 * A BaseResult whose data holds a single ProgramTVInfo.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

public class ProgramTvResult extends BaseResult {
    public ProgramTVInfo data;
}
