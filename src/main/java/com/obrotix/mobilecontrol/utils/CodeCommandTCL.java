package com.obrotix.mobilecontrol.utils;

/**
 * TCL电视红外编码 (RCA-style): a 4000/4000 leader, a 12-bit word of the 4-bit address and the 8-bit
 * key, then the same 12 bits inverted, most significant bit first (500 mark, then a 1000 space for
 * 0 or 2000 for 1), closed by one 500 mark; 51 values in all.
 */
public class CodeCommandTCL {

    /**
     * TCL TV address, the high 4 bits of each 12-bit word.
     */
    private static final int userCode = 0x0F;
    private static final int startH = 4000;
    private static final int startL = 4000;
    private static final int high8 = 500;
    private static final int low0 = 1000;
    private static final int low1 = 2000;
    private static final int endH = 500;

    /**
     * Only the low 8 bits of key are used, e.g. 42 (0x2A) sends 0xF2A and then 0x0D5.
     */
    public static int[] buildPattern(int key) {
        int word = (userCode << 8) | (key & 0xFF);
        int[] pattern = new int[2 + 2 * 24 + 1];
        int index = 0;
        pattern[index++] = startH;
        pattern[index++] = startL;
        index = addBits(pattern, index, word);
        index = addBits(pattern, index, ~word);
        pattern[index] = endH;
        return pattern;
    }

    /**
     * Writes the low 12 bits of value, bit 11 first, as mark/space pairs and returns the next index.
     */
    private static int addBits(int[] pattern, int index, int value) {
        for (int bit = 11; bit >= 0; bit--) {
            pattern[index++] = high8;
            pattern[index++] = ((value >> bit) & 1) == 0 ? low0 : low1;
        }
        return index;
    }
}
