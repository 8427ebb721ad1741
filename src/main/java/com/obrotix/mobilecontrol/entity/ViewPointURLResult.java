/*
 * A GHBaseResult whose data is one ViewPointURLInfo.
 */
package com.obrotix.mobilecontrol.entity;

import com.obrotix.mobilecontrol.request.GHBaseResult;

public class ViewPointURLResult extends GHBaseResult {
    public ViewPointURLInfo data;
}
