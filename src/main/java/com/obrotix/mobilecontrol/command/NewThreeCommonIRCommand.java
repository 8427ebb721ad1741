/*
 * Builds the infrared pattern for all 27 keys by passing a one-byte code to
 * NewThreeCodeCommand.buildPattern, so no getter here returns an empty array. Nothing is cached in
 * this class; each call asks buildPattern again. getCarrierFrequency gives the single frequency
 * that goes with every one of these patterns.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.NewThreeCodeCommand;

public class NewThreeCommonIRCommand extends ControlIRCommand
{
    @Override
    public int[] getPowerCommand()
    {
        return NewThreeCodeCommand.buildPattern(0xDC);
    }

    @Override
    public int[] getHomeCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x88);
    }

    @Override
    public int[] getMenuCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x82);
    }

    @Override
    public int[] getUpCommand()
    {
        return NewThreeCodeCommand.buildPattern(0xca);
    }

    @Override
    public int[] getDownCommand()
    {
        return NewThreeCodeCommand.buildPattern(0xd2);
    }

    @Override
    public int[] getLeftCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x99);
    }

    @Override
    public int[] getRightCommand()
    {
        return NewThreeCodeCommand.buildPattern(0xc1);
    }

    @Override
    public int[] getOKCommand()
    {
        return NewThreeCodeCommand.buildPattern(0xce);
    }

    @Override
    public int[] getNoVoiceCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x9c);
    }

    @Override
    public int[] getVoiceUpCommand()
    {
        // Volume up 0x80 and volume down 0x81 are adjacent, while mute sits apart at 0x9c.
        return NewThreeCodeCommand.buildPattern(0x80);
    }

    @Override
    public int[] getVoiceDownCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x81);
    }

    @Override
    public int[] getBackCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x95);
    }

    @Override
    public int[] getSignalCommand()
    {
        // Signal 0x57 and TV 0x3d fall outside the 0x80 to 0xDC range that the other keys here
        // use. They match the codes NewThreeCommonHIDCommand returns for the same keys.
        return NewThreeCodeCommand.buildPattern(0x57);
    }

    @Override
    public int[] getTVCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x3d);
    }

    @Override
    public int[] getChannelDownCommand()
    {
        // Channel down is 0x86 and channel up is 0x85, so down is the higher code.
        return NewThreeCodeCommand.buildPattern(0x86);
    }

    @Override
    public int[] getChannelUpCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x85);
    }

    @Override
    public int[] getZeroCommand()
    {
        // The digit codes do not follow numeric order: zero is 0x87, one 0x92, two 0x93 and three
        // 0xCC. Each digit must be looked up here rather than computed from its value.
        return NewThreeCodeCommand.buildPattern(0x87);
    }

    @Override
    public int[] getOneCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x92);
    }

    @Override
    public int[] getTwoCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x93);
    }

    @Override
    public int[] getThreeCommand()
    {
        return NewThreeCodeCommand.buildPattern(0xCC);
    }

    @Override
    public int[] getFourCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x8e);
    }

    @Override
    public int[] getFiveCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x8f);
    }

    @Override
    public int[] getSixCommand()
    {
        return NewThreeCodeCommand.buildPattern(0xc8);
    }

    @Override
    public int[] getSevenCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x8a);
    }

    @Override
    public int[] getEightCommand()
    {
        return NewThreeCodeCommand.buildPattern(0x8b);
    }

    @Override
    public int[] getNineCommand()
    {
        return NewThreeCodeCommand.buildPattern(0xc4);
    }

    @Override
    public int[] getAudioCommand()
    {
        // Audio gets a real pattern here, while the Konka, Mi, Sony and Skyworth infrared classes
        // return an empty array for it.
        return NewThreeCodeCommand.buildPattern(0xE5);
    }

    @Override
    public int getCarrierFrequency()
    {
        // This single value applies to every pattern of the class.
        return 38000;
    }
}
