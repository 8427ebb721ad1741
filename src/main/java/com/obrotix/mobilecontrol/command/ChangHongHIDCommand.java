/*
 * Supplies the single int code that each remote key sends over HID, and CommandFactory returns it
 * for its exact-match brand string. Each non-zero value here is the same last argument
 * ChangHongIRCommand passes to NecPattern.buildPattern for that key. Changing a key here without
 * changing it there makes the two command sets disagree.
 */
package com.obrotix.mobilecontrol.command;

public class ChangHongHIDCommand extends ControlHIDCommand {
    @Override
    public int getPowerCommand() {
        return 0x12;
    }

    @Override
    public int getHomeCommand() {
        return 0x51;
    }

    @Override
    public int getMenuCommand() {
        // Menu, mute, channel, audio and every digit key share 0x00, so a caller cannot tell these
        // keys apart by value.
        return 0x00;
    }

    @Override
    public int getUpCommand() {
        return 0x19;
    }

    @Override
    public int getDownCommand() {
        return 0x1D;
    }

    @Override
    public int getLeftCommand() {
        return 0x46;
    }

    @Override
    public int getRightCommand() {
        return 0x47;
    }

    @Override
    public int getOKCommand() {
        return 0x0A;
    }

    @Override
    public int getNoVoiceCommand() {
        return 0x00;
    }

    @Override
    public int getVoiceUpCommand() {
        return 0x1A;
    }

    @Override
    public int getVoiceDownCommand() {
        return 0x1E;
    }

    @Override
    public int getBackCommand() {
        return 0x40;
    }

    @Override
    public int getSignalCommand() {
        // Signal and TV return the same 0x21, so both keys produce one identical code.
        return 0x21;
    }

    @Override
    public int getTVCommand() {
        return 0x21;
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
    public int getAudioCommand() {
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
