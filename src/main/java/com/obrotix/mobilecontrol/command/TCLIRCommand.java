/*
 * Supplies an infrared pattern for each remote button by overriding ControlIRCommand. Fourteen
 * buttons each pass a single integer to the static buildPattern helper, which produces the int
 * array. The digits, channel up and down, and audio return a new empty array instead of null.
 * getCarrierFrequency returns one fixed value, 38000, for every button. No state is kept, and each
 * call builds its pattern again rather than reusing a stored array.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.CodeCommandTCL;

public class TCLIRCommand extends ControlIRCommand {

    @Override
    public int[] getPowerCommand() {
        return CodeCommandTCL.buildPattern(42);
    }

    @Override
    public int[] getHomeCommand() {
        return CodeCommandTCL.buildPattern(8);
    }

    @Override
    public int[] getMenuCommand() {
        return CodeCommandTCL.buildPattern(157);
    }

    @Override
    public int[] getUpCommand() {
        return CodeCommandTCL.buildPattern(89);
    }

    @Override
    public int[] getDownCommand() {
        return CodeCommandTCL.buildPattern(88);
    }

    @Override
    public int[] getLeftCommand() {
        return CodeCommandTCL.buildPattern(86);
    }

    @Override
    public int[] getRightCommand() {
        return CodeCommandTCL.buildPattern(87);
    }

    @Override
    public int[] getOKCommand() {
        return CodeCommandTCL.buildPattern(244);
    }

    @Override
    public int[] getNoVoiceCommand() {
        return CodeCommandTCL.buildPattern(63);
    }

    @Override
    public int[] getVoiceUpCommand() {
        return CodeCommandTCL.buildPattern(47);
    }

    @Override
    public int[] getVoiceDownCommand() {
        return CodeCommandTCL.buildPattern(46);
    }

    @Override
    public int[] getBackCommand() {
        return CodeCommandTCL.buildPattern(6);
    }

    /**
     * Signal and TV both pass 12, so the two buttons produce identical patterns.
     */
    @Override
    public int[] getSignalCommand() {
        return CodeCommandTCL.buildPattern(12);
    }

    @Override
    public int[] getTVCommand(){
        return CodeCommandTCL.buildPattern(12);
    }

    /**
     * Unmapped buttons return a fresh zero-length array, so callers should test the length rather
     * than check for null.
     */
    @Override
    public int[] getAudioCommand() {
        return new int[0];
    }

    /**
     * This takes no button argument, so the single value applies to every pattern this class
     * builds.
     */
    @Override
    public int getCarrierFrequency() {
        return 38000;
    }

    @Override
    public int[] getChannelDownCommand() {
        return new int[0];
    }

    @Override
    public int[] getChannelUpCommand() {
        return new int[0];
    }

    @Override
    public int[] getEightCommand() {
        return new int[0];
    }

    @Override
    public int[] getFiveCommand() {
        return new int[0];
    }

    @Override
    public int[] getFourCommand() {
        return new int[0];
    }

    @Override
    public int[] getNineCommand() {
        return new int[0];
    }

    @Override
    public int[] getOneCommand() {
        return new int[0];
    }

    @Override
    public int[] getSevenCommand() {
        return new int[0];
    }

    @Override
    public int[] getSixCommand() {
        return new int[0];
    }

    @Override
    public int[] getThreeCommand() {
        return new int[0];
    }

    @Override
    public int[] getTwoCommand() {
        return new int[0];
    }

    @Override
    public int[] getZeroCommand() {
        return new int[0];
    }
}
