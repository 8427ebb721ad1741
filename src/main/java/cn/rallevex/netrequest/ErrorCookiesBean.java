/*
 * Plain holder of six public string fields, with no behaviour of its own.
 */
package cn.rallevex.netrequest;

public class ErrorCookiesBean {
    public String cookiesString;
    public String oldCookiesString;
    public String userPin;
    public String functionId;
    public String url;
    public String time;
}
