/*
 * Holds a single imageRes string for one banner entry.
 */
package com.obrotix.mobilecontrol.entity;

public class IndexBannerEntity {
    public String imageRes;
}
