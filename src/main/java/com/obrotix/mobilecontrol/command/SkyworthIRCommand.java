/*
 * Builds infrared patterns by passing a one-byte code to CodeCommandTC9012.buildPattern for
 * fourteen keys: power, home, menu, the four arrows, OK, mute, the two volume keys, back, signal
 * and TV. The channel, digit and audio keys return zero-length arrays. The class holds no state,
 * so each call rebuilds through buildPattern. getCarrierFrequency returns 38000 for all of these
 * patterns.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.CodeCommandTC9012;

/**
 * 创维官方遥控器代码.
 */

public class SkyworthIRCommand extends ControlIRCommand
{
    @Override
    public int[] getPowerCommand()
    {
        // Only the single code argument varies between the keys, so a key is remapped by changing
        // this value alone.
        return CodeCommandTC9012.buildPattern(0x0C);
    }

    @Override
    public int[] getHomeCommand()
    {
        return CodeCommandTC9012.buildPattern(0x78);
    }

    @Override
    public int[] getMenuCommand()
    {
        return CodeCommandTC9012.buildPattern(0x11);
    }

    @Override
    public int[] getUpCommand()
    {
        // Up, down, left, right and OK use the consecutive codes 0x42 to 0x46, in that order.
        return CodeCommandTC9012.buildPattern(0x42);
    }

    @Override
    public int[] getDownCommand()
    {
        return CodeCommandTC9012.buildPattern(0x43);
    }

    @Override
    public int[] getLeftCommand()
    {
        return CodeCommandTC9012.buildPattern(0x44);
    }

    @Override
    public int[] getRightCommand()
    {
        return CodeCommandTC9012.buildPattern(0x45);
    }

    @Override
    public int[] getOKCommand()
    {
        return CodeCommandTC9012.buildPattern(0x46);
    }

    @Override
    public int[] getNoVoiceCommand()
    {
        // Mute 0x0D directly follows power's 0x0C, and volume up 0x14 and volume down 0x15 are
        // adjacent.
        return CodeCommandTC9012.buildPattern(0x0D);
    }

    @Override
    public int[] getVoiceUpCommand()
    {
        return CodeCommandTC9012.buildPattern(0x14);
    }

    @Override
    public int[] getVoiceDownCommand()
    {
        return CodeCommandTC9012.buildPattern(0x15);
    }

    @Override
    public int[] getBackCommand()
    {
        return CodeCommandTC9012.buildPattern(0x5B);
    }

    @Override
    public int[] getSignalCommand()
    {
        return CodeCommandTC9012.buildPattern(0x0F);
    }

    @Override
    public int[] getTVCommand()
    {
        // TV 0xB3 is the only code in this class above 0x7F.
        return CodeCommandTC9012.buildPattern(0xB3);
    }

    @Override
    public int[] getChannelDownCommand()
    {
        // Unmapped keys return a zero-length array rather than null, so a caller receives an empty
        // pattern.
        return new int[]
                {};
    }

    @Override
    public int[] getChannelUpCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getZeroCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getOneCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getTwoCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getThreeCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getFourCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getFiveCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getSixCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getSevenCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getEightCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getNineCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int[] getAudioCommand()
    {
        return new int[]
                {};
    }

    @Override
    public int getCarrierFrequency()
    {
        // The same 38000 is returned by the Konka and NewThreeCommon infrared classes, while the
        // Mi and Sony classes return 37900 and 40000.
        return 38000;
    }
}
