/*
 * Declares no members of its own, so it carries only what BaseResult holds.
 */
package com.obrotix.mobilecontrol.request.entity;

import cn.rallevex.netrequest.BaseResult;

public class VerifyCodeEntity extends BaseResult {
}
