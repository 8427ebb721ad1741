/*
 * Builds an infrared timing array for one key: a 9000 on, 4500 off header, then 32 bits, then a
 * 560 on, 8000 off trailer, 68 entries in all. Each bit is sent as a 560 on followed by a 565 off
 * for 0 or a 1690 off for 1. The bits are the address tvUserCode, its complement, the key and the
 * key's complement, each as 8 bits least significant first. constructBinaryCode produces each bit
 * string, and changeAdd appends it to the static list that buildPattern clears first.
 */
package com.obrotix.mobilecontrol.utils;

import java.util.ArrayList;
import java.util.List;

public class NewThreeCodeCommand {
    public static final int boxUserCode = 58;
    public static final int tvUserCode = 81;
    private static final int startH = 9000;
    private static final int low0 = 565;
    private static final int low1 = 1690;
    private static final int endH = 560;
    private static final int endL = 8000;
    private static final int startL = 4500;
    private static final int high8 = 560;
    private static List<Integer> list = new ArrayList<>();
    private static int[] pattern;

    public static int[] buildPattern(int key) {
        //创建发射的数组
        int i, len;

            String binarycode = constructBinaryCode(tvUserCode);//获取地址码二进制
            // 0 - (81 + 1) is -82, which equals ~81, so its low 8 bits "10101110" are the bitwise
            // complement of 81's "01010001".
            String binarycode2 = constructBinaryCode(0 - (tvUserCode + 1));//获取地址码二进制（逆码）
            String keybinarycode = constructBinaryCode(key);//获取键值二进制
            // ~key keeps only its low 8 bits after convertToBinary. For example, key 5 gives
            // "00000101" and "11111010", reversed to "10100000" and "01011111".
            String keybinarycode2 = constructBinaryCode(~key);//获取键值二进制（逆码）
            list.clear();
            list.add(startH);
            list.add(startL);
            changeAdd(binarycode);
            changeAdd(binarycode2);
            changeAdd(keybinarycode);
            changeAdd(keybinarycode2);
            list.add(endH);
            list.add(endL);

        len = list.size();
        pattern = new int[len];
        for (i = 0; i < len; i++) {
            pattern[i] = list.get(i);
        }

        return pattern;
    }

    /**
     * 逆转8位二进制
     */
    private static String constructBinaryCode(int key) {
        //逆转二进制
        String messString = convertToBinary(key);
        StringBuffer sb = new StringBuffer();
        char[] array = messString.toCharArray();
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
     */
    private static String convertToBinary(int num) {

        String tempStr = Integer.toBinaryString(num);
        StringBuffer sb = new StringBuffer();
        if (tempStr.length() < 8) {
            for (int i = 0; i < (8 - tempStr.length()); i++) {
                sb.append("0");
            }
            sb.append(tempStr);
        } else {
            // Negative numbers give 32 characters here, so only the low 8 bits survive.
            tempStr = tempStr.substring(tempStr.length() - 8);
            sb.append(tempStr);
        }
        return sb.toString();
    }

    /**
     * 01编码
     */
    public static void changeAdd(String str) {
        int length = str.length();
        for (int i = 0; i < length; i++) {
            list.add(high8);
            if (str.substring(i, i + 1).equals("0")) {
                list.add(low0);
            } else {
                list.add(low1);
            }
        }
    }
}
