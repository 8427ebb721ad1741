/*
 * Describes one outgoing request: its URL, a Method code, and parameters given as a string map, a
 * JSON object, an OkHttp body or a multipart part. Each constructor fills only its own form.
 * refreshBody copies the JSON into the map under "body", and toString renders the map as a query
 * string.
 */
package cn.rallevex.netrequest;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEntity {

    //请求链接
    public String url;
    public int method = Method.GET;

    /**
     * 请求参数
     */
    public Map<String, String> params = new HashMap<>();

    //json请求体，用于post或put等请求方式
    public JSONObject json;

    public RequestBody requestBody;
    public MultipartBody.Part fileBody;

    /**
     * @param url 请求url
     * @param params json请求参数，用于post或put等请求方式
     */
    public RequestEntity(String url, String params) {
        this.url = url;
        // json is always null at this point, so parsing always runs; unparsable text only prints
        // the stack trace and leaves json null, which makes getJSONParams return null and a later
        // refreshBody call fail.
        if (json == null) {
            try {
                json = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public RequestEntity(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    /**
     * @param url 请求url
     * @param json json请求参数，用于post或put等请求方式
     */
    public RequestEntity(String url, JSONObject json) {
        this.url = url;
        this.json = json;
        // A null argument is replaced by an empty object, so refreshBody can still serialize it as
        // "{}".
        if (json == null) {
            //此处处理是为：后续在重新组装body中json
            this.json = new JSONObject();
        }
    }

    /**
     * 获取请求参数
     */
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * 获取请求参数(json 格式)
     */
    public JSONObject getJSONParams() {
        return json;
    }


    /**
     * 加入请求参数
     */
    public void putParam(String key, String value) {
        params.put(key, value);
    }


    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url).append("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            buffer.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
        }
        // Removes the trailing "&", or the "?" when the map is empty: url a with {k=v} gives
        // "a?k=v", and with no params gives "a".
        buffer.deleteCharAt(buffer.length() - 1);
        return buffer.toString();
    }

    public void refreshBody() {
        putParam("body", json.toString());
    }
}
