/*
 * Wraps an Android BluetoothDevice so that toString gives its name; toString throws
 * NullPointerException when the wrapped device is null.
 */
package com.obrotix.mobilecontrol.entity;

import android.bluetooth.BluetoothDevice;

public class BondedDevice {

    public BluetoothDevice bluetoothDevice;

    public BondedDevice(BluetoothDevice bluetoothDevice){
        this.bluetoothDevice = bluetoothDevice;
    }

    @Override
    public String toString() {
        return bluetoothDevice.getName();
    }
}
