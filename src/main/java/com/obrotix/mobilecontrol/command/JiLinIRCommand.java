/*
 * Builds the infrared pattern for each key with NecPattern.buildPattern, using the fixed pair
 * 0x3B, 0xC4 plus a per-key third value. Unlike the other NecPattern class in this package, every
 * key gets a pattern, including the channel keys, Audio and the digits. The getters share no
 * state, and the carrier frequency is 38000.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.NecPattern;

public class JiLinIRCommand extends ControlIRCommand {

    @Override
    public int[] getPowerCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x96);
    }

    @Override
    public int[] getHomeCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x83);
    }

    @Override
    public int[] getMenuCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x95);
    }

    /**
     * Arrow values are consecutive: Left 0x84, Up 0x85, Right 0x86, Down 0x87. OK sits at 0x81 and
     * Home at 0x83 just below them.
     */
    @Override
    public int[] getUpCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x85);
    }

    @Override
    public int[] getDownCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x87);
    }

    @Override
    public int[] getLeftCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x84);
    }

    @Override
    public int[] getRightCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x86);
    }

    @Override
    public int[] getOKCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x81);
    }

    @Override
    public int[] getNoVoiceCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x9B);
    }

    /**
     * Volume up 0x99 and volume down 0x9A sit next to the mute key's 0x9B, with channel up/down at
     * 0x97/0x98 just below.
     */
    @Override
    public int[] getVoiceUpCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x99);
    }

    @Override
    public int[] getVoiceDownCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x9A);
    }

    @Override
    public int[] getBackCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x80);
    }

    @Override
    public int[] getSignalCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0xCB);
    }

    /**
     * 0x89 equals the value passed by getOneCommand, so the TV and One patterns come out
     * identical.
     */
    @Override
    public int[] getTVCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x89);
    }

    @Override
    public int[] getChannelUpCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x97);
    }

    @Override
    public int[] getChannelDownCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x98);
    }

    @Override
    public int[] getAudioCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x100);
    }

    /**
     * Digits run in order from Zero at 0x88 to Nine at 0x91, with digit n using 0x88 + n. For
     * example, Six is 0x88 + 6 = 0x8E.
     */
    @Override
    public int[] getZeroCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x88);
    }

    @Override
    public int[] getOneCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x89);
    }

    @Override
    public int[] getTwoCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x8A);
    }

    @Override
    public int[] getThreeCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x8B);
    }

    @Override
    public int[] getFourCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x8C);
    }

    @Override
    public int[] getFiveCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x8D);
    }

    @Override
    public int[] getSixCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x8E);
    }

    @Override
    public int[] getSevenCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x8F);
    }

    @Override
    public int[] getEightCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x90);
    }

    @Override
    public int[] getNineCommand() {
        return NecPattern.buildPattern(0x3B, 0xC4, 0x91);
    }

    /**
     * Same 38000 as the other NecPattern class; only the GH IR class returns 36000.
     */
    @Override
    public int getCarrierFrequency() {
        return 38000;
    }
}
