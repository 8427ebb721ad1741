/*
 * OkHttp interceptor that, while the shared static mIp is non-empty, sends each request to that IP
 * instead of the URL's host, keeping the original name in the host header. While mIp is empty,
 * requests pass through unchanged.
 */
package cn.rallevex.netrequest.dns;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDNSInterceptor implements Interceptor {

    public static String mIp = "";

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (TextUtils.isEmpty(mIp)) {
            return chain.proceed(chain.request());
        } else {
            Request request = chain.request();
            HttpUrl httpUrl = request.url();
            String host = httpUrl.host();
            String newIp = mIp;
            Request.Builder builder = request.newBuilder();
            if (newIp != null) {
                // 用ip替换域名，并保留原host请求头
                builder.url(httpUrl.newBuilder().host(newIp).build());
                builder.header("host", host);
            }
            return chain.proceed(builder.build());
        }
    }

}
