/*
 * Runs the Bluetooth binding of a remote under Robolectric: choosing the three-mode device with
 * infrared plus Bluetooth, granting the Bluetooth and location permissions, listing bonded and
 * discovered devices on the bind screen, pairing one, and saving it into the remote kept by
 * ControlBoxManager. The test plays the system itself: Bluetooth state and bonds are set on the
 * adapter's shadow, system broadcasts are sent and the main looper idled so receivers run, and the
 * HID service the app asks for is created and started by hand. setUp clears the static state the
 * screens and BluetoothHidService keep between tests. The recorded IR codes and HID reports then
 * tell which path a key press took.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.BluetoothHidService;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import standin.ShadowBluetoothHidDevice;
import standin.ShadowConsumerIrManager;

/** Job 17: a 三模通用 TV bound over Bluetooth, whose keys then go as HID reports while connected. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceActivityTest {
    /**
     * The permissions the screens are expected to request, in this order; grantAsked compares them
     * as lists, so order counts as well as content.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH};

    /**
     * The application, used to send broadcasts and to grant permissions and read started or
     * stopped services through its shadow.
     */
    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        Net.server();
        Screens.newProcess();
        ControlActivity.handlerUi = null; // a new process: the screens' static handlers are made anew
        BluetoothControlActivity.handlerUi = null;
        // BluetoothHidService keeps its running and connection flags and its HID device in static
        // fields that outlive a test, so they are reset here to start each test unconnected.
        BluetoothHidService.isRunning = false;
        BluetoothHidService.isHidDeviceConnected = false;
        BluetoothHidService.bluetoothHidDevice = null;
        // Cleared so each test sees only the IR codes sent during it.
        ShadowConsumerIrManager.SENT.clear();
        app = RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothHidDevice.install();
    }

    /** The user allows what the screen asked for. */
    private void grantAsked(Activity screen) {
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Fails when the screen asked for another set or order than PERMISSIONS.
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        shadowOf(app).grantPermissions(PERMISSIONS);
        // A new int array holds zeros and PackageManager.PERMISSION_GRANTED is 0, so every
        // permission is reported as granted; the grant on the application's shadow comes first, so
        // checks made while the result is handled agree with it.
        int[] granted = new int[PERMISSIONS.length];
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    private BluetoothDevice device(String address, String name) {
        // The name is set on the device's shadow so the bind screen's rows show it.
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        return device;
    }

    /** What the system sends; receivers run on the main looper. */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper runs the receivers now, before the caller's next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapDialog(String button) {
        // Finds the button by its text inside the latest dialog's view tree.
        Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    /** 三模通用 found through the search box, then 红外+蓝牙 and Bluetooth allowed. */
    private ChooseDeviceActivity chooseThreeModeWithBluetooth() {
        ChooseDeviceActivity choose = Robolectric.buildActivity(ChooseDeviceActivity.class).setup().get();
        ((EditText) choose.findViewById(R.id.edt_search)).setText("三模");
        Screens.settle(choose, 0);
        View item = Screens.text(choose.getWindow().getDecorView(), "三模通用");
        // The matching text view may have no click listener of its own; climbing its parents stops
        // at the first one that has one, the list item.
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        // Choosing infrared plus Bluetooth is what makes the screen ask for the Bluetooth
        // permissions granted next.
        tapDialog("红外+蓝牙");
        grantAsked(choose);
        return choose;
    }

    private static View row(BindDeviceActivity bind, String name) {
        Screens.settle(bind, 0);
        View text = Screens.text(bind.findViewById(R.id.boxList), name);
        // The parent of the name's text view is the row that holds the connect button; null when
        // no row shows the name, as deniedBluetoothThenPullToRefreshListsNothing asserts.
        return text == null ? null : (View) text.getParent();
    }

    private static byte[] report(int key) {
        // An 8-byte keyboard report: modifier byte, reserved byte, then six key slots with the key
        // in the first; report(0) is all zeros, the release.
        return new byte[]{0, 0, (byte) key, 0, 0, 0, 0, 0};
    }

    /** The service the app asked the system to start, run as the system would. */
    private ServiceController<BluetoothHidService> startedService() {
        Intent intent;
        // Skips other services the app started until the HID service's intent turns up.
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!BluetoothHidService.class.getName().equals(intent.getComponent().getClassName()));
        ServiceController<BluetoothHidService> service = Robolectric.buildService(BluetoothHidService.class, intent);
        // created and started back to back, as the system does, before Bluetooth answers
        service.get().onCreate();
        service.get().onStartCommand(intent, 0, 1);
        // Idled only after both calls, so work the service posted to the main looper runs now.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    @Test
    public void bluetoothTvIsBoundThenGetsTvKeysAsHidReports() {
        BluetoothDevice speaker = device("AA:BB:CC:00:08:01", "音箱");
        BluetoothDevice tv = device("AA:BB:CC:00:08:02", "客厅电视");
        // Makes createBond on the TV succeed, so the pairing dialog can bond it later.
        shadowOf(tv).setCreatedBond(true);
        // Only the speaker is bonded at first; the TV has to come from discovery.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(speaker)));
        // Bluetooth starts off, so choosing Bluetooth leads to the prompt to turn it on.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        Common.controlBox = Screens.storeRemote("海信", "中国联通-吉林");
        Common.editFlag = true; // as the remote's edit screen leaves it

        ChooseDeviceActivity choose = chooseThreeModeWithBluetooth();
        tapDialog("是");
        // Tapping yes asks the system to turn Bluetooth on; the test then plays the system by
        // setting the state on and sending the state change.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(choose).getNextStartedActivity().getAction());
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        assertTrue(choose.isFinishing());

        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, Guide.next(choose, BindDeviceActivity.class))
                .setup().get();
        assertNotNull("bonded devices show before discovery finds one", row(bind, "音箱"));
        // The bind screen starts discovery itself; the TV is then reported by ACTION_FOUND as the
        // system would.
        assertTrue(adapter.isDiscovering());
        broadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, tv));
        row(bind, "客厅电视").findViewById(R.id.connectBtn).performClick();
        tapDialog("配对和连接");
        assertEquals(BluetoothDevice.BOND_BONDED, tv.getBondState());
        // The adapter's bonded set is updated before the bond broadcast, so the bind screen sees
        // the TV as bonded when it handles it.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(speaker, tv)));
        broadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, tv)
                .putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        assertTrue(bind.isFinishing());
        ControlBoxEntity saved = ControlBoxManager.getDefault();
        // The saved name joins the device type and the stored remote's operator and province with
        // a plus sign, and tvType 0 goes with the Bluetooth address.
        assertEquals("三模通用+中国联通-吉林", saved.controlName);
        assertEquals(0, saved.tvType);
        assertEquals("客厅电视", saved.tvTBName);
        assertEquals("AA:BB:CC:00:08:02", saved.tvAddress);

        Common.editFlag = false; // the edit screen is closed
        // The control screen is reached as a user would: the control tab on the main screen, then
        // the TV tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_control).performClick();
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class, Guide.next(main, ControlActivity.class))
                .setup().get();
        control.findViewById(R.id.tvTab).performClick();
        Screens.later(700); // the TV page asks for the service, then switches input by IR while unconnected
        // While the service is not yet connected, the TV page's input switch goes out as infrared.
        assertFalse(ShadowConsumerIrManager.SENT.isEmpty());
        ServiceController<BluetoothHidService> service = startedService();
        // The service picked the saved TV and reports the HID device connected.
        assertSame(tv, BluetoothHidService.bluetoothDevice);
        assertTrue(BluetoothHidService.isHidDeviceConnected);

        ShadowConsumerIrManager.SENT.clear();
        Screens.later(300); // once connected, the input switch (Home) goes again, now over HID
        control.findViewById(R.id.turnonbtn_tv).performClick();
        // Once connected, the power key sends no infrared; the HID device gets every report
        // instead.
        assertTrue(ShadowConsumerIrManager.SENT.isEmpty());
        // Two key presses, each followed by an all-zero release report, make four reports, the
        // last addressed to the TV.
        assertEquals(4, ShadowBluetoothHidDevice.REPORTS.size());
        assertArrayEquals(report(0x4a), ShadowBluetoothHidDevice.REPORTS.get(0).data);
        assertArrayEquals(report(0), ShadowBluetoothHidDevice.REPORTS.get(1).data);
        assertArrayEquals(report(0x66), ShadowBluetoothHidDevice.REPORTS.get(2).data);
        assertArrayEquals(report(0), ShadowBluetoothHidDevice.REPORTS.get(3).data);
        assertSame(tv, ShadowBluetoothHidDevice.REPORTS.get(3).device);

        control.findViewById(R.id.backbtn).performClick();
        // Back asks the system to stop the service; the test destroys it itself, after which the
        // running flag is false.
        assertEquals(BluetoothHidService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(BluetoothHidService.isRunning);
        assertTrue(control.isFinishing());
    }

    @Test
    public void bondedDevicesShowAsSoonAsTheUserAllowsBluetooth() {
        // Here Bluetooth comes on before the bind screen opens and no permission is granted yet.
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device("AA:BB:CC:00:08:04", "音箱"))));
        Common.controlBox = Screens.storeRemote("海信", "中国联通-吉林");
        ChooseDeviceActivity choose = Robolectric.buildActivity(ChooseDeviceActivity.class).setup().get();
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON); // switched on from the phone's settings
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));

        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, Guide.next(choose, BindDeviceActivity.class))
                .setup().get();
        Screens.settle(bind, 0);
        // The bind screen asks for permissions on opening, and the bonded speaker shows once they
        // are granted.
        grantAsked(bind);
        assertNotNull(row(bind, "音箱"));
    }

    @Test
    public void deniedBluetoothThenPullToRefreshListsNothing() {
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(device("AA:BB:CC:00:08:06", "音箱"))));
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        Common.controlBox = Screens.storeRemote("海信", "中国联通-吉林");
        ChooseDeviceActivity choose = Robolectric.buildActivity(ChooseDeviceActivity.class).setup().get();
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, Guide.next(choose, BindDeviceActivity.class))
                .setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(bind).getLastRequestedPermission();
        // Every entry PERMISSION_DENIED, the opposite of what grantAsked reports.
        int[] denied = new int[asked.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        bind.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);

        ((RefreshLayout) bind.findViewById(R.id.controllist)).autoRefresh();
        // Pull to refresh after the denial; two seconds later the bonded speaker is still not
        // listed.
        Screens.later(2000);
        assertNull(row(bind, "音箱"));
    }

    /** A TV-only remote (type 1) for a Bluetooth TV, opened while Bluetooth is off, after an earlier visit closed. */
    @Test
    public void tvOnlyRemoteConnectsItsTvWhenBluetoothComesOnAndBackCloses() {
        BluetoothDevice tv = device("AA:BB:CC:00:08:05", "书房电视");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(tv)));
        shadowOf(adapter).setState(BluetoothAdapter.STATE_OFF);
        shadowOf(app).grantPermissions(PERMISSIONS);
        ControlBoxEntity remote = Screens.storeRemote("三模通用", "");
        remote.type = 1;
        remote.tvType = 0;
        remote.tvAddress = tv.getAddress();
        // Stored and made the current remote before any screen opens, so the control screen finds
        // the TV address on it.
        ControlBoxManager.addLocalControlBox(remote);
        Common.controlBox = remote;
        // A first control screen created and destroyed plays the earlier visit; the second must
        // still connect when Bluetooth comes on.
        Robolectric.buildActivity(ControlActivity.class).setup().destroy();

        ControlActivity control = Robolectric.buildActivity(ControlActivity.class).setup().get();
        // Bluetooth was off while the screen opened, so the connection follows the state-change
        // broadcast.
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        broadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        ServiceController<BluetoothHidService> service = startedService();
        assertSame(tv, BluetoothHidService.bluetoothDevice);

        control.findViewById(R.id.backbtn).performClick();
        service.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(control.isFinishing());
    }

    @Test
    public void bondedTvOfANewRemoteIsSavedAtOnceThenTheBoxIsOffered() {
        BluetoothDevice tv = device("AA:BB:CC:00:08:03", "卧室电视");
        shadowOf(adapter).setBondedDevices(new HashSet<>(Arrays.asList(tv)));
        shadowOf(adapter).setState(BluetoothAdapter.STATE_ON);
        // A new remote not stored yet: a fresh entity with a timespan from System.nanoTime, and
        // editFlag false unlike the edit flow of the first test.
        Common.controlBox = new ControlBoxEntity();
        Common.controlBox.timespan = System.nanoTime();
        Common.editFlag = false;

        ChooseDeviceActivity choose = chooseThreeModeWithBluetooth();
        BindDeviceActivity bind = Robolectric.buildActivity(BindDeviceActivity.class, Guide.next(choose, BindDeviceActivity.class))
                .setup().get();
        // The TV is already bonded, so no discovery or bond broadcast comes before the connect
        // tap.
        row(bind, "卧室电视").findViewById(R.id.connectBtn).performClick();
        tapDialog("配对和连接");

        // Saved as soon as the pairing dialog is accepted: the first stored remote, type 1, named
        // after the device type alone with no operator.
        ControlBoxEntity saved = ControlBoxManager.getLocalControlBoxList().get(0);
        assertEquals(1, saved.type);
        assertEquals("三模通用", saved.controlName);
        assertEquals("AA:BB:CC:00:08:03", saved.tvAddress);
        // The screen then offers the set-top box; accepting opens the box chooser and closes the
        // bind screen.
        tapDialog("连接机顶盒");
        Guide.next(bind, ChooseBoxActivity.class);
        assertTrue(bind.isFinishing());
    }
}
