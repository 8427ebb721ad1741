/*
 * Holds the default transport choice, fixed at compile time to retrofit.
 */
package cn.rallevex.netrequest;

public class CommonParams {

    // 默认请求访问方式
    public static final WebType webType = WebType.retrofit;
}
