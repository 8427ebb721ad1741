/*
 * Contract for result types: parse a raw response string and expose a message.
 */
package cn.rallevex.netrequest;

public abstract class BaseClass {

    public abstract Object getMsg();

    public abstract void parser(String res);

    /**
     * 网络请求回调结果解析
     */
    public abstract <T> T parserT(String res);
}
