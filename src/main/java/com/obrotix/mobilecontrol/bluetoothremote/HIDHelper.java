/*
 * Sends keyboard reports to the connected host through the HID service's static connection fields.
 * sendKeyDown sends report ID 1 built from a modifier bitmask and one key code. sendKeyUp sends
 * the same report ID with no modifier and key 0, so it releases a key pressed by an earlier
 * sendKeyDown. Both return false without sending when the HID device proxy is null, the connection
 * flag is unset or the platform is below API 28, where BluetoothHidDevice first appeared.
 * Otherwise they return the result of sendReport.
 */
package com.obrotix.mobilecontrol.bluetoothremote;

import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * BluetoothHidService已三次握手完成连接，即isHidDeviceConnected为true时才可调用
 *
 */

public class HIDHelper {

    public static boolean sendKeyDown(int modifier, int key) {
        if (BluetoothHidService.bluetoothHidDevice != null
                && BluetoothHidService.isHidDeviceConnected
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return BluetoothHidService.bluetoothHidDevice.sendReport
                    (BluetoothHidService.bluetoothDevice,
                            1
                            , KeyboardReport.getReport(modifier, key));
        }
        return false;
    }

    public static boolean sendKeyUp() {
        if (BluetoothHidService.bluetoothHidDevice != null
                && BluetoothHidService.isHidDeviceConnected
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return BluetoothHidService.bluetoothHidDevice.sendReport
                    (BluetoothHidService.bluetoothDevice,
                            1
                            , KeyboardReport.getReport(HIDHelper.Modifier.NONE, 0));
        }
        return false;
    }

    /**
     * Bit flags that can be ORed together: LEFT_CTRL | LEFT_SHIFT gives 0x03, meaning both keys
     * are held.
     */
    public @interface Modifier {

        int NONE = 0x00;
        int LEFT_CTRL = 0x01;
        int LEFT_SHIFT = 0x02;
        int LEFT_ALT = 0x04;
        int LEFT_GUI = 0x08;
        int RIGHT_CTRL = 0x10;
        int RIGHT_SHIFT = 0x20;
        int RIGHT_ALT = 0x40;
        int RIGHT_GUI = 0x80;
    }

    /**
     * Key codes for the key argument of sendKeyDown. Some names share a value, such as NO_VOICE
     * and KONKA_NO_VOICE, so the value alone does not tell which name was used.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Key {
        int KEY_1 = 0x1e;
        int KEY_2 = 0x1f;
        int KEY_3 = 0x20;
        int KEY_4 = 0x21;
        int KEY_5 = 0x22;
        int KEY_6 = 0x23;
        int KEY_7 = 0x24;
        int KEY_8 = 0x25;
        int KEY_9 = 0x26;
        int KEY_0 = 0x27;
        int ENTER = 0x28; // 40
        int ESCAPE = 0x29; //41
        int BACKSPACE = 0x2a; //42
        int TAB = 0x2b; //43
        int SPACE = 0x2c;

        int SELECTWATCH = 0x40;
        int BACKWATCH = 0x41;

        int NO_VOICE = 0xE2;
        int KONKA_S_CHANNEL = 0x43; //67

        int TV = 0x55;
        int KONKA_TV = 0x33;

        int MENU = 0x65;
        int KONKA_MENU = 0xe3;
        int POWER = 0x66;
        int KONKA_POWER = 0x68;

        int VOICEUP = 0x80;
        int VOICEDOWN = 0x81;
        int KONKA_VOICEUP = 0xE9;
        int KONKA_VOICEDOWN = 0xEA;
        int KONKA_NO_VOICE = 0xE2;
        int LEFT = 0x50;
        int RIGHT = 0x4f;
        int DOWN = 0x51;
        int UP = 0x52;
        int HOME = 0x4a;
        int CHANNELUP = 0x4b;
        int CHANNELDOWN = 0x4e;
        int KONKA_SCREEN = 0x57;
        int KONKA_AUDIO = 0x44;
        int KONKA_SETTING = 0x35;

    }
}
