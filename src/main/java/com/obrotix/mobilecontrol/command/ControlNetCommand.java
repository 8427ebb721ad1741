/*
 * Holds static key-code lookups with the same key methods as ControlHIDCommand, but every method
 * returns 0x00, so no key can be told apart from another by its value. It extends neither command
 * base class, so CommandFactory cannot hand it out, and callers reach it only through the class
 * name.
 */
package com.obrotix.mobilecontrol.command;

public class ControlNetCommand {
    /**
     * Being static, these methods cannot be overridden per brand the way ControlHIDCommand's
     * abstract methods are. Any value set here applies to every caller alike.
     */
    public static int getPowerCommand() {
        return 0x00;
    }

    public static int getHomeCommand() {
        return 0x00;
    }

    public static int getMenuCommand() {
        return 0x00;
    }

    public static int getUpCommand() {
        return 0x00;
    }

    public static int getDownCommand() {
        return 0x00;
    }

    public static int getLeftCommand() {
        return 0x00;
    }

    public static int getRightCommand() {
        return 0x00;
    }

    public static int getOKCommand() {
        return 0x00;
    }

    //音量按键
    public static int getNoVoiceCommand() {
        return 0x00;
    }

    public static int getVoiceUpCommand() {
        return 0x00;
    }

    public static int getVoiceDownCommand() {
        return 0x00;
    }

    public static int getBackCommand() {
        return 0x00;
    }

    //中控按键
    public static int getSignalCommand() {
        return 0x00;
    }

    public static int getTVCommand() {
        return 0x00;
    }

    public static int getChannelUpCommand() {
        return 0x00;
    }

    public static int getChannelDownCommand() {
        return 0x00;
    }

    public static int getAudioCommand() {
        return 0x00;
    }

    public static int getZeroCommand() {
        return 0x00;
    }

    public static int getOneCommand() {
        return 0x00;
    }

    public static int getTwoCommand() {
        return 0x00;
    }

    public static int getThreeCommand() {
        return 0x00;
    }

    public static int getFourCommand() {
        return 0x00;
    }

    public static int getFiveCommand() {
        return 0x00;
    }

    public static int getSixCommand() {
        return 0x00;
    }

    public static int getSevenCommand() {
        return 0x00;
    }

    public static int getEightCommand() {
        return 0x00;
    }

    public static int getNineCommand() {
        return 0x00;
    }
}
