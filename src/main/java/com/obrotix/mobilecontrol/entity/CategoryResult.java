/*
 * A BaseResult that carries a list of CategoryInfo in data.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

import java.util.List;

public class CategoryResult extends BaseResult {
    public List<CategoryInfo> data;
}
