/*
 * Sorts Bluetooth devices into TV, box or unknown by device class, and checks whether a device is
 * among the adapter's bonded devices.
 */
package com.obrotix.mobilecontrol.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

public class BtUtils {
    public final static int PROFILE_TV = 0;
    public final static int PROFILE_BOX = 1;
    public final static int PROFILE_UNKNOW = -1;

    /**
     * Only the major class decides. WEARABLE maps to PROFILE_TV (0), MISC to PROFILE_BOX (1), and
     * a null class or any other major class to PROFILE_UNKNOW (-1).
     */
    public static int getDeviceType(BluetoothClass bc) {
        if (bc == null)
            return PROFILE_UNKNOW;
        int deviceType = 0;
        int majorClass = bc.getMajorDeviceClass();
        if (majorClass == BluetoothClass.Device.Major.WEARABLE) {
            deviceType = PROFILE_TV;
        } else if (majorClass == BluetoothClass.Device.Major.MISC) {
            deviceType = PROFILE_BOX;
        } else {
            deviceType = PROFILE_UNKNOW;
        }
        return deviceType;
    }

    /**
     * Matches by hardware address string and stops at the first bonded device with the same
     * address. The device passed in must not be null.
     */
    public static boolean isDeviceBonded(BluetoothDevice device) {
        boolean isPaired = false;
        for (BluetoothDevice d : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (d.getAddress().equals(device.getAddress())) {
                isPaired = true;
                break;
            }
        }
        return isPaired;
    }
}
