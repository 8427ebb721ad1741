package com.obrotix.mobilecontrol.utils;

/**
 * 创维电视红外编码 (Toshiba TC9012 format): a 4500/4500 leader, the 8-bit custom code sent twice,
 * the data byte and its inverse, each least significant bit first (560 mark, then a 560 space for
 * 0 or 1690 for 1), closed by one 560 mark; 67 values in all.
 */
public class CodeCommandTC9012 {

    /**
     * Skyworth custom code, sent unchanged in both of the first two bytes.
     */
    private static final int userCode = 0x0E;
    private static final int startH = 4500;
    private static final int startL = 4500;
    private static final int high8 = 560;
    private static final int low0 = 560;
    private static final int low1 = 1690;
    private static final int endH = 560;

    /**
     * Only the low 8 bits of data are sent, followed by their bitwise inverse.
     */
    public static int[] buildPattern(int data) {
        int[] pattern = new int[2 + 4 * 16 + 1];
        int index = 0;
        pattern[index++] = startH;
        pattern[index++] = startL;
        index = addByte(pattern, index, userCode);
        index = addByte(pattern, index, userCode);
        index = addByte(pattern, index, data);
        index = addByte(pattern, index, ~data);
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
