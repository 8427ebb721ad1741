/*
 * Supplies a fixed HID key code for each remote button by overriding ControlHIDCommand with
 * constant ints. Twelve buttons get nonzero codes: the four arrows, OK, back, home, menu, power,
 * NoVoice, VoiceUp and VoiceDown. The other fifteen buttons all return 0: the ten digits, channel
 * up and down, audio, signal and TV. No state is kept, so the getters may be called in any order
 * and any number of times.
 */
package com.obrotix.mobilecontrol.command;

public class TCLHIDCommand extends ControlHIDCommand{

    /**
     * Fifteen buttons share a return of 0, so a caller cannot tell those buttons apart by their
     * code.
     */
    @Override
    public int getAudioCommand() {
        return 0;
    }

    @Override
    public int getBackCommand() {
        return 241;
    }

    @Override
    public int getChannelDownCommand() {
        return 0;
    }

    @Override
    public int getChannelUpCommand() {
        return 0;
    }

    @Override
    public int getDownCommand() {
        return 81;
    }

    @Override
    public int getEightCommand() {
        return 0;
    }

    @Override
    public int getFiveCommand() {
        return 0;
    }

    @Override
    public int getFourCommand() {
        return 0;
    }

    @Override
    public int getHomeCommand() {
        return 131;
    }

    @Override
    public int getLeftCommand() {
        return 80;
    }

    @Override
    public int getMenuCommand() {
        return 101;
    }

    @Override
    public int getNineCommand() {
        return 0;
    }

    @Override
    public int getNoVoiceCommand() {
        return 239;
    }

    @Override
    public int getOKCommand() {
        return 40;
    }

    @Override
    public int getOneCommand() {
        return 0;
    }

    @Override
    public int getPowerCommand() {
        return 102;
    }

    @Override
    public int getRightCommand() {
        return 79;
    }

    @Override
    public int getSevenCommand() {
        return 0;
    }

    /**
     * Signal and TV return 0 here, though the IR counterpart of this class gives both of them a
     * pattern.
     */
    @Override
    public int getSignalCommand() {
        return 0;
    }

    @Override
    public int getSixCommand() {
        return 0;
    }

    @Override
    public int getTVCommand() {
        return 0;
    }

    @Override
    public int getThreeCommand() {
        return 0;
    }

    @Override
    public int getTwoCommand() {
        return 0;
    }

    @Override
    public int getUpCommand() {
        return 82;
    }

    @Override
    public int getVoiceDownCommand() {
        return 238;
    }

    /**
     * VoiceUp, VoiceDown and NoVoice take the consecutive values 237, 238 and 239.
     */
    @Override
    public int getVoiceUpCommand() {
        return 237;
    }

    @Override
    public int getZeroCommand() {
        return 0;
    }
}
