/*
 * Maps a brand name string to the command set used for that brand, creating a fresh object on
 * every call.
 */
package com.obrotix.mobilecontrol.command;

public class CommandFactory {
    public static ControlIRCommand getIRControlCommand(String brandName) {
        synchronized (CommandFactory.class) {
            // Only the exact string "三模通用" gets NewThreeCommonIRCommand, and every other name,
            // including unknown ones, gets DBIRCommand. A null brandName throws
            // NullPointerException here.
            if (brandName.equals("三模通用")) {
                return new NewThreeCommonIRCommand();
            } else {
                return new DBIRCommand();
            }
        }
    }

    public static ControlHIDCommand getHIDControlCommand(String brandName) {
        synchronized (CommandFactory.class) {
            // Checks run in order and mix equals with contains, so the first match wins. A name
            // containing both the KonkaHIDCommand and JiLinHIDCommand substrings gets
            // KonkaHIDCommand. Any name matching nothing also falls back to KonkaHIDCommand.
            if (brandName.equals("海信")) {
                return new HisenseHIDCommand();
            } else if (brandName.equals("长虹")) {
                return new ChangHongHIDCommand();
            } else if (brandName.equals("TCL")) {
                return new TCLHIDCommand();
            } else if (brandName.equals("创维")) {
                return new SkyworthHIDCommand();
            } else if (brandName.contains("康佳")) {
                return new KonkaHIDCommand();
            } else if (brandName.equals("中国广电-北京")) {
                return new GHHIDCommand();
            } else if (brandName.contains("吉林")) {
                return new JiLinHIDCommand();
            } else if (brandName.contains("小米")) {
                return new MiHIDCommand();
            } else if (brandName.contains("索尼")) {
                return new SONYHIDCommand();
            } else if (brandName.contains("三模通用")) {
                return new NewThreeCommonHIDCommand();
            } else {
                return new KonkaHIDCommand();
            }
        }
    }
}
