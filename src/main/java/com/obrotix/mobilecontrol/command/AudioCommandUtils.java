package com.obrotix.mobilecontrol.command;

import com.obrotix.mobilecontrol.utils.CodeCommandRC6;
import com.obrotix.mobilecontrol.utils.NecPattern;

public class AudioCommandUtils {
    /**
     * Chooses an encoding by a substring of the box name. Any other area returns null. code is
     * hex with an optional "0x" prefix, e.g. "0x1A" gives 26.
     */
    public static int[] getAudioCommand(String boxName, String code) {
        int[] returnPattern = null;
        if (boxName.contains("北京")) {
            // 返回北京的RC6
            int[] whole_code = CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE);
            returnPattern = CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, whole_code);
        } else if (boxName.contains("吉林")) {
            // 返回吉林的NEC
            int value = Integer.parseInt(code.replace("0x", ""), 16);
            // 0xC4 is the bitwise inverse of 59 (0x3B ^ 0xFF).
            returnPattern = NecPattern.buildPattern(59, 0xC4, value);
        }
        return returnPattern;
    }
}
