/*
 * Returns a non-zero constant code for all 27 keys, so, unlike the other HID classes here, no key
 * falls back to the 0 marker. The class holds no state and computes nothing.
 */
package com.obrotix.mobilecontrol.command;

public class NewThreeCommonHIDCommand extends ControlHIDCommand
{
    @Override
    public int getAudioCommand()
    {
        return 0x3e;
    }

    @Override
    public int getBackCommand()
    {
        return 0x29;
    }

    @Override
    public int getChannelDownCommand()
    {
        return 0x4e;
    }

    @Override
    public int getChannelUpCommand()
    {
        // Channel up is 0x4b and channel down is 0x4e, so the two channel codes are not adjacent.
        return 0x4b;
    }

    @Override
    public int getDownCommand()
    {
        return 0x51;
    }

    @Override
    public int getEightCommand()
    {
        return 0x25;
    }

    @Override
    public int getFiveCommand()
    {
        return 0x22;
    }

    @Override
    public int getFourCommand()
    {
        return 0x21;
    }

    @Override
    public int getHomeCommand()
    {
        return 0x4a;
    }

    @Override
    public int getLeftCommand()
    {
        // The arrows run right 0x4f, left 0x50, down 0x51 and up 0x52, the same order MiHIDCommand
        // uses in decimal (79 to 82).
        return 0x50;
    }

    @Override
    public int getMenuCommand()
    {
        return 0x65;
    }

    @Override
    public int getNineCommand()
    {
        return 0x26;
    }

    @Override
    public int getNoVoiceCommand()
    {
        // Mute is 0xe2, and the volume keys follow at 0xe9 for up and 0xea for down.
        return 0xe2;
    }

    @Override
    public int getOKCommand()
    {
        return 0x28;
    }

    @Override
    public int getOneCommand()
    {
        // The digit codes run consecutively from one (0x1e) to nine (0x26), and zero comes after
        // nine at 0x27 rather than before one. For example, four is 0x1e + 3 = 0x21.
        return 0x1e;
    }

    @Override
    public int getPowerCommand()
    {
        return 0x66;
    }

    @Override
    public int getRightCommand()
    {
        return 0x4f;
    }

    @Override
    public int getSevenCommand()
    {
        return 0x24;
    }

    @Override
    public int getSignalCommand()
    {
        // Signal 0x57 and TV 0x3d are the same values NewThreeCommonIRCommand passes to
        // buildPattern for those two keys.
        return 0x57;
    }

    @Override
    public int getSixCommand()
    {
        return 0x23;
    }

    @Override
    public int getTVCommand()
    {
        return 0x3d;
    }

    @Override
    public int getThreeCommand()
    {
        return 0x20;
    }

    @Override
    public int getTwoCommand()
    {
        return 0x1f;
    }

    @Override
    public int getUpCommand()
    {
        return 0x52;
    }

    @Override
    public int getVoiceDownCommand()
    {
        return 0xea;
    }

    @Override
    public int getVoiceUpCommand()
    {
        return 0xe9;
    }

    @Override
    public int getZeroCommand()
    {
        return 0x27;
    }


}
