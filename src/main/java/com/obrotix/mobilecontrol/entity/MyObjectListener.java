/*
 * Callback that takes an Object. The two-argument variant defaults to doing nothing, so
 * implementers need override only onHandle(Object).
 */
package com.obrotix.mobilecontrol.entity;

public interface MyObjectListener {
    public void onHandle(Object object);

    default void onHandle(Object object, String status){
    }
}
