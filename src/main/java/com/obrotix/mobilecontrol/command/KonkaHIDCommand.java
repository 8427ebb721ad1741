/*
 * Returns one constant int code per key for ControlHIDCommand, with no shared state. Power 0x66,
 * the arrow codes, OK 0x28 and volume 0x80/0x81 match the other HID classes. The mute key uses
 * 0xE2 instead of their 0x7F. Audio, both channel keys and the ten digits all return 0x00.
 */
package com.obrotix.mobilecontrol.command;

public class KonkaHIDCommand extends ControlHIDCommand {

    @Override
    public int getPowerCommand() {
        return 0x66;
    }

    @Override
    public int getHomeCommand() {
        return 0x4A;
    }

    @Override
    public int getMenuCommand() {
        return 0x65;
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
        return 0xE2;
    }

    @Override
    public int getVoiceUpCommand() {
        return 0x80;
    }

    @Override
    public int getVoiceDownCommand() {
        return 0x81;
    }

    /**
     * Back is 0x29 here, unlike 0x71 in the Hisense HID class and 0xF3 in the JiLin HID class.
     */
    @Override
    public int getBackCommand() {
        return 0x29;
    }

    @Override
    public int getSignalCommand() {
        return 0x43;
    }

    @Override
    public int getTVCommand() {
        return 0x33;
    }

    /**
     * This getter and the twelve below it all return 0x00, so none of these keys has a distinct
     * code.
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
