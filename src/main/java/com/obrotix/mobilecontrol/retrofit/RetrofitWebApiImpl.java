package com.obrotix.mobilecontrol.retrofit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obrotix.mobilecontrol.MyApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import cn.rallevex.netrequest.CookieUtils;
import cn.rallevex.netrequest.HttpRequestCallBack;
import cn.rallevex.netrequest.Method;
import cn.rallevex.netrequest.RequestEntity;
import cn.rallevex.netrequest.WebApiInterface;
import cn.rallevex.netrequest.dns.HttpDNSInterceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Sends a RequestEntity with Retrofit over OkHttp: a JSON body for POST with json, the JSON's keys
 * as the query for GET, params as the query (GET) or a form (POST). Replies are parsed with Gson,
 * and every callback runs on the main thread.
 */
public class RetrofitWebApiImpl implements WebApiInterface {

    interface Service {
        @GET
        Call<ResponseBody> get(@Url String url, @QueryMap Map<String, String> query);

        @POST
        Call<ResponseBody> postJson(@Url String url, @Body RequestBody body);

        @FormUrlEncoded
        @POST
        Call<ResponseBody> postForm(@Url String url, @FieldMap Map<String, String> fields);

        @Multipart
        @POST
        Call<ResponseBody> upload(@Url String url, @Part MultipartBody.Part file, @Part("type") RequestBody body);
    }

    private static volatile RetrofitWebApiImpl ins;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Service service;

    private RetrofitWebApiImpl() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpDNSInterceptor())
                .addInterceptor(chain -> {
                    Context context = MyApplication.getInstance(MyApplication.class);
                    String cookies = CookieUtils.getCookies(context);
                    Response response = chain.proceed(TextUtils.isEmpty(cookies) ? chain.request()
                            : chain.request().newBuilder().header("Cookie", cookies).build());
                    CookieUtils.saveCookies(context, TextUtils.join("; ", response.headers("Set-Cookie")));
                    return response;
                })
                .build();
        service = new Retrofit.Builder()
                .baseUrl("http://localhost/")
                .client(client)
                .callbackExecutor(main::post)
                .build()
                .create(Service.class);
    }

    public static RetrofitWebApiImpl getIns() {
        if (ins == null) {
            synchronized (RetrofitWebApiImpl.class) {
                if (ins == null) {
                    ins = new RetrofitWebApiImpl();
                }
            }
        }
        return ins;
    }

    @Override
    public <T> void netRequest(RequestEntity requestEntity, Class<T> clazz, HttpRequestCallBack<T> callBack) {
        send(call(requestEntity), clazz, callBack);
    }

    @Override
    public <T> void netRequestGH(RequestEntity requestEntity, Class<T> clazz, HttpRequestCallBack<T> callBack) {
        send(call(requestEntity), clazz, callBack);
    }

    @Override
    public <T> void uploadRequest(RequestEntity requestEntity, HttpRequestCallBack<String> callBack) {
        send(service.upload(requestEntity.url, requestEntity.fileBody, requestEntity.requestBody), String.class, callBack);
    }

    private Call<ResponseBody> call(RequestEntity entity) {
        if (entity.method == Method.POST) {
            if (entity.json != null) {
                return service.postJson(entity.url,
                        RequestBody.create(entity.json.toString(), MediaType.parse("application/json; charset=utf-8")));
            }
            return service.postForm(entity.url, entity.params);
        }
        Map<String, String> query = new HashMap<>(entity.params);
        if (entity.json != null) {
            for (Iterator<String> keys = entity.json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                query.put(key, entity.json.opt(key).toString());
            }
        }
        return service.get(entity.url, query);
    }

    @SuppressWarnings("unchecked")
    private <T> void send(Call<ResponseBody> call, Class<T> clazz, HttpRequestCallBack<T> callBack) {
        callBack.onStart();
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (!response.isSuccessful() || response.body() == null) {
                    callBack.onFailure(null, response.code(), response.message());
                    return;
                }
                T result;
                try {
                    String body = response.body().string();
                    result = clazz == String.class ? (T) body : new Gson().fromJson(body, clazz);
                } catch (Exception e) {
                    callBack.onFailure(e, -1, String.valueOf(e.getMessage()));
                    return;
                }
                callBack.onSuccess(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onFailure(t, -1, String.valueOf(t.getMessage()));
            }
        });
    }
}
