/*
 * Supplies a timing array for each remote key, built by CodeCommandRC6 from one shared static byte
 * array rather than from per-call data. Each key getter writes two bytes into WHOLE_CODE slots 6
 * and 7. It then passes the whole array to build_command and wraps the result with KEY_HEADER
 * through build_ray. No other slot is written here, so the rest of the array carries whatever
 * CodeCommandRC6 holds. Because every getter shares that array, each write-then-build sequence has
 * to finish before another getter starts, or the built code can pick up the other key's bytes.
 */
package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.CodeCommandRC6;

/**
 * Extends ControlIRCommand, so keys come back as int arrays. getSignalCommand is the one key that
 * returns an empty array instead of a built pattern.
 */
public class GHIRCommand extends ControlIRCommand {

    /**
     * Power uses slot 6 = 0x00 and slot 7 = 0x0C. The two writes can come in either order, but
     * both must happen before build_command reads the array.
     */
    @Override
    public int[] getPowerCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x0C;
        // build_command receives the entire WHOLE_CODE array, not just the two slots set above, so
        // every other slot also shapes the result.
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * Slot 6 = 0x08 is used only here and in getAudioCommand.
     */
    @Override
    public int[] getHomeCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x08;
        CodeCommandRC6.WHOLE_CODE[7] = 0x02;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * Menu, the four arrows and OK all keep slot 6 at 0x05 and differ only in slot 7: Menu 0x04,
     * Up 0x08, Down 0x09, Left 0x0A, Right 0x0B, OK 0x0C.
     */
    @Override
    public int[] getMenuCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x05;
        CodeCommandRC6.WHOLE_CODE[7] = 0x04;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getUpCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x05;
        CodeCommandRC6.WHOLE_CODE[7] = 0x08;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getDownCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x05;
        CodeCommandRC6.WHOLE_CODE[7] = 0x09;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getLeftCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x05;
        CodeCommandRC6.WHOLE_CODE[7] = 0x0A;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getRightCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x05;
        CodeCommandRC6.WHOLE_CODE[7] = 0x0B;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getOKCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x05;
        CodeCommandRC6.WHOLE_CODE[7] = 0x0C;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * Slot 6 is 0x00 here, as it is for Power, Back and the digit keys, so only slot 7 (0x0D) sets
     * this key apart from them.
     */
    @Override
    public int[] getNoVoiceCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x0D;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * The volume keys use slot 6 = 0x01 and the channel keys use slot 6 = 0x02. Within each pair,
     * slot 7 is 0x00 for up and 0x01 for down.
     */
    @Override
    public int[] getVoiceUpCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x01;
        CodeCommandRC6.WHOLE_CODE[7] = 0x00;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getVoiceDownCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x01;
        CodeCommandRC6.WHOLE_CODE[7] = 0x01;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * Back has the same slot 7 (0x0A) as getLeftCommand, so slot 6 (0x00 against 0x05) is the only
     * byte that keeps the two apart.
     */
    @Override
    public int[] getBackCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x0A;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * Returns a fresh empty array without touching WHOLE_CODE, so slots 6 and 7 keep the bytes the
     * previous getter wrote.
     */
    @Override
    public int[] getSignalCommand() {
        return new int[0];
    }

    /**
     * TV is the only key that writes slot 6 = 0x06.
     */
    @Override
    public int[] getTVCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x06;
        CodeCommandRC6.WHOLE_CODE[7] = 0x0D;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getChannelUpCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x02;
        CodeCommandRC6.WHOLE_CODE[7] = 0x00;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getChannelDownCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x02;
        CodeCommandRC6.WHOLE_CODE[7] = 0x01;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * Writes the same bytes as getHomeCommand (0x08/0x02), so Audio and Home produce identical
     * arrays.
     */
    @Override
    public int[] getAudioCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x08;
        CodeCommandRC6.WHOLE_CODE[7] = 0x02;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * Digit keys keep slot 6 at 0x00 and put the digit itself in slot 7. Digit n writes slot 7 = n
     * for n from 0 to 9; for example, getSevenCommand writes 0x07.
     */
    @Override
    public int[] getZeroCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x00;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getOneCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x01;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getTwoCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x02;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getThreeCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x03;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }


    @Override
    public int[] getFourCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x04;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getFiveCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x05;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getSixCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x06;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getSevenCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x07;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getEightCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x08;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    @Override
    public int[] getNineCommand() {
        CodeCommandRC6.WHOLE_CODE[6] = 0x00;
        CodeCommandRC6.WHOLE_CODE[7] = 0x09;
        int[] command = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
        return CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, command);
    }

    /**
     * A single value for every key of this class. It is 36000 here, while the NecPattern-based
     * classes in this package return 38000.
     */
    @Override
    public int getCarrierFrequency() {
        return 36000;
    }
}
