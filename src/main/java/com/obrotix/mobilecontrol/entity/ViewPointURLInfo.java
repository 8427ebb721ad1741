/*
 * Holds a single makeUrl string and nothing else.
 */
package com.obrotix.mobilecontrol.entity;

public class ViewPointURLInfo {
    public String makeUrl;

}
