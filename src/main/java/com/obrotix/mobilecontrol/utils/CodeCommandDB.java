/*
 * Turns a stored IR code into an int pattern for the device being controlled. getPName picks the
 * box or TV name from Common and maps some names to the names used in the code database.
 * buildPattern then looks up the first IR code row for that name and command in IRCodeDBHelper and
 * parses its comma-separated numbers. Both overloads write the shared static pattern field and
 * return it.
 */
package com.obrotix.mobilecontrol.utils;

import android.util.Log;

import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.codedb.IRCodeDBHelper;
import com.obrotix.mobilecontrol.codedb.IRCodeTable;

import java.util.List;

public class CodeCommandDB {
    private static int[] pattern;

    /**
     * For two specific device names, the requested command is replaced with another command name
     * before the lookup.
     */
    public static int[] buildPattern(String commandName) {
        String name = getPName();
        if ((name.equals("吉林联通iptv-5262") && commandName.equals("HOMEPAGE"))) {
            commandName = "YELLOW";
        }
        if ((name.equals("歌华") && commandName.equals("BACK"))) {
            commandName = "EXIT";
        }
        List<IRCodeTable> datalist = IRCodeDBHelper.getInstance().getFirstIRCode(getPName(), commandName);
        try {
            if (datalist.size() > 0) {
                // Example: the code string "9000, 4500,560" splits into three parts and becomes
                // {9000, 4500, 560}. All whitespace inside a part is removed before parsing.
                String[] values = datalist.get(0).code.split(",");
                pattern=new int[values.length];
                for (int i = 0; i < values.length; i++) {
                    pattern[i] = Integer.parseInt(values[i].trim().replaceAll("\\s+","").replace(" ", ""));
                }
            } else {
                // No matching row gives an empty array rather than null.
                pattern = new int[]{};
            }
        } catch (Exception e) {
            Log.e("ccc", e.toString());
        }
        return pattern;
    }

    /**
     * Parses the same way, but the caller gives the device name, no command is remapped and
     * nothing is caught, so a non-numeric part throws NumberFormatException.
     */
    public static int[] buildPattern(String deviceName, String commandName) {
        List<IRCodeTable> datalist = IRCodeDBHelper.getInstance().getFirstIRCode(deviceName, commandName);
        if (datalist.size() > 0) {
            String[] values = datalist.get(0).code.split(",");
            pattern = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                pattern[i]=Integer.parseInt(values[i].trim().replaceAll("\\s+","").replace(" ", ""));
            }
        } else {
            pattern = new int[]{};
        }
        return pattern;
    }

    public static String getPName() {
        String pName;

        // 0 表示当前控制的是机顶盒，否则为电视
        if (Common.currentDevice == 0) {
            pName = Common.controlBox.boxName;
            if (pName.equals("中国广电-北京")) {
                pName = "歌华";
            } else if (pName.contains("吉林")) {
                pName = "吉林联通iptv-5262";
            }
        } else {
            pName = Common.controlBox.tvName;
            if (pName.contains("索尼")) {

                pName = "SONY";
            }
        }
        return pName;
    }

}
