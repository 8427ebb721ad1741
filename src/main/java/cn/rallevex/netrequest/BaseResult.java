/*
 * Gson-mapped response envelope with a numeric code and a message; parserT turns a JSON string
 * into an instance of the object's runtime class.
 */
package cn.rallevex.netrequest;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class BaseResult extends BaseClass {

    @SerializedName("code")
    public int code = -1;
    @SerializedName("msg")
    public String msg;

    @Override
    public <T> T parserT(String res) {
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        Gson gson = new Gson();
        // Because getClass() is used, calling this on a subclass instance parses into that
        // subclass, including any fields it adds.
        return (T) gson.fromJson(res, getClass());
    }

    @Override
    public Object getMsg() {
        return null;
    }

    @Override
    public void parser(String res) {

    }
}
