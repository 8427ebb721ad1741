/*
 * Turns a sequence of eight nibbles into an IR timing array, and joins arrays together.
 * build_command walks the low four bits of each nibble from most significant down. Each bit's
 * durations depend on whether a level flag is set, and the flag is then updated. The array ends
 * with a long closing entry. build_ray joins a header such as KEY_HEADER and that result, in
 * order.
 */
package com.obrotix.mobilecontrol.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CodeCommandRC6 {

    public final static int[] WHOLE_CODE = {8, 0, 1, 0, 10, 6, 0, 1};
    public final static int[] KEY_HEADER = {
            2666,
            888,
            444,
            444,
            444,
            444,
            444,
            1,
            444,
            444,
            888,
            888
    };
    private static int currentByte;
    private static int bitsEmitted;
    private static int cmod = 2;

    public static int[] build_command(int[] sendcmd) {
        List<String> parts = new ArrayList<String>();
        boolean currentState = true;
        // sendcmd needs at least 8 elements, and only the low four bits of each are read, so 0x1A
        // acts as 10.
        for (int i = 0; i < 8; ++i) {
            currentByte = sendcmd[i];
            int j = 3;
            while (j >= 0) {
                // 判断低四位中第 j 位是否为 1
                if ((currentByte << ~(j--)) < 0) {
                    // A 1 bit when the flag is true, or a 0 bit when it is false, starts with an
                    // extra entry of 1. Otherwise only 444,444 is added. Starting from true, 8
                    // ("1000") gives "1,444,444", "1,444,444", "444,444", "444,444".
                    if (currentState == true) {
                        parts.add("1,444,444");
                    } else {
                        parts.add("444,444");
                    }
                    currentState = false;
                } else {
                    if (currentState == false)
                        parts.add("1,444,444");
                    else
                        parts.add("444,444");
                    currentState = true;
                }
            }
        }
        if (currentState == false)
            parts.add("1,9768"); //每段代码的结束长度
        else
            parts.add("9768");

        // The parts are joined into one comma string and split again, so a part that holds several
        // values becomes separate entries. Brackets and whitespace are stripped first.
        String dataHead = TextUtils.join(",", parts);
        dataHead = dataHead.replaceAll("\\[", "");
        dataHead = dataHead.replaceAll("\\]", "");
        dataHead = dataHead.replaceAll("\\s", "");
        String array[] = dataHead.split(","); //分割

        int[] arrayInt = new int[array.length];
        // An entry that fails to parse stays 0 in the array.
        for (int index = 0; index < array.length; index++) {
            try {
                arrayInt[index] = Integer.parseInt(array[index]);
            } catch (NumberFormatException ignored) {
            }
        }
        return arrayInt;
    }

    /**
     * Example: KEY_HEADER (12 entries) and a 20-entry command give 32 entries, header first.
     * Calling with no arguments gives an empty array.
     */
    public static int[] build_ray(int[]... rays) {
        int totalLength = 0;
        for (int[] ray : rays) {
            totalLength += ray.length;
        }
        int[] resultRay = new int[totalLength];
        int currentPosition = 0;
        for (int i = 0; i < rays.length; i++) {
            if (i > 0) {
                currentPosition += rays[i - 1].length;
            }
            int[] rayItem = rays[i];
            System.arraycopy(rayItem, 0, resultRay, currentPosition, rayItem.length);
        }
        return resultRay;
    }
}
