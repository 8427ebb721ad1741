/*
 * Holds one int type, set in the constructor and only read afterwards.
 */
package com.obrotix.mobilecontrol.entity;

public class EventMessage {

    private int type;

    public EventMessage(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
