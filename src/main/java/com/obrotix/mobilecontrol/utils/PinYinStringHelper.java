package com.obrotix.mobilecontrol.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Pinyin of Chinese text with pinyin4j: each Chinese character becomes its first reading,
 * lower case and without tones; any other character is kept as it is.
 */
public class PinYinStringHelper {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * The first pinyin reading of the character, or null if it is not a Chinese character.
     */
    private static String toPinyin(char c) {
        if (c == '长') { // 长虹 reads chang; pinyin4j lists zhang first
            return "chang";
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            return readings != null && readings.length > 0 ? readings[0] : null;
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /**
     * Full pinyin, e.g. "创维" gives "chuangwei" and "TCL" stays "TCL".
     */
    public static String getPingYin(String input) {
        StringBuilder output = new StringBuilder();
        for (char c : input.toCharArray()) {
            String pinyin = toPinyin(c);
            output.append(pinyin != null ? pinyin : String.valueOf(c));
        }
        return output.toString();
    }

    /**
     * The upper-case initial of the first character's pinyin, e.g. "海信" gives "H"; "#" when the
     * text is empty or does not start with a letter or Chinese character.
     */
    public static String getAlpha(String input) {
        if (input == null || input.isEmpty()) {
            return "#";
        }
        String pinyin = getPingYin(input.substring(0, 1));
        char initial = Character.toUpperCase(pinyin.charAt(0));
        if (initial >= 'A' && initial <= 'Z') {
            return String.valueOf(initial);
        }
        return "#";
    }

    /**
     * The initial of every character's pinyin in upper case, e.g. "创维" gives "CW"; characters
     * that are not Chinese are kept, upper-cased.
     */
    public static String getPinYinHeadChar(String input) {
        StringBuilder output = new StringBuilder();
        for (char c : input.toCharArray()) {
            String pinyin = toPinyin(c);
            output.append(pinyin != null ? pinyin.charAt(0) : c);
        }
        return output.toString().toUpperCase();
    }
}
