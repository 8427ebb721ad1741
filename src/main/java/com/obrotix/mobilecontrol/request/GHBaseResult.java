/*
 * Gson-mapped response carrying code, message and msg. parserT parses into this instance's runtime
 * class, so subclasses get their own type back.
 */
package com.obrotix.mobilecontrol.request;

import android.text.TextUtils;

import cn.rallevex.netrequest.BaseClass;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GHBaseResult extends BaseClass {
    /**
     * Stays -1 when the JSON has no code field.
     */
    @SerializedName("code")
    public int code =  -1;

    @SerializedName("message")
    public String message;

    @SerializedName("msg")
    public String msg;

    @Override
    public void parser(String json) {}

    @Override
    public Object getMsg() {
        return null;
    }

    @Override
    public <T> T parserT(String s) {
        // An empty or null string yields null instead of parsing.
        if(!TextUtils.isEmpty(s))
            return (T)new Gson().fromJson(s, this.getClass());
        else
            return null;
    }
}
