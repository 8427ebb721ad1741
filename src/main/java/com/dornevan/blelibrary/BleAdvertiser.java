package com.dornevan.blelibrary;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.BluetoothLeAdvertiser;

/**
 * <p>
 * Description:BLE广播者,停止广播时同时取消超时定时器
 * </p>
 */
public final class BleAdvertiser {

    private final AdvertiserTimer advertiserTimer = new AdvertiserTimer(this);

    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
    };

    /**
     * Stops the timeout and this advertiser's system advertising; nothing happens when Bluetooth
     * is off or missing.
     */
    @SuppressLint("MissingPermission")
    public void stopAdvertising() {
        advertiserTimer.stopTimer();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        BluetoothLeAdvertiser advertiser = adapter.getBluetoothLeAdvertiser();
        if (advertiser != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
    }
}
