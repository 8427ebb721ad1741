/*
 * Builds an IR timing pattern for a TV remote from a key number. It writes a fixed header pair,
 * then the 8-bit user code and the 8-bit key code, with each bit written as a fixed 500 followed
 * by a short or long length, then a closing triple. Construction goes through a shared static list
 * and a running total, which each call clears first, so builds must not overlap.
 */
package com.obrotix.mobilecontrol.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 康佳电视红外编码
 */
public class CodeCommandKonka {

    public static final int userCode = 2;
    public static final int key_down = 44;
    public static final int key_up = 43;
    public static final int key_left = 45;
    public static final int key_right = 46;
    public static final int key_confirm = 47;
    public static final int key_back = 48;
    public static final int key_hdmi = 15;
    public static final int key_home = 56;
    public static final int key_voicedown = 18;
    public static final int key_voiceup = 19;
    public static final int key_own = 32;//自定义
    public static final int key_audio = 68;//音频
    public static final int key_no_voice = 20;//静音
    public static final int key_menu = 21;
    public static final int key_turnoff = 11;//电源
    public static final int key_screen = 38;//屏幕键
    public static final int key_s_channel = 28;//循环键
    public static final int key_setting = 98;


    private static final int startH = 3000;
    private static final int startL = 3000;
    private static final int high8 = 500; //每个位前的脉宽
    private static final int low0 = 1500;       //位 0 的脉宽
    private static final int low1 = 2500;       //位 1 的脉宽
    private static final int endH = 500;
    private static final int endL = 4000;

    private static final int totalCount = 70000;

    private static int[] pattern;

    /**
     * Running sum of every duration added during one build; buildPattern resets it to 0 at the
     * start.
     */
    private static int codeCount = 0;

    private static List<Integer> list = new ArrayList<Integer>();

    /**
     * Any key gives 2 header entries, 16 bits times 2 entries, and 3 closing entries: 37 in all.
     * With userCode 2 the user bits are "00000010", so the data begins with 500,1500 seven times,
     * then 500,2500.
     */
    public static int[] buildPattern(int key) {
        codeCount = 0;
        // Bits go out most significant first, as convertToBinary produces them, with no reversal.
        String userBits = convertToBinary(userCode); //8bit
        String keyBits = convertToBinary(key);
        list.clear();
        list.add(startH);
        list.add(startL);
        codeCount += startH + startL;
        changeAdd(userBits);
        changeAdd(keyBits);
        list.add(high8);
        list.add(endL);
        list.add(endH);
        codeCount += high8 * 2 + endL;

        int size = list.size();
        pattern = new int[size];
        for (int i = 0; i < size; i++) {
            pattern[i] = list.get(i);
        }
        return pattern;
    }

    /**
     * 将八位二进制编码的低四位和高四位分别倒序后拼接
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
     * Pads to 8 characters, or keeps only the low 8 bits when the string is longer. For example, 5
     * becomes "00000101" and 300 ("100101100") becomes "00101100".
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
     * Appends two entries for each character: 500, then 1500 for '0' or 2500 for any other
     * character.
     */
    public static void changeAdd(String str) {
        int len = str.length();
        for (int i = 0; i < len; i++) {
            list.add(high8);
            codeCount += high8;
            if (str.substring(i, i + 1).equals("0")) {
                codeCount += low0;
                list.add(low0);
            } else {
                list.add(low1);
                codeCount += low1;
            }
        }
    }

}
