/*
 * Returns one constant integer code per key and computes nothing. Fourteen keys are mapped, and
 * audio, the channel keys and the ten digits return the 0 marker. Back 241, the arrows, menu 101,
 * power 102 and the volume codes 128 and 129 are the same values MiHIDCommand returns. Home 547
 * matches SONYHIDCommand, and OK, mute, signal and TV carry values of their own.
 */
package com.obrotix.mobilecontrol.command;

public class SkyworthHIDCommand extends ControlHIDCommand
{

    @Override
    public int getAudioCommand()
    {
        // Every unmapped key returns the same 0, so these keys cannot be distinguished by code.
        return 0;
    }

    @Override
    public int getBackCommand()
    {
        return 241;
    }

    @Override
    public int getChannelDownCommand()
    {
        return 0;
    }

    @Override
    public int getChannelUpCommand()
    {
        return 0;
    }

    @Override
    public int getDownCommand()
    {
        return 81;
    }

    @Override
    public int getEightCommand()
    {
        return 0;
    }

    @Override
    public int getFiveCommand()
    {
        return 0;
    }

    @Override
    public int getFourCommand()
    {
        return 0;
    }

    @Override
    public int getHomeCommand()
    {
        // 547 is above 255, unlike every other code here, so it does not fit in one unsigned byte.
        return 547;
    }

    @Override
    public int getLeftCommand()
    {
        return 80;
    }

    @Override
    public int getMenuCommand()
    {
        return 101;
    }

    @Override
    public int getNineCommand()
    {
        return 0;
    }

    @Override
    public int getNoVoiceCommand()
    {
        // Mute is 127, while the volume keys sit just above it at 128 for up and 129 for down.
        return 127;
    }

    @Override
    public int getOKCommand()
    {
        // OK is 150 here, while MiHIDCommand uses 40 for the same key.
        return 150;
    }

    @Override
    public int getOneCommand()
    {
        return 0;
    }

    @Override
    public int getPowerCommand()
    {
        return 102;
    }

    @Override
    public int getRightCommand()
    {
        return 79;
    }

    @Override
    public int getSevenCommand()
    {
        return 0;
    }

    @Override
    public int getSignalCommand()
    {
        // Signal 160 and TV 178 are mapped here, while MiHIDCommand returns 0 for signal and
        // reuses home's value for TV.
        return 160;
    }

    @Override
    public int getSixCommand()
    {
        return 0;
    }

    @Override
    public int getTVCommand()
    {
        return 178;
    }

    @Override
    public int getThreeCommand()
    {
        return 0;
    }

    @Override
    public int getTwoCommand()
    {
        return 0;
    }

    @Override
    public int getUpCommand()
    {
        return 82;
    }

    @Override
    public int getVoiceDownCommand()
    {
        return 129;
    }

    @Override
    public int getVoiceUpCommand()
    {
        return 128;
    }

    @Override
    public int getZeroCommand()
    {
        return 0;
    }
}
