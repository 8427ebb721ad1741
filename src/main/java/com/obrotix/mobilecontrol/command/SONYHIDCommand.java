/*
 * Returns one constant integer code per key and computes nothing. Ten keys carry codes: back,
 * home, TV, OK, the four arrows and the two volume keys. The other seventeen return the 0 marker:
 * power, menu, mute, signal, audio, the channel keys and the ten digits.
 */
package com.obrotix.mobilecontrol.command;

public class SONYHIDCommand extends ControlHIDCommand
{

    @Override
    public int getAudioCommand()
    {
        return 0;
    }

    @Override
    public int getBackCommand()
    {
        // Back 548 and home 547 are above 255, so they do not fit in one unsigned byte, unlike
        // every other code in this class. Any caller that narrows a code to a byte would lose
        // these two values.
        return 548;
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
        // OK and the arrows use consecutive codes: OK 65, up 66, down 67, left 68 and right 69.
        return 67;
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
        return 547;
    }

    @Override
    public int getLeftCommand()
    {
        return 68;
    }

    @Override
    public int getMenuCommand()
    {
        return 0;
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
        return 65;
    }

    @Override
    public int getOneCommand()
    {
        return 0;
    }

    @Override
    public int getPowerCommand()
    {
        // Power returns 0, the unmapped marker, so this layout sends no power code.
        return 0;
    }

    @Override
    public int getRightCommand()
    {
        return 69;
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
        // TV is 137, apart from both the navigation run and the volume codes.
        return 137;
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
        return 66;
    }

    @Override
    public int getVoiceDownCommand()
    {
        // Volume down is 234, one above volume up at 233.
        return 234;
    }

    @Override
    public int getVoiceUpCommand()
    {
        return 233;
    }

    @Override
    public int getZeroCommand()
    {
        return 0;
    }


}
