/*
 * A BaseResult whose data field carries a list of CategoryContentInfo.
 */
package com.obrotix.mobilecontrol.entity;

import cn.rallevex.netrequest.BaseResult;

import java.util.List;

public class CategoryContentResult extends BaseResult {
    public List<CategoryContentInfo> data;
}
