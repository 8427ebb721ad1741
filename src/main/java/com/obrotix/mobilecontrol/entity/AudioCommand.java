/*
 * Holds one AudioCommandInfo in its public data field, with no logic.
 */
package com.obrotix.mobilecontrol.entity;

public class AudioCommand {
    public AudioCommandInfo data;
}
