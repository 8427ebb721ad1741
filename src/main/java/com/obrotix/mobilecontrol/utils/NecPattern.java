package com.obrotix.mobilecontrol.utils;

/**
 * Builds an NEC pulse-length pattern: a 9000/4500 leader, then address, second address byte,
 * command and inverted command, each 8 bits least significant first (560 mark, then a 560 space
 * for 0 or 1690 for 1), closed by one 560 mark; 67 values in all.
 */
public class NecPattern {

    private static final int startH = 9000;
    private static final int startL = 4500;
    private static final int high8 = 560;
    private static final int low0 = 560;
    private static final int low1 = 1690;
    private static final int endH = 560;

    /**
     * The second byte is sent as given, so callers pass either the inverted address (standard NEC)
     * or an extended address byte. Only the low 8 bits of each value are used, so a command of
     * 0x100 goes out as 0x00 followed by 0xFF.
     */
    public static int[] buildPattern(int address, int address2, int command) {
        int[] pattern = new int[2 + 4 * 16 + 1];
        int index = 0;
        pattern[index++] = startH;
        pattern[index++] = startL;
        index = addByte(pattern, index, address);
        index = addByte(pattern, index, address2);
        index = addByte(pattern, index, command);
        index = addByte(pattern, index, ~command);
        pattern[index] = endH;
        return pattern;
    }

    /**
     * Writes the low 8 bits of value, bit 0 first, as mark/space pairs and returns the next index.
     */
    private static int addByte(int[] pattern, int index, int value) {
        for (int bit = 0; bit < 8; bit++) {
            pattern[index++] = high8;
            pattern[index++] = ((value >> bit) & 1) == 0 ? low0 : low1;
        }
        return index;
    }
}
