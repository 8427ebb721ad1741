// Stand-in for the phone's Bluetooth HID device profile (Robolectric has no BluetoothHidDevice shadow): a shadow
// that registers at once, connects to any host asked for and records each sendReport(device, id, data).
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

@Implements(BluetoothHidDevice.class)
public class ShadowBluetoothHidDevice {

    /** One sendReport call. */
    public static class Report {
        public final BluetoothDevice device;
        public final int id;
        public final byte[] data;

        Report(BluetoothDevice device, int id, byte[] data) {
            this.device = device;
            this.id = id;
            this.data = data;
        }
    }

    /** Every report sent since the last install(). */
    public static final List<Report> REPORTS = new ArrayList<>();

    private Executor executor;
    private BluetoothHidDevice.Callback callback;
    /** Addresses of the connected hosts. */
    private final Set<String> connected = new HashSet<>();

    /**
     * Hands a new HID device to the default adapter, so getProfileProxy(HID_DEVICE) delivers it,
     * and starts an empty record.
     */
    public static BluetoothHidDevice install() {
        REPORTS.clear();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothHidDevice hid = ReflectionHelpers.callConstructor(BluetoothHidDevice.class,
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication()),
                ClassParameter.from(BluetoothAdapter.class, adapter));
        Shadows.shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_DEVICE, hid);
        return hid;
    }

    /**
     * The Bluetooth stack answers later, not within the call: queued on the main looper, then run
     * on the app's executor.
     */
    private void later(Runnable answer) {
        Executor target = executor;
        new Handler(Looper.getMainLooper()).post(() -> target.execute(answer));
    }

    @Implementation
    protected void __constructor__(Context context, BluetoothAdapter adapter) {
    }

    @Implementation
    protected boolean registerApp(BluetoothHidDeviceAppSdpSettings sdp, BluetoothHidDeviceAppQosSettings inQos,
            BluetoothHidDeviceAppQosSettings outQos, Executor executor, BluetoothHidDevice.Callback callback) {
        this.executor = executor;
        this.callback = callback;
        later(() -> callback.onAppStatusChanged(null, true));
        return true;
    }

    @Implementation
    protected boolean unregisterApp() {
        connected.clear();
        callback = null;
        return true;
    }

    @Implementation
    protected boolean connect(BluetoothDevice device) {
        if (callback == null) {
            return false;
        }
        BluetoothHidDevice.Callback target = callback;
        connected.add(device.getAddress());
        later(() -> target.onConnectionStateChanged(device, BluetoothProfile.STATE_CONNECTED));
        return true;
    }

    @Implementation
    protected boolean disconnect(BluetoothDevice device) {
        if (callback == null || !connected.remove(device.getAddress())) {
            return false;
        }
        BluetoothHidDevice.Callback target = callback;
        later(() -> target.onConnectionStateChanged(device, BluetoothProfile.STATE_DISCONNECTED));
        return true;
    }

    @Implementation
    protected int getConnectionState(BluetoothDevice device) {
        return connected.contains(device.getAddress())
                ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
    }

    @Implementation
    protected boolean sendReport(BluetoothDevice device, int id, byte[] data) {
        REPORTS.add(new Report(device, id, data.clone()));
        return device != null && connected.contains(device.getAddress());
    }
}
