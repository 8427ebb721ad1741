/*
 * Single-method callback that receives one int position.
 */
package com.obrotix.mobilecontrol.entity;

public interface MyListener {
    public void onHandle(int position);
}
