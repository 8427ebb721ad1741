/*
 * Plain holder of a msg string and an integer code.
 */
package com.obrotix.mobilecontrol.entity;

public class AudioSearchInfo {
    public String msg;
    public int code;
}
