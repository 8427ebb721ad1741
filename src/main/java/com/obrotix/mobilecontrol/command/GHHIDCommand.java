/*
 * Supplies one int code per remote key, and CommandFactory returns it only for its brand string
 * compared by exact equality. The same number can mean different keys across brands: 0x51 is Down
 * here but Home in ChangHongHIDCommand. Values therefore cannot be copied between brand classes.
 */
package com.obrotix.mobilecontrol.command;

public class GHHIDCommand extends ControlHIDCommand {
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

    @Override
    public int getBackCommand() {
        return 0x29;
    }

    @Override
    public int getSignalCommand() {
        // Signal is the only key that returns 0x00 here.
        return 0x00;
    }

    @Override
    public int getTVCommand() {
        return 0x55;
    }

    @Override
    public int getChannelUpCommand() {
        return 0x4B;
    }

    @Override
    public int getChannelDownCommand() {
        return 0x4E;
    }

    @Override
    public int getAudioCommand() {
        // Audio returns 0xE2, the same code as mute, so the two keys give one identical value.
        return 0xE2;
    }

    @Override
    public int getZeroCommand() {
        // Digit codes run in order from 0x1E for one to 0x26 for nine, with zero after them at
        // 0x27. For example, five is 0x1E + 4 = 0x22.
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
