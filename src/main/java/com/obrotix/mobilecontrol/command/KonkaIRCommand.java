/*
 * Maps each remote key to an infrared pattern. Fourteen keys (power, home, menu, the four arrows,
 * OK, mute, volume up and down, back, signal and TV) pass a one-byte key code to
 * CodeCommandKonka.buildPattern. The numeric, channel and audio keys return zero-length arrays.
 * The class holds no state, so nothing is cached here and every call asks buildPattern again.
 * getCarrierFrequency supplies the one frequency that goes with all of these patterns.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.CodeCommandKonka;

/**
 * 康佳官方遥控器代码.
 */

public class KonkaIRCommand extends ControlIRCommand
{
    /**
     * 这里的16进制代码需要传入CodeCommand中的方法转换.
     */
    @Override
    public int[] getPowerCommand()
    {
        // Only the single key code differs between the built keys, so a key is remapped by
        // changing this argument alone.
        return CodeCommandKonka.buildPattern(0x0B);
    }

    @Override
    public int[] getHomeCommand()
    {
        return CodeCommandKonka.buildPattern(0x38);
    }

    @Override
    public int[] getMenuCommand()
    {
        return CodeCommandKonka.buildPattern(0x15);
    }

    @Override
    public int[] getUpCommand()
    {
        // Up, down, left, right and OK use the consecutive codes 0x2B through 0x2F, in that order.
        return CodeCommandKonka.buildPattern(0x2B);
    }

    @Override
    public int[] getDownCommand()
    {
        return CodeCommandKonka.buildPattern(0x2C);
    }

    @Override
    public int[] getLeftCommand()
    {
        return CodeCommandKonka.buildPattern(0x2D);
    }

    @Override
    public int[] getRightCommand()
    {
        return CodeCommandKonka.buildPattern(0x2E);
    }

    @Override
    public int[] getOKCommand()
    {
        return CodeCommandKonka.buildPattern(0x2F);
    }

    @Override
    public int[] getNoVoiceCommand()
    {
        // The volume codes count downward from mute: mute is 0x14, volume up 0x13 and volume down
        // 0x12.
        return CodeCommandKonka.buildPattern(0x14);
    }

    @Override
    public int[] getVoiceUpCommand()
    {
        return CodeCommandKonka.buildPattern(0x13);
    }

    @Override
    public int[] getVoiceDownCommand()
    {
        return CodeCommandKonka.buildPattern(0x12);
    }

    @Override
    public int[] getBackCommand()
    {
        return CodeCommandKonka.buildPattern(0x30);
    }

    @Override
    public int[] getSignalCommand()
    {
        return CodeCommandKonka.buildPattern(0x1C);
    }

    @Override
    public int[] getTVCommand()
    {
        return CodeCommandKonka.buildPattern(0x0F);
    }


    /**
     * 现在还没有实现的部分全部传空数组.
     */
    @Override
    public int[] getAudioCommand()
    {
        // The array is zero-length rather than null, so a caller that checks the length or loops
        // over it gets no pulses instead of a NullPointerException.
        return new int[]{};
    }

    @Override
    public int getCarrierFrequency()
    {
        // The frequency is shared by every key of this class, built or empty, so changing it
        // affects all Konka patterns together.
        return 38000;
    }

    @Override
    public int[] getChannelDownCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getChannelUpCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getEightCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getFiveCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getFourCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getNineCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getOneCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getSevenCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getSixCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getThreeCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getTwoCommand()
    {
        return new int[]{};
    }

    @Override
    public int[] getZeroCommand()
    {
        return new int[]{};
    }
}
