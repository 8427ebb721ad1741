/*
 * Builds the infrared pattern for each remote key by passing the same two leading arguments to
 * NecPattern.buildPattern and varying only the last. That last argument equals the matching
 * ChangHongHIDCommand value. Keys without a code return a zero-length array rather than null.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.NecPattern;

public class ChangHongIRCommand extends ControlIRCommand {

    @Override
    public int[] getPowerCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x12);
    }

    @Override
    public int[] getHomeCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x51);
    }

    @Override
    public int[] getMenuCommand() {
        // Menu and mute still build a full pattern, with command 0x00. So these two produce a
        // non-empty pattern, while the channel, audio and digit keys further down produce none.
        return NecPattern.buildPattern(0x40, 0xBF, 0x00);
    }

    @Override
    public int[] getUpCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x19);
    }

    @Override
    public int[] getDownCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x1D);
    }

    @Override
    public int[] getLeftCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x46);
    }

    @Override
    public int[] getRightCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x47);
    }

    @Override
    public int[] getOKCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x0A);
    }

    @Override
    public int[] getNoVoiceCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x00);
    }

    @Override
    public int[] getVoiceUpCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x1A);
    }

    @Override
    public int[] getVoiceDownCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x1E);
    }

    @Override
    public int[] getBackCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x40);
    }

    @Override
    public int[] getSignalCommand() {
        return NecPattern.buildPattern(0x40, 0xBF, 0x21);
    }

    @Override
    public int[] getTVCommand() {
        // TV builds exactly the same pattern as Signal, both from 0x21.
        return NecPattern.buildPattern(0x40, 0xBF, 0x21);
    }

    @Override
    public int[] getChannelUpCommand() {
        // From here through getNineCommand, each key returns a new empty array, never null, so
        // iterating over it does nothing.
        return new int[0];
    }

    @Override
    public int[] getChannelDownCommand() {
        return new int[0];
    }

    @Override
    public int[] getAudioCommand() {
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

    @Override
    public int getCarrierFrequency() {
        // Same 38000 that DBIRCommand returns, so both IR command sets share one carrier setting.
        return 38000;
    }
}
