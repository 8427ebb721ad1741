package com.obrotix.mobilecontrol.utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

public class BtUtils {
    public final static int PROFILE_TV = 0;
    public final static int PROFILE_BOX = 1;
    public final static int PROFILE_UNKNOW = -1;

    /**
     * Major class 1792 (0x0700) counts as TV and 0 as box; any other class, or null, gives
     * PROFILE_UNKNOW.
     */
    public static int getDeviceType(BluetoothClass bc) {
        if (bc == null)
            return PROFILE_UNKNOW;
        int currentDevice = 0;
        int classHand = 0;
        classHand = bc.getMajorDeviceClass();
        if (classHand == 1792) {
            currentDevice = PROFILE_TV;
        } else if (classHand == 0) {
            currentDevice = PROFILE_BOX;
        } else {
            currentDevice = PROFILE_UNKNOW;
        }
        return currentDevice;
    }

    /**
     * Matches by address, so another BluetoothDevice object for the same device still counts;
     * false when nothing is bonded.
     */
    public static boolean isDeviceBonded(BluetoothDevice deviceName) {
        boolean isPaired = false;
        for (BluetoothDevice d : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if (d.getAddress().equals(deviceName.getAddress())) {
                isPaired = true;
                break;
            }
        }
        return isPaired;
    }
}
