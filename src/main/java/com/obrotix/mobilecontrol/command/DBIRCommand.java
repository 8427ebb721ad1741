/*
 * Produces every key's infrared pattern by passing a fixed key string to
 * CodeCommandDB.buildPattern, so each pattern depends entirely on what that method returns for the
 * string. CommandFactory.getIRControlCommand returns this class for every brand name except
 * "三模通用". Unlike ChangHongIRCommand, the channel, audio and digit keys are not left empty here;
 * each goes through the same call.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.CodeCommandDB;

public class DBIRCommand extends ControlIRCommand {
    @Override
    public int[] getPowerCommand() {
        // Each method passes only this string, so changing a string changes which pattern is
        // built. Note that home uses "HOMEPAGE", not "HOME".
        return CodeCommandDB.buildPattern("POWER");
    }

    @Override
    public int[] getHomeCommand() {
        return CodeCommandDB.buildPattern("HOMEPAGE");
    }

    @Override
    public int[] getMenuCommand() {
        return CodeCommandDB.buildPattern("MENU");
    }

    @Override
    public int[] getUpCommand() {
        return CodeCommandDB.buildPattern("NAVIGATE_UP");
    }

    @Override
    public int[] getDownCommand() {
        return CodeCommandDB.buildPattern("NAVIGATE_DOWN");
    }

    @Override
    public int[] getLeftCommand() {
        return CodeCommandDB.buildPattern("NAVIGATE_LEFT");
    }

    @Override
    public int[] getRightCommand() {
        return CodeCommandDB.buildPattern("NAVIGATE_RIGHT");
    }

    @Override
    public int[] getOKCommand() {
        return CodeCommandDB.buildPattern("OK");
    }

    //音量按键
    @Override
    public int[] getNoVoiceCommand() {
        // Mute is requested as "MUTE", even though the method is named getNoVoiceCommand.
        return CodeCommandDB.buildPattern("MUTE");
    }

    @Override
    public int[] getVoiceUpCommand() {
        return CodeCommandDB.buildPattern("VOL+");
    }

    @Override
    public int[] getVoiceDownCommand() {
        return CodeCommandDB.buildPattern("VOL-");
    }

    @Override
    public int[] getBackCommand() {
        return CodeCommandDB.buildPattern("BACK");
    }

    //中控按键
    @Override
    public int[] getSignalCommand() {
        // Signal maps to "INPUT", while TV keeps its own "TV" string. In ChangHongIRCommand, by
        // contrast, the two keys share one pattern.
        return CodeCommandDB.buildPattern("INPUT");
    }

    @Override
    public int[] getTVCommand() {
        return CodeCommandDB.buildPattern("TV");
    }

    @Override
    public int[] getChannelUpCommand() {
        return CodeCommandDB.buildPattern("CH+");
    }

    @Override
    public int[] getChannelDownCommand() {
        return CodeCommandDB.buildPattern("CH-");
    }

    @Override
    public int[] getAudioCommand() {
        // Audio is the only mixed-case string, "Voice"; the others are upper case, symbols or
        // digits.
        return CodeCommandDB.buildPattern("Voice");
    }

    @Override
    public int[] getZeroCommand() {
        // Digit keys pass the bare digit, so getZeroCommand asks for "0" and getNineCommand for
        // "9".
        return CodeCommandDB.buildPattern("0");
    }

    @Override
    public int[] getOneCommand() {
        return CodeCommandDB.buildPattern("1");
    }

    @Override
    public int[] getTwoCommand() {
        return CodeCommandDB.buildPattern("2");
    }

    @Override
    public int[] getThreeCommand() {
        return CodeCommandDB.buildPattern("3");
    }

    @Override
    public int[] getFourCommand() {
        return CodeCommandDB.buildPattern("4");
    }

    @Override
    public int[] getFiveCommand() {
        return CodeCommandDB.buildPattern("5");
    }

    @Override
    public int[] getSixCommand() {
        return CodeCommandDB.buildPattern("6");
    }

    @Override
    public int[] getSevenCommand() {
        return CodeCommandDB.buildPattern("7");
    }

    @Override
    public int[] getEightCommand() {
        return CodeCommandDB.buildPattern("8");
    }

    @Override
    public int[] getNineCommand() {
        return CodeCommandDB.buildPattern("9");
    }

    @Override
    public int getCarrierFrequency() {
        return 38000;
    }
}
