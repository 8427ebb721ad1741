package com.obrotix.mobilecontrol.utils;

/**
 * 创维电视红外编码 (Toshiba TC9012 format): the NEC frame of NecPattern with a 4500/4500 leader,
 * the 8-bit custom code sent twice, then the data byte and its inverse.
 */
public class CodeCommandTC9012 {

    /**
     * Skyworth custom code, sent unchanged in both of the first two bytes.
     */
    private static final int userCode = 0x0E;
    private static final int startH = 4500;

    /**
     * Only the low 8 bits of data are sent, followed by their bitwise inverse.
     */
    public static int[] buildPattern(int data) {
        int[] pattern = NecPattern.buildPattern(userCode, userCode, data);
        pattern[0] = startH;
        return pattern;
    }
}
