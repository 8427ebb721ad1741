/*
 * Checks whether a remote device already advertises a HID profile, and defines the keyboard report
 * descriptor. The descriptor is built from small helpers that produce HID short-item prefix bytes.
 * Each helper ORs a size code into a fixed tag byte, and the following array element supplies the
 * data byte, so the descriptor reads as prefix–value pairs. REPORT_MAP describes an input report
 * of one modifier bitmask byte, one constant reserved byte and six key-code bytes. It also
 * describes an output report of five LED bits plus three padding bits.
 */
package com.obrotix.mobilecontrol.bluetoothremote;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

public class HidUtils {

    /**
     * Checks whether the device already exposes an HID or HOGP profile.
     *
     * @param device the device to check
     * @return false if the device advertises an HID or HOGP UUID, true otherwise
     */
    public static boolean isProfileSupported(BluetoothDevice device) {
        // Starts true and flips only on a match, so a device whose UUID array is null counts as
        // supported.
        boolean isSupported = true;
        ParcelUuid[] uuids = device.getUuids();
        if (uuids != null) {
            for (ParcelUuid u : uuids) {
                if (Constants.HID_UUID.equals(u) || Constants.HOGP_UUID.equals(u)) {
                    isSupported = false;
                    break;
                }
            }
        }

        return isSupported;
    }

    /**
     * LSB and MSB split a 16-bit value into bytes: 0x1234 gives LSB 0x34 and MSB 0x12.
     */
    protected static byte LSB(int value) {
        return (byte) (value & 0xFF);
    }

    protected static byte MSB(int value) {
        // Shift binds tighter than &, so this evaluates as (value >> 8) & 0xFF.
        return (byte) (0xFF & value >> 8);
    }

    /**
     * The low two bits of a prefix give the data size, where 1 means one byte follows, so
     * USAGE_PAGE(0x01) yields 0x05. Bits 2-3 give the item type: global items such as this one
     * carry 0x04, local items such as USAGE carry 0x08, and main items such as INPUT carry 0x00.
     */
    protected static byte USAGE_PAGE(int data) {
        return (byte) (0x04 | data);
    }

    protected static byte USAGE(int data) {
        return (byte) (0x08 | data);
    }

    protected static byte USAGE_MINIMUM(int data) {
        return (byte) (0x18 | data);
    }

    protected static byte USAGE_MAXIMUM(int data) {
        return (byte) (0x28 | data);
    }

    protected static byte LOGICAL_MINIMUM(int data) {
        return (byte) (0x14 | data);
    }

    protected static byte LOGICAL_MAXIMUM(int data) {
        return (byte) (0x24 | data);
    }

    protected static byte PHYSICAL_MINIMUM(int data) {
        return (byte) (0x34 | data);
    }

    protected static byte PHYSICAL_MAXIMUM(int data) {
        return (byte) (0x44 | data);
    }

    protected static byte UNIT_EXPONENT(int data) {
        return (byte) (0x54 | data);
    }

    protected static byte UNIT(int data) {
        return (byte) (0x64 | data);
    }

    protected static byte REPORT_SIZE(int data) {
        return (byte) (0x74 | data);
    }

    protected static byte REPORT_ID(int data) {
        return (byte) (0x84 | data);
    }

    protected static byte REPORT_COUNT(int data) {
        return (byte) (0x94 | data);
    }

    /**
     * INPUT(0x01) is 0x81. The flag byte that follows sets constant versus data in bit 0 and array
     * versus variable in bit 1, which is why the modifier field uses 0x02 and the key array uses
     * 0x00.
     */
    protected static byte INPUT(int data) {
        return (byte) (0x80 | data);
    }

    protected static byte OUTPUT(int data) {
        return (byte) (0x90 | data);
    }

    protected static byte FEATURE(int data) {
        return (byte) (0xB0 | data);
    }

    protected static byte COLLECTION(int data) {
        return (byte) (0xA0 | data);
    }

    /**
     * Called with 0 because End Collection has no data byte, so it is the one prefix in REPORT_MAP
     * with no value after it.
     */
    protected static byte END_COLLECTION(int data) {
        return (byte) (0xC0 | data);
    }

    /**
     * Item order matters here. Global values such as REPORT_SIZE and REPORT_COUNT persist until
     * set again, so each INPUT or OUTPUT uses the most recent ones. For example, the key array
     * takes count 6 and size 8, giving 48 bits.
     */
    public final static byte[] REPORT_MAP = {

            USAGE_PAGE(0x01), (byte)0x01,	// Generic Desktop Ctrls

            USAGE(0x01), (byte)0x06,    // Keyboard
            COLLECTION(0x01), (byte)0x01, // Application

            // ------------------------------------------------- Keyboard Modifer keys(8 bits)
            USAGE_PAGE(0x01), (byte) 0x07, // Keyboard
            USAGE_MINIMUM(0x01), (byte) 0xE0,
            USAGE_MAXIMUM(0x01), (byte) 0xE7,
            LOGICAL_MINIMUM(0x01), (byte) 0x00,
            LOGICAL_MAXIMUM(0x01), (byte) 0x01,
            REPORT_SIZE(0x01), (byte) 0x01, // 1 byte (Modifier)
            REPORT_COUNT(0x01), (byte) 0x08,
            INPUT(0x01), (byte) 0x02, // Data,Value,Absolute,Bit Field


            REPORT_COUNT(0x01), (byte) 0x01, // 1 byte (Reserved)
            REPORT_SIZE(0x01), (byte) 0x08,
            INPUT(0x01), (byte) 0x01, // Constant,Value,Absolute,Bit Field


            REPORT_COUNT(0x01), (byte) 0x05, // 5 bits (Num lock, Caps lock, Scroll lock, Compose, Kana)
            REPORT_SIZE(0x01), (byte) 0x01,
            USAGE_PAGE(0x01), (byte) 0x08, // LEDs

            USAGE_MINIMUM(0x01), (byte) 0x01, // Num Lock
            USAGE_MAXIMUM(0x01), (byte) 0x05, // Kana
            OUTPUT(0x01), (byte) 0x02, // Data,Value,Absolute,Non-volatile,Bit Field


            REPORT_COUNT(0x01), (byte) 0x01, // 3 bits (Padding)
            REPORT_SIZE(0x01), (byte) 0x03,
            OUTPUT(0x01), (byte) 0x01, // Constant,Value,Absolute,Non-volatile,Bit Field


            REPORT_COUNT(0x01), (byte) 0x06, // 6 bytes (Keys)
            REPORT_SIZE(0x01), (byte) 0x08,
            LOGICAL_MINIMUM(0x01), (byte) 0x00,
            LOGICAL_MAXIMUM(0x01), (byte) 0x65, // 101 keys


            // ------------------------------------------------- Keyboard keys
            USAGE_PAGE(0x01), (byte) 0x07, // Keyboard
            USAGE_MINIMUM(0x01), (byte) 0x00,
            USAGE_MAXIMUM(0x01), (byte) 0x65,
            INPUT(0x01), (byte) 0x00, // Data,Array,Absolute,Bit Field


            END_COLLECTION(0x00) // End application collection
    };


}
