package com.obrotix.mobilecontrol.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

/**
 * Holds the one Bluetooth connection to the TV box: an RFCOMM socket on the Serial Port Profile,
 * opened on a background thread because connecting blocks.
 */
public class BluetoothManager {

    private static final String TAG = "BluetoothManager";

    /**
     * Well-known Serial Port Profile UUID.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private static final BluetoothManager instance = new BluetoothManager();

    private volatile BluetoothSocket socket;

    private BluetoothManager() {
    }

    public static BluetoothManager getInstance() {
        return instance;
    }

    /**
     * Closes any earlier connection, then connects to the device with this address. Does nothing
     * if the phone has no Bluetooth adapter.
     */
    @SuppressLint("MissingPermission")
    public void connect(String address) {
        final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        disconnect();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        final BluetoothSocket newSocket;
        try {
            newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
        } catch (IOException | SecurityException e) {
            Log.e(TAG, "socket for " + address + " failed", e);
            return;
        }
        socket = newSocket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Discovery slows a connection down, so it is stopped first.
                    adapter.cancelDiscovery();
                    newSocket.connect();
                } catch (IOException | SecurityException e) {
                    Log.e(TAG, "connect " + address + " failed", e);
                    close(newSocket);
                    if (socket == newSocket) {
                        socket = null;
                    }
                }
            }
        }).start();
    }

    /**
     * Closes the connection; a connect still in progress then fails and ends.
     */
    public void disconnect() {
        BluetoothSocket current = socket;
        socket = null;
        if (current != null) {
            close(current);
        }
    }

    private static void close(BluetoothSocket bluetoothSocket) {
        try {
            bluetoothSocket.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
    }
}
