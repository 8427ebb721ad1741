/*
 * Abstract callback that receives start, failure and success notifications for a request; parserT
 * converts JSON into the type argument that a concrete subclass declares.
 */
package cn.rallevex.netrequest;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class HttpRequestCallBack<T> {

    public abstract void onStart();

    public abstract void onFailure(Throwable t, int errorNo, String strMsg);

    public abstract void onSuccess(T t);


    /**
     * 按子类声明的泛型参数类型解析结果
     */
    public <T> T parserT(String res) {
        if (TextUtils.isEmpty(res)) {
            return null;
        }
        Gson gson = new Gson();
        // For new HttpRequestCallBack<User>(){} this yields HttpRequestCallBack<User>, so Gson
        // targets User; a raw subclass yields a plain Class, and null is returned.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType){
            return (T) gson.fromJson(res,
                    ((ParameterizedType) type).getActualTypeArguments()[0]);
        } else {
            return null;
        }
    }

}
