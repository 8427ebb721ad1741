/*
 * Names the two transport choices; CommonParams picks retrofit as the default.
 */
package cn.rallevex.netrequest;

public enum WebType {

    retrofit,
    volley
}
