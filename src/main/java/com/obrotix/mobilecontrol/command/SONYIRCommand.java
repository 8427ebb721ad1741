/*
 * Builds infrared patterns by passing three values to CodeCommandSONY.buildPattern. The channel,
 * digit and audio keys return zero-length arrays. Most built keys pass a key code followed by 0x01
 * and 0x00. Menu and back instead pass a second code byte with 0x01 as the third value.
 * getCarrierFrequency returns 40000, the highest carrier value among the infrared classes here.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.CodeCommandSONY;

/**
 * 索尼官方遥控器代码.
 *
 */

public class SONYIRCommand extends ControlIRCommand
{


    @Override
    public int[] getPowerCommand()
    {
        // For keys of the (code, 0x01, 0x00) form, only the first argument distinguishes one key
        // from another.
        return CodeCommandSONY.buildPattern(0x15,  0x01,  0x00);
    }


    @Override
    public int[] getHomeCommand()
    {
        return CodeCommandSONY.buildPattern(0x60, 0x01, 0x00);
    }

    @Override
    public int[] getTVCommand()
    {
        return CodeCommandSONY.buildPattern(0x24, 0x01, 0x00);
    }

    @Override
    public int[] getMenuCommand()
    {
        // Menu (0x4f, 0xc4, 0x01) and back (0x23, 0x97, 0x01) differ from the other keys in their
        // second and third arguments. They cannot be remapped by changing the first value alone.
        return CodeCommandSONY.buildPattern(0x4f, 0xc4, 0x01);
    }

    @Override
    public int[] getBackCommand()
    {
        return CodeCommandSONY.buildPattern(0x23, 0x97, 0x01);
    }


    @Override
    public int[] getUpCommand()
    {
        // Up 0x74 and down 0x75 are adjacent, while right 0x33 and left 0x34 sit together in a
        // lower range.
        return CodeCommandSONY.buildPattern(0x74, 0x01, 0x00);
    }


    @Override
    public int[] getDownCommand()
    {
        return CodeCommandSONY.buildPattern(0x75, 0x01, 0x00);
    }


    @Override
    public int[] getLeftCommand()
    {
        return CodeCommandSONY.buildPattern(0x34, 0x01, 0x00);
    }


    @Override
    public int[] getRightCommand()
    {
        return CodeCommandSONY.buildPattern(0x33, 0x01, 0x00);
    }


    @Override
    public int[] getOKCommand()
    {
        return CodeCommandSONY.buildPattern(0x65, 0x01, 0x00);
    }


    @Override
    public int[] getChannelUpCommand()
    {
        // Unmapped keys return a zero-length array rather than null, so a caller gets nothing to
        // send.
        return new int[]{};
    }


    @Override
    public int[] getChannelDownCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getVoiceUpCommand()
    {
        // Volume up, volume down and mute use the consecutive codes 0x12, 0x13 and 0x14.
        return CodeCommandSONY.buildPattern(0x12, 0x01, 0x00);
    }


    @Override
    public int[] getVoiceDownCommand()
    {
        return CodeCommandSONY.buildPattern(0x13, 0x01, 0x00);
    }


    @Override
    public int[] getNoVoiceCommand()
    {
        return CodeCommandSONY.buildPattern(0x14, 0x01, 0x00);
    }


    @Override
    public int[] getZeroCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getOneCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getTwoCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getThreeCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getFourCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getFiveCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getSixCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getSevenCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getEightCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getNineCommand()
    {
        return new int[]{};
    }


    @Override
    public int[] getAudioCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getSignalCommand()
    {
        // Signal 0x25 directly follows TV's 0x24.
        return CodeCommandSONY.buildPattern(0x25, 0x01, 0x00);
    }

    @Override
    public int getCarrierFrequency()
    {
        // This carrier value applies to every Sony pattern, including menu and back, which use the
        // different argument form.
        return 40000;
    }
}
