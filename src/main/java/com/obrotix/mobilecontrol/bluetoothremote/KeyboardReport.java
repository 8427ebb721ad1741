package com.obrotix.mobilecontrol.bluetoothremote;

/**
 * The 8-byte keyboard input report HidUtils.REPORT_MAP declares: modifier bits, one reserved byte
 * and six key codes. The descriptor has no report id, so none is part of the report.
 */
public class KeyboardReport {

    /**
     * One pressed key with its modifiers; the other five key slots stay 0. Modifier and key 0
     * release everything.
     */
    public static byte[] getReport(int modifier, int key) {
        byte[] report = new byte[8];
        report[0] = (byte) modifier;
        report[2] = (byte) key;
        return report;
    }
}
