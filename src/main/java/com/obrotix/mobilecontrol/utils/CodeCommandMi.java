/*
 * Builds an IR timing pattern for a TV box from a command code and a device choice. The device
 * byte, the command byte and a 4-bit checksum are encoded two bits at a time, between a fixed
 * header pair and a single closing entry. The pattern is built in a shared static list that is
 * cleared at the start of each build, so builds must not overlap.
 */
package com.obrotix.mobilecontrol.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:小米电视盒子协议
 */
public class CodeCommandMi {

    private static int[] pattern;

    private static List<Integer> list = new ArrayList<Integer>();
    public static String reverse(String a) {
        StringBuilder sb = new StringBuilder(a);
        return sb.reverse().toString();
    }
    public static int[] buildPattern(int commandCode, int way) {
        // Any way of 0 selects device code 0x86; every other value selects 0x3c.
        int deviceCode = 0x86;

        if (way == 0) {
            deviceCode = 0x86;
        } else  {
            deviceCode = 0x3c;
        }
        String devCode = constructBinaryCode(deviceCode);
        // reverse undoes constructBinaryCode, so deviceBits is the plain most-significant-first
        // byte, e.g. 0x86 stays "10000110".
        String deviceBits = reverse(devCode);
        String commandBin = constructBinaryCode(commandCode);
        String  commandBits=reverse(commandBin);
        // Example with device 0x86 and command 0x21: the device nibbles give 8 ^ 6 = 14, the
        // command nibbles give 2 ^ 1 = 3, and 14 ^ 3 = 13, so checksumBits is "1101".
        int checksum = checksum(deviceCode, commandCode);
        String  checksumBits = convertToBinary4(checksum);
        list.clear();
        // The header is 1009 then 588. Each byte adds 8 entries (four 2-bit symbols of two entries
        // each), the checksum adds 4, and the closing 588 adds 1, so any command gives 23 entries.
        list.add(1009);
        list.add(588);
        changeAdd(deviceBits);
        changeAdd(commandBits);
        changeAdd(checksumBits);
        list.add(588);
        int size = list.size();
        pattern = new int[size];
        for (int i = 0; i < size; i++) {
            pattern[i] = list.get(i);

        }
        return pattern;
    }

    /**
     * 校验值：两个字节的四个半字节依次异或
     */
    private static int checksum(int deviceCode, int commandCode) {
        // Only the low 8 bits of each code count, because convertToBinary cuts the rest off, so
        // the result is always in 0..15.
        String  deviceBits = convertToBinary(deviceCode);
        String  commandBits = convertToBinary(commandCode);
        int deviceHigh = Integer.parseInt(deviceBits.substring(0,4),2);
        int deviceLow = Integer.parseInt(deviceBits.substring(4,8),2);
        int commandHigh = Integer.parseInt(commandBits.substring(0,4),2);
        int commandLow = Integer.parseInt(commandBits.substring(4,8),2);
        int deviceXor = deviceHigh ^ deviceLow;
        int commandXor = commandHigh ^ commandLow;
        int checksum = deviceXor ^ commandXor;
        Log.e("aaaa",checksum + "");
        return checksum;
    }
    /**
     * Writing characters 7..4 and then 3..0 reverses the whole 8-character string; for example,
     * "10000110" becomes "01100001".
     */
    private static String constructBinaryCode(int key) {
        char[] cs = convertToBinary(key).toCharArray();
        StringBuffer sb = new StringBuffer();
        for (int j = 7; j >= 4; j--) {
            sb.append(cs[j]);
        }
        for (int k = 3; k >= 0; k--) {
            sb.append(cs[k]);
        }
        return sb.toString();
    }

    /**
     * Pads to 8 characters or keeps the low 8 bits; for example, 0x3c gives "00111100".
     */
    private static String convertToBinary(int code) {
        String binaryString = Integer.toBinaryString(code);
        StringBuffer sb = new StringBuffer();
        if (binaryString.length() < 8) {
            for (int k = 0; k < (8 - binaryString.length()); k++) {
                sb.append("0");
            }
            sb.append(binaryString);
            return sb.toString();
        }
        return binaryString.substring(binaryString.length() - 8);
    }
    /**
     * Does the same for 4 bits: 3 gives "0011". A checksum never exceeds 15, so nothing is cut
     * from it.
     */
    private static String convertToBinary4(int code) {
        String binaryString = Integer.toBinaryString(code);
        StringBuffer sb = new StringBuffer();
        if (binaryString.length() < 4) {
            for (int k = 0; k < (4 - binaryString.length()); k++) {
                sb.append("0");
            }
            sb.append(binaryString);
            return sb.toString();
        }
        return binaryString.substring(binaryString.length() - 4);
    }

    /**
     * Reads the string in pairs, so its length must be even. Each pair adds 588 and then 588, 882,
     * 1176 or 1470 for 00, 01, 10 or 11, in steps of 294. A pair made of other characters adds
     * nothing.
     */
    public static void changeAdd(String str) {
        int b = 2;
        int len = str.length();
        for (int i = 0; i < len; i += b) {

            String str2 = str.substring(i, i + b);
            if (str2.equals("00")) {
                list.add(588);
                list.add(588);
            } else if (str2.equals("01")) {
                list.add(588);
                list.add(882);
            } else if (str2.equals("10")) {
                list.add(588);
                list.add(1176);
            } else if (str2.equals("11")) {
                list.add(588);
                list.add(1470);
            }
        }
    }
}
