/*
 * Turns an address number and a key number into an infrared timing array of alternating on and off
 * durations. It starts with a 2400 on and 600 off lead-in, adds two entries per bit, and ends with
 * a closing 100 on. Each number becomes a least-significant-bit-first string and is trimmed, then
 * changeAdd encodes it into the static list, which buildPattern clears first and copies into the
 * returned array last.
 */
package com.obrotix.mobilecontrol.utils;

import java.util.ArrayList;
import java.util.List;

public class CodeCommandSONY {

    public static final int userCode = 1;
    private static final int startH = 2400;
    private static final int low = 600;
    private static final int endH = 100;
    private static final int endL = 5000;
    private static final int startL = 600;
    private static final int high8 = 1200;
    /**
     * Holds the pattern being built; on durations land at even indexes and off durations at odd
     * ones.
     */
    private static List<Integer> list = new ArrayList<>();
    private static int[] pattern;

    public static int[] buildPattern(int usercode, int key,int type) {
        String binarycode;
        String usercodebinary;
        //创建发射的数组
        int i, len;

        if(type==0)
        {
            // Type 0 keeps the key's 5 low bits and the address's 7 low bits. For example, key 5
            // gives "10100", and the array has 2 + 2*12 + 1 = 27 entries.
            binarycode = constructBinaryCode(key).substring(0,5);//获取键值二进制
            usercodebinary = constructBinaryCode(usercode).substring(0,7);//获取地址码二进制
            list.clear();
            list.add(startH);
            list.add(low);
            changeAdd(usercodebinary);
            changeAdd(binarycode);
            list.add(endH);
        }
        else
        {
            // Any other type sends all 8 key bits, giving 2 + 2*15 + 1 = 33 entries.
            binarycode = constructBinaryCode(key);//获取键值二进制
            usercodebinary = constructBinaryCode(usercode).substring(0,7);//获取地址码二进制
            list.clear();
            list.add(startH);
            list.add(low);
            changeAdd(usercodebinary);
            changeAdd(binarycode);
            list.add(endH);
        }

        len = list.size();
        pattern = new int[len];
        for (i = 0; i < len; i++) {
            pattern[i] = list.get(i).intValue();
        }

        return pattern;
    }

    /**
     * 逆转8位二进制
     * */
    private static String constructBinaryCode(int key) {
        //逆转二进制
        String messString = convertToBinary(key);
        StringBuffer sb = new StringBuffer();
        char[] array = messString.toCharArray();
        // Reading index 7 down to 0 reverses the whole string, so 5 ("00000101") becomes
        // "10100000".
        for (int i = 7; i >= 4; i--) {
            sb.append(array[i]);
        }
        for (int i = 3; i >= 0; i--) {
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * 把10进制转成8位二进制
     * */
    private static String convertToBinary(int num) {

        String tempStr = Integer.toBinaryString(num);
        StringBuffer sb = new StringBuffer();
        if (tempStr.length() < 8) {
            for (int i = 0; i < (8 - tempStr.length()); i++) {
                sb.append("0");
            }
            sb.append(tempStr);
        } else {
            // Longer strings, such as 300 ("100101100") or any negative number, keep only the low
            // 8 bits, so 300 becomes "00101100".
            tempStr = tempStr.substring(tempStr.length() - 8);
            sb.append(tempStr);
        }
        return sb.toString();
    }
    /**
     * 01编码
     * */
    public static void changeAdd(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            // A 0 bit is a 600 on and 600 off; a 1 bit stretches the on time to 1200.
            if (str.substring(i, i + 1).equals("0")) {
                list.add(low);
                list.add(low);
            } else {
                list.add(high8);
                list.add(low);
            }
        }
    }
}
