/*
 * Holds one int type that is fixed at construction and has no setter.
 */
package com.obrotix.mobilecontrol.entity;

public class ControlMessage {

    private int type;

    public ControlMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
