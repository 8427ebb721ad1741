/*
 * Callback that receives a position together with a child position.
 */
package com.obrotix.mobilecontrol.entity;

public interface MyFatherSonListener {
    public void onHandle(int position, int childPosition);
}
