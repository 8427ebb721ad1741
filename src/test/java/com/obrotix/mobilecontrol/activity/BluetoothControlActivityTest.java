/*
 * Drives the Bluetooth remote screen under Robolectric, with a shadowed adapter and a shadowed HID
 * device, and checks what the screen does with and without Bluetooth. Each test seeds the bonded
 * devices and the adapter state, builds the screen and clicks connect. It then runs the started
 * BluetoothHidService by hand, because Robolectric only records the start intent. The tests check
 * the device list, the status text through each connection state, and the key reports in the order
 * they were sent. setUp clears static fields on the screens and the service, so a connection from
 * one test cannot carry into the next.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.BluetoothHidService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.LinkedHashSet;

import standin.ShadowBluetoothHidDevice;

/** Job 18, Bluetooth part: the HID test remote started directly. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothControlActivityTest {
    /**
     * Its shadow holds the granted permissions and the queues of started and stopped services that
     * the tests read.
     */
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        BluetoothControlActivity.handlerUi = null; // a new process: the screens' static handlers are made anew
        ControlActivity.handlerUi = null;
        // These static service fields outlive a test in the same JVM. The third test reads
        // bluetoothDevice directly, so they are cleared before each test.
        BluetoothHidService.isRunning = false;
        BluetoothHidService.isHidDeviceConnected = false;
        BluetoothHidService.bluetoothHidDevice = null;
        app = RuntimeEnvironment.getApplication();
        // Scan, advertise, connect and location permissions are granted up front, so the screen's
        // permission checks see them as held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH);
        adapter = BluetoothAdapter.getDefaultAdapter();
        // Installed before each test so that key reports are captured. The first test indexes
        // REPORTS from zero.
        ShadowBluetoothHidDevice.install();
    }

    /**
     * Makes a remote device for the address through the adapter and sets its name on the shadow.
     * The spinner shows that name, which is why the first test can read "电视" back at position 1.
     */
    private BluetoothDevice device(String address, String name) {
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** Presses and releases the button as a finger does. */
    private static void press(BluetoothControlActivity remote, int id) {
        Button button = remote.findViewById(id);
        // Down at time 0 and up at time 10 at the same point. The first test expects a key report
        // followed by a zero report for each press, so both events are dispatched.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    private static String text(BluetoothControlActivity remote, int id) {
        return ((TextView) remote.findViewById(id)).getText().toString();
    }

    /**
     * The expected report has eight bytes with the key code in the third byte and every other byte
     * zero. For example, report(0x28) is {0,0,0x28,0,0,0,0,0}, and report(0) is the release.
     */
    private static byte[] report(int key) {
        return new byte[]{0, 0, (byte) key, 0, 0, 0, 0, 0};
    }

    @Test
    public void connectsToTheChosenDeviceAndSendsEachKeyDownAndUp() {
        BluetoothDevice box = device("AA:BB:CC:00:08:11", "机顶盒");
        BluetoothDevice tv = device("AA:BB:CC:00:08:12", "电视");
        // A LinkedHashSet keeps the order box then tv, so spinner position 1 means tv.
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(box, tv)));
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);

        BluetoothControlActivity remote = Robolectric.buildActivity(BluetoothControlActivity.class).setup().get();
        Spinner devices = remote.findViewById(R.id.cmbBondedDevices);
        assertEquals(2, devices.getCount());
        assertEquals("电视", devices.getItemAtPosition(1).toString());
        devices.setSelection(1);
        remote.findViewById(R.id.connectBtn).performClick();

        // The connect click only queues this intent. The service is built from it and driven
        // below.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(BluetoothHidService.class.getName(), intent.getComponent().getClassName());
        ServiceController<BluetoothHidService> service = Robolectric.buildService(BluetoothHidService.class, intent);
        // created and started back to back, as the system does, before Bluetooth answers
        service.get().onCreate();
        service.get().onStartCommand(intent, 0, 1);
        // Tasks run one at a time until the status leaves "未连接". This catches the in-between
        // "连接中。。。" state, which a full idle() would run straight past.
        while ("未连接".equals(text(remote, R.id.stateTv))) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("连接中。。。", text(remote, R.id.stateTv));
        assertFalse(remote.findViewById(R.id.connectBtn).isEnabled());
        // Draining the remaining posted tasks ends on the connected state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已连接", text(remote, R.id.stateTv));
        assertEquals("断开连接", text(remote, R.id.connectBtn));

        press(remote, R.id.leftbtn);
        press(remote, R.id.confirmbtn);
        press(remote, R.id.turnonbtn);
        // Three presses give six reports, each a key and then its release: left (0x50), confirm
        // (0x28) and power (0x68). Every report goes to tv, the selected device.
        byte[][] expected = {report(0x50), report(0), report(0x28), report(0), report(0x68), report(0)};
        assertEquals(expected.length, ShadowBluetoothHidDevice.REPORTS.size());
        for (int i = 0; i < expected.length; i++) {
            assertArrayEquals(expected[i], ShadowBluetoothHidDevice.REPORTS.get(i).data);
            assertSame(tv, ShadowBluetoothHidDevice.REPORTS.get(i).device);
        }

        // The same button, now reading "断开连接", stops the service. Destroying the service and
        // idling then returns the screen to "未连接" and "连接".
        remote.findViewById(R.id.connectBtn).performClick();
        assertEquals(BluetoothHidService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未连接", text(remote, R.id.stateTv));
        assertEquals("连接", text(remote, R.id.connectBtn));
        // A press after disconnecting must add nothing, so the count stays at six.
        press(remote, R.id.leftbtn);
        assertEquals(expected.length, ShadowBluetoothHidDevice.REPORTS.size());
    }

    @Test
    public void bluetoothOffListsNothingAndKeysSendNothing() {
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(device("AA:BB:CC:00:08:13", "电视"))));
        // With the adapter off, the screen shows a toast and lists nothing, even though one device
        // is bonded.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);

        BluetoothControlActivity remote = Robolectric.buildActivity(BluetoothControlActivity.class).setup().get();

        assertEquals("设备不支持蓝牙或者蓝牙开关没有打开", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((Spinner) remote.findViewById(R.id.cmbBondedDevices)).getCount());
        press(remote, R.id.confirmbtn);
        assertTrue(ShadowBluetoothHidDevice.REPORTS.isEmpty());
        // With no device listed, connect starts no service.
        remote.findViewById(R.id.connectBtn).performClick();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aReopenedScreenKeepsThePickOverAPauseAndShowsItsConnection() {
        BluetoothDevice tv = device("AA:BB:CC:00:08:15", "电视");
        shadowOf(adapter).setBondedDevices(new LinkedHashSet<>(Arrays.asList(device("AA:BB:CC:00:08:14", "机顶盒"), tv)));
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        ActivityController<BluetoothControlActivity> first = Robolectric.buildActivity(BluetoothControlActivity.class).setup();
        first.get().findViewById(R.id.connectBtn).performClick();
        // The first screen's intent is taken off the queue, so the later getNextStartedService
        // returns the second screen's intent.
        shadowOf(app).getNextStartedService();
        // The first screen is fully torn down before the second is built, as when the screen is
        // reopened.
        first.pause().stop().destroy();

        ActivityController<BluetoothControlActivity> second = Robolectric.buildActivity(BluetoothControlActivity.class).setup();
        Spinner devices = second.get().findViewById(R.id.cmbBondedDevices);
        devices.setSelection(1);
        // A pause and resume must not reset the pick back to position 0.
        second.pause().resume();
        assertEquals(1, devices.getSelectedItemPosition());

        second.get().findViewById(R.id.connectBtn).performClick();
        Intent intent = shadowOf(app).getNextStartedService();
        ServiceController<BluetoothHidService> service = Robolectric.buildService(BluetoothHidService.class, intent);
        service.get().onCreate();
        service.get().onStartCommand(intent, 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The service holds the device picked on the second screen: tv, at position 1.
        assertSame(tv, BluetoothHidService.bluetoothDevice);
        assertEquals("已连接", text(second.get(), R.id.stateTv));
    }
}
