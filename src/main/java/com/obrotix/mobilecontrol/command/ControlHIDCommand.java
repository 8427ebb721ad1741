/*
 * Defines the contract for a brand's HID key codes, with one int per remote key from navigation
 * and volume through the digits. CommandFactory.getHIDControlCommand returns a subclass chosen by
 * brand name. Unlike ControlIRCommand, it returns a single code rather than a pulse array and
 * declares no carrier frequency.
 */
package com.obrotix.mobilecontrol.command;

public abstract class ControlHIDCommand {
    public abstract int getPowerCommand();

    public abstract int getHomeCommand();

    public abstract int getMenuCommand();

    public abstract int getUpCommand();

    public abstract int getDownCommand();

    public abstract int getLeftCommand();

    public abstract int getRightCommand();

    public abstract int getOKCommand();

    //音量按键
    public abstract int getNoVoiceCommand();

    public abstract int getVoiceUpCommand();

    public abstract int getVoiceDownCommand();

    public abstract int getBackCommand();

    //中控按键
    public abstract int getSignalCommand();

    public abstract int getTVCommand();

    /**
     * The shown subclasses return 0x00 for keys they give no code, rather than throwing.
     */
    public abstract int getChannelUpCommand();

    public abstract int getChannelDownCommand();

    public abstract int getAudioCommand();

    public abstract int getZeroCommand();

    public abstract int getOneCommand();

    public abstract int getTwoCommand();

    public abstract int getThreeCommand();

    public abstract int getFourCommand();

    public abstract int getFiveCommand();

    public abstract int getSixCommand();

    public abstract int getSevenCommand();

    public abstract int getEightCommand();

    public abstract int getNineCommand();
}
