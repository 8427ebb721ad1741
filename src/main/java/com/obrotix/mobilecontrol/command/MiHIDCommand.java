/*
 * Gives one constant integer code per remote key for the HID path and computes nothing. Twelve
 * keys carry non-zero codes: back, power, home, TV, menu, OK, the four arrows and the two volume
 * keys. The other fifteen return 0: audio, both channel keys, the ten digits, mute and signal.
 */
package com.obrotix.mobilecontrol.command;

public class MiHIDCommand extends ControlHIDCommand
{

    @Override
    public int getAudioCommand()
    {
        // 0 marks a key this class does not map. Every unmapped key returns the same 0, so callers
        // cannot tell those keys apart by their code.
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
        // The arrow codes sit together: right 79, left 80, down 81 and up 82.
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
        // Home returns the same 74 as getTVCommand, so the two keys produce identical codes.
        return 74;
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
        return 0;
    }

    @Override
    public int getOKCommand()
    {
        // OK is 40 here, while SkyworthHIDCommand uses 150 for the same key.
        return 40;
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
        return 0;
    }

    @Override
    public int getSixCommand()
    {
        return 0;
    }

    @Override
    public int getTVCommand()
    {
        return 74;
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
        // Volume down is 129, one above volume up at 128.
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
