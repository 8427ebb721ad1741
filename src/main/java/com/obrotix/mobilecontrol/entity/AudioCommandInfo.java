/*
 * Three public String arrays named error, HID and IR; no behavior.
 */
package com.obrotix.mobilecontrol.entity;

public class AudioCommandInfo {
    public String[] error;
    public String[] HID;
    public String[] IR;
}
