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
    /**
     * way 0 uses device code 0x86, any other value 0x3c. Pattern: 1009/588 header, device byte,
     * command byte, 4-bit checksum, then a closing 588; 23 entries in all.
     */
    public static int[] buildPattern(int commandCode, int way) {
        int code1 = 0x86;

        if (way == 0) {
            code1 = 0x86;
        } else  {
            code1 = 0x3c;
        }
        String devCode = constructBinaryCode(code1);
        // reverse undoes constructBinaryCode, so r is the plain most-significant-first byte, e.g.
        // 0x86 stays "10000110".
        String r = reverse(devCode);
        String commandBin = constructBinaryCode(commandCode);
        String  r1=reverse(commandBin);
        // E.g. way 0 with command 0x01: 8^6^0^1 = 15, sent as "1111".
        int checksumBin = constructBinaryCode2(way == 0 ? 0x86 : 0x3c, commandCode);
        String  r2 = convertToBinary2(checksumBin);
        list.clear();
        list.add(1009);
        list.add(588);
        changeAdd(r);
        changeAdd(r1);
        changeAdd(r2);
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
    private static int constructBinaryCode2(int n, int a) {
        // Both values are first cut to their low 8 bits; the result is always 0 to 15.
        String  r1 = convertToBinary(n);
        String  r2 = convertToBinary(a);
        int b = Integer.parseInt(r1.substring(0,4),2);
        int b1 = Integer.parseInt(r1.substring(4,8),2);
        int d = Integer.parseInt(r2.substring(0,4),2);
        int d1 = Integer.parseInt(r2.substring(4,8),2);
        int g = b ^ b1;
        int g1 = d ^ d1;
        int h = g ^ g1;
        Log.e("aaaa",h + "");
        return h;
    }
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
     * Like convertToBinary but 4 wide; only the low 4 bits are kept.
     */
    private static String convertToBinary2(int a) {
        String binaryString = Integer.toBinaryString(a);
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
     * Each 2-bit group becomes a 588 mark and a space of 588 + 294 × its value (588, 882, 1176,
     * 1470). str must have even length, or the last substring throws.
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
