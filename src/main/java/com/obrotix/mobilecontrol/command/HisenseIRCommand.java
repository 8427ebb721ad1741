/*
 * Builds the infrared pattern for each key through NecPattern.buildPattern. Every call passes the
 * fixed pair 0x00, 0xBF plus a per-key third value, so only that last argument distinguishes keys.
 * The getters share no state. Audio, the channel keys and the digits get an empty array instead of
 * a pattern, and the carrier frequency is fixed at 38000.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.NecPattern;

public class HisenseIRCommand extends ControlIRCommand {

    @Override
    public int[] getPowerCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x0D);
    }

    @Override
    public int[] getHomeCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x94);
    }

    @Override
    public int[] getMenuCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x14);
    }

    @Override
    public int[] getUpCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x16);
    }

    @Override
    public int[] getDownCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x17);
    }

    @Override
    public int[] getLeftCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x19);
    }

    @Override
    public int[] getRightCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x18);
    }

    /**
     * The navigation values sit in one run: OK 0x15, Up 0x16, Down 0x17, Right 0x18, Left 0x19.
     * Right comes before Left in this run.
     */
    @Override
    public int[] getOKCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x15);
    }

    @Override
    public int[] getNoVoiceCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x0E);
    }

    @Override
    public int[] getVoiceUpCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x44);
    }

    @Override
    public int[] getVoiceDownCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x43);
    }

    /**
     * Back uses 0x48, outside the 0x0D to 0x19 range used by the power, menu, mute and arrow keys.
     */
    @Override
    public int[] getBackCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x48);
    }

    @Override
    public int[] getSignalCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x12);
    }

    @Override
    public int[] getTVCommand() {
        return NecPattern.buildPattern(0x00, 0xBF, 0x90);
    }

    /**
     * Unmapped keys return an empty array rather than null. The 13 getters from here to
     * getNineCommand all do this, so a zero length is how these keys show they have no pattern.
     */
    @Override
    public int[] getAudioCommand() {
        return new int[0];
    }

    @Override
    public int[] getChannelUpCommand() {
        return new int[0];
    }

    @Override
    public int[] getChannelDownCommand() {
        return new int[0];
    }

    @Override
    public int[] getZeroCommand() {
        return new int[0];
    }

    @Override
    public int[] getOneCommand() {
        return new int[0];
    }

    @Override
    public int[] getTwoCommand() {
        return new int[0];
    }

    @Override
    public int[] getThreeCommand() {
        return new int[0];
    }

    @Override
    public int[] getFourCommand() {
        return new int[0];
    }

    @Override
    public int[] getFiveCommand() {
        return new int[0];
    }

    @Override
    public int[] getSixCommand() {
        return new int[0];
    }

    @Override
    public int[] getSevenCommand() {
        return new int[0];
    }

    @Override
    public int[] getEightCommand() {
        return new int[0];
    }

    @Override
    public int[] getNineCommand() {
        return new int[0];
    }

    /**
     * Same 38000 as the JiLin IR class; the GH IR class, which builds through CodeCommandRC6,
     * returns 36000.
     */
    @Override
    public int getCarrierFrequency() {
        return 38000;
    }
}
