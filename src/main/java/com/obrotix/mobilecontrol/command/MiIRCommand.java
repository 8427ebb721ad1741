/*
 * Builds the infrared pattern for each mapped key by passing a pair of byte values to
 * CodeCommandMi.buildPattern. The channel, digit and audio keys get zero-length arrays. For every
 * built key the second value is 0x00, except power, which passes 0x01. getCarrierFrequency returns
 * 37900, unlike the 38000 returned by the Konka, Skyworth and NewThreeCommon infrared classes.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.CodeCommandMi;

/**
 * 小米官方遥控器代码.
 * */

public class MiIRCommand extends ControlIRCommand
{

	@Override
    public int[] getPowerCommand()
	{
        // Power is the only key here whose second argument is 0x01. Changing that value alters the
        // power pattern alone.
        return CodeCommandMi.buildPattern(0xcc, 0x01);
	}

	@Override
    public int[] getHomeCommand()
    {
        // Home, mute, signal and TV all pass (0x08, 0x00), so these four keys send identical
        // patterns. Editing one of these calls does not change the other three.
        return CodeCommandMi.buildPattern(0x08, 0x00);
    }


	@Override
    public int[] getMenuCommand()
	{
        return CodeCommandMi.buildPattern(0x04, 0x00);
	}

	@Override
    public int[] getUpCommand()
	{
        // Up and down use 0x05 and 0x06, but left, right and OK use 0x0B to 0x0D, so the
        // navigation codes do not form one contiguous run.
        return CodeCommandMi.buildPattern(0x05, 0x00);
	}

	@Override
    public int[] getDownCommand()
	{
        return CodeCommandMi.buildPattern(0x06, 0x00);
	}

	@Override
    public int[] getLeftCommand()
	{
        return CodeCommandMi.buildPattern(0x0B, 0x00);
	}

	@Override
    public int[] getRightCommand()
	{
        return CodeCommandMi.buildPattern(0x0C, 0x00);
	}

	@Override
    public int[] getOKCommand()
	{
        return CodeCommandMi.buildPattern(0x0D, 0x00);
	}

	@Override
    public int[] getNoVoiceCommand()
	{
        return CodeCommandMi.buildPattern(0x08, 0x00);
	}

	@Override
    public int[] getVoiceUpCommand()
	{
        // Volume up 0x0E and volume down 0x0F follow directly after OK's 0x0D.
        return CodeCommandMi.buildPattern(0x0E, 0x00);
	}

	@Override
    public int[] getVoiceDownCommand()
	{
        return CodeCommandMi.buildPattern(0x0F, 0x00);
	}

	@Override
    public int[] getBackCommand()
	{
        return CodeCommandMi.buildPattern(0x07, 0x00);
	}

	@Override
    public int[] getSignalCommand()
	{
        return CodeCommandMi.buildPattern(0x08, 0x00);
	}

	@Override
    public int[] getTVCommand()
	{
        return CodeCommandMi.buildPattern(0x08, 0x00);
	}

    @Override
    public int[] getChannelDownCommand()
    {
        // Each unmapped key returns a zero-length array rather than null, so a caller receives an
        // empty pattern and sends nothing.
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
        // This value is paired with every pattern above. It is 100 lower than the 38000 used by
        // most other infrared classes here.
        return 37900;
    }
}
