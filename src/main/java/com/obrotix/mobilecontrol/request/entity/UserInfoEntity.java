/*
 * Extends BaseResult with a user id and phone number, both shown by toString.
 */
package com.obrotix.mobilecontrol.request.entity;

import cn.rallevex.netrequest.BaseResult;

public class UserInfoEntity extends BaseResult {

    public Long userId;
    public String phoneNumber;

    @Override
    public String toString() {
        // Only these two fields are printed; a null userId shows as "null".
        return "UserInfoEntity{" +
                "userId=" + userId +
                ", phoneNumber='" + phoneNumber + '\'' +
                '}';
    }
}
