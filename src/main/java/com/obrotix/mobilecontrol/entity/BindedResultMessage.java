/*
 * Wraps one message string set at construction; toString is its only reader and embeds the message
 * in single quotes.
 */
package com.obrotix.mobilecontrol.entity;

public class BindedResultMessage {

    private String message;

    public BindedResultMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "BindedResultMessage{" +
                "message='" + message + '\'' +
                '}';
    }
}
