package com.obrotix.mobilecontrol.bluetoothremote;

import android.os.ParcelUuid;

/**
 * Bluetooth service UUIDs the remote checks a device for.
 */
public class Constants {

    /**
     * Human Interface Device profile (classic Bluetooth HID).
     */
    public static final ParcelUuid HID_UUID = ParcelUuid.fromString("00001124-0000-1000-8000-00805F9B34FB");

    /**
     * HID over GATT profile (the Bluetooth LE HID service).
     */
    public static final ParcelUuid HOGP_UUID = ParcelUuid.fromString("00001812-0000-1000-8000-00805F9B34FB");
}
