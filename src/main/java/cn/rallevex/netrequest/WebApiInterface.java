package cn.rallevex.netrequest;

/**
 * Transport contract: send the request a RequestEntity describes and report the outcome through an
 * HttpRequestCallBack; uploads report a String.
 */
public interface WebApiInterface {

    <T> void netRequest(RequestEntity requestEntity, Class<T> clazz, HttpRequestCallBack<T> httpRequestCallBack);

    <T> void netRequestGH(RequestEntity requestEntity, Class<T> clazz, HttpRequestCallBack<T> httpRequestCallBack);

    <T> void uploadRequest(RequestEntity requestEntity, HttpRequestCallBack<String> httpRequestCallBack);
}
