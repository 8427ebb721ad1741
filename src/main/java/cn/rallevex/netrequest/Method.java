/*
 * Integer codes for HTTP verbs, from GET 0 through PATCH 7, with -1 marked deprecated.
 */
package cn.rallevex.netrequest;

public interface Method {

    public static final int DEPRECATED_GET_OR_POST = -1;
    int GET = 0;
    int POST = 1;
    int PUT = 2;
    int DELETE = 3;
    int HEAD = 4;
    int OPTIONS = 5;
    int TRACE = 6;
    int PATCH = 7;
}
