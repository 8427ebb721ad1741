/*
 * Maps each remote key to one constant int code for ControlHIDCommand, with no computation and no
 * shared state. Power 0x66, the arrows (Up 0x52, Down 0x51, Left 0x50, Right 0x4F), OK 0x28 and
 * volume up/down 0x80/0x81 match the other HID classes in this package. Home, Menu, Back, Signal
 * and TV use codes of their own.
 */
package com.obrotix.mobilecontrol.command;

public class HisenseHIDCommand extends ControlHIDCommand {
    @Override
    public int getPowerCommand() {
        return 0x66;
    }

    @Override
    public int getHomeCommand() {
        return 0x5C;
    }

    @Override
    public int getMenuCommand() {
        return 0x72;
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

    /**
     * Returns 0x7F, the same code as the JiLin HID class; the Konka HID class uses 0xE2 for this
     * key.
     */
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
        return 0x71;
    }

    @Override
    public int getSignalCommand() {
        return 0xBB;
    }

    @Override
    public int getTVCommand() {
        return 0xB0;
    }

    /**
     * Audio, both channel keys and all ten digits return 0x00. With 13 getters sharing one value,
     * these keys cannot be told apart by their code alone.
     */
    @Override
    public int getAudioCommand() {
        return 0x00;
    }

    @Override
    public int getChannelUpCommand() {
        return 0x00;
    }

    @Override
    public int getChannelDownCommand() {
        return 0x00;
    }

    @Override
    public int getZeroCommand() {
        return 0x00;
    }

    @Override
    public int getOneCommand() {
        return 0x00;
    }

    @Override
    public int getTwoCommand() {
        return 0x00;
    }

    @Override
    public int getThreeCommand() {
        return 0x00;
    }

    @Override
    public int getFourCommand() {
        return 0x00;
    }

    @Override
    public int getFiveCommand() {
        return 0x00;
    }

    @Override
    public int getSixCommand() {
        return 0x00;
    }

    @Override
    public int getSevenCommand() {
        return 0x00;
    }

    @Override
    public int getEightCommand() {
        return 0x00;
    }

    @Override
    public int getNineCommand() {
        return 0x00;
    }
}
