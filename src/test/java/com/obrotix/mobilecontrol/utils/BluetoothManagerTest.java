/*
 * Checks that HomePageActivity, with a JILIN remote selected and Bluetooth on, connects an RFCOMM
 * socket to the device the test holds as box, and that the socket is closed when the page is
 * destroyed. Permissions, two bonded devices and the adapter state are all set before the activity
 * is built. Net.server starts the stub backend the page talks to.
 */
package com.obrotix.mobilecontrol.utils;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.HomePageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

/** HomePageActivity's Bluetooth link to a 吉林 box: connected while the page lives, closed with it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothManagerTest {

    @Test
    public void jilinBoxIsLinkedWhileTheHomePageLives() throws Exception {
        Net.server();
        // Grants every Bluetooth and location permission the page might check, so no permission
        // prompt blocks the connection.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice box = adapter.getRemoteDevice("9C:2F:4E:55:2F:75");
        // Bonds two devices, so the page has to pick the box among them rather than simply take
        // the only one.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(adapter.getRemoteDevice("AA:BB:CC:00:08:21"), box)));
        // The adapter must report STATE_ON, or the page would see Bluetooth as off.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        Screens.remote("中国联通-吉林");

        ActivityController<HomePageActivity> home = Robolectric.buildActivity(HomePageActivity.class).setup();
        // Robolectric hands every RFCOMM request the same socket
        BluetoothSocket socket = box.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The connection happens asynchronously after setup, so the test polls until the socket
        // reports connected.
        Net.await(socket::isConnected);

        home.destroy();
        // Destroying the page must close the link.
        assertFalse(socket.isConnected());
    }
}
