/*
 * Carries a bound device's number as its single public field.
 */
package com.obrotix.mobilecontrol.request.entity;

public class BindControlInfo {
    public String deviceNo;

}
