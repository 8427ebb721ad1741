/*
 * A BaseResult that carries a list of RadioEntity records in data.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

import java.util.List;

public class RecordHistory extends BaseResult {

    public List<RadioEntity> data;
}
