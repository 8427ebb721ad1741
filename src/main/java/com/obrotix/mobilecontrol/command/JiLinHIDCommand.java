/*
 * Returns one constant int code per key for ControlHIDCommand, with no state or computation.
 * Unlike the other two HID classes, it gives every key a nonzero code, including Audio, the
 * channel keys and the digits. Power, the arrows, OK and volume match the codes used by the other
 * HID classes.
 */
package com.obrotix.mobilecontrol.command;

public class JiLinHIDCommand extends ControlHIDCommand {
    @Override
    public int getPowerCommand() {
        return 0x66;
    }

    @Override
    public int getHomeCommand() {
        return 0x115;
    }

    @Override
    public int getMenuCommand() {
        return 0xF6;
    }

    @Override
    public int getUpCommand() {
        return 0x52;
    }

    @Override
    public int getDownCommand() {
        return 0x51;
    }

    @Override
    public int getLeftCommand() {
        return 0x50;
    }

    @Override
    public int getRightCommand() {
        return 0x4F;
    }

    @Override
    public int getOKCommand() {
        return 0x28;
    }

    @Override
    public int getNoVoiceCommand() {
        return 0x7F;
    }

    @Override
    public int getVoiceUpCommand() {
        return 0x80;
    }

    @Override
    public int getVoiceDownCommand() {
        return 0x81;
    }

    @Override
    public int getBackCommand() {
        return 0xF3;
    }

    @Override
    public int getSignalCommand() {
        return 0x3FF;
    }

    /**
     * 0x1E is also the value of getOneCommand, so TV and One cannot be told apart by code.
     */
    @Override
    public int getTVCommand() {
        return 0x1E;
    }

    @Override
    public int getAudioCommand() {
        return 0xEA;
    }

    /**
     * The channel keys reuse the arrow codes: up is 0x52 like getUpCommand and down is 0x51 like
     * getDownCommand.
     */
    @Override
    public int getChannelUpCommand() {
        return 0x52;
    }

    @Override
    public int getChannelDownCommand() {
        return 0x51;
    }

    /**
     * Digits run from One at 0x1E up to Nine at 0x26, one step per digit (Five is 0x1E + 4 =
     * 0x22). Zero follows Nine at 0x27 rather than coming before One.
     */
    @Override
    public int getZeroCommand() {
        return 0x27;
    }

    @Override
    public int getOneCommand() {
        return 0x1E;
    }

    @Override
    public int getTwoCommand() {
        return 0x1F;
    }

    @Override
    public int getThreeCommand() {
        return 0x20;
    }

    @Override
    public int getFourCommand() {
        return 0x21;
    }

    @Override
    public int getFiveCommand() {
        return 0x22;
    }

    @Override
    public int getSixCommand() {
        return 0x23;
    }

    @Override
    public int getSevenCommand() {
        return 0x24;
    }

    @Override
    public int getEightCommand() {
        return 0x25;
    }

    @Override
    public int getNineCommand() {
        return 0x26;
    }
}
