/*
 * Turns on-screen remote buttons into HID key presses and starts or stops BluetoothHidService to
 * connect to a bonded device picked in a spinner. initViews binds each button to a key value and
 * builds the permission list. onResume checks the adapter and requests permissions, after which
 * getBondedDevices fills the spinner and restores the saved position. The connect button hands the
 * selected device to the service through a static field. It creates the static handlerUi through
 * which status comes back. onPause saves the spinner position and onDestroy clears the handler.
 */
package com.obrotix.mobilecontrol.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityCompat;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.BluetoothHidService;
import com.obrotix.mobilecontrol.bluetoothremote.HIDHelper;
import com.obrotix.mobilecontrol.entity.BondedDevice;
import com.obrotix.mobilecontrol.utils.VibratorManager;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnPermissionResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@Layout(R.layout.activity_bluetoothcontrol)
public class BluetoothControlActivity extends BaseActivity {
    @BindView(R.id.stateTv)
    private TextView stateTv;
    @BindView(R.id.cmbBondedDevices)
    private Spinner cmbBondedDevices;

    //region 定义按钮和键值对
    @BindView(R.id.leftbtn)
    private Button leftbtn;
    @BindView(R.id.rightbtn)
    private Button rightbtn;
    @BindView(R.id.downbtn)
    private Button downbtn;
    @BindView(R.id.upbtn)
    private Button upbtn;
    @BindView(R.id.confirmbtn)
    private Button confirmbtn;
    @BindView(R.id.backbtn)
    private Button backbtn;
    //关机键
    @BindView(R.id.turnonbtn)
    private Button turnonBtn;
    //菜单键
    @BindView(R.id.menubtn)
    private Button menubtn;
    //台标-切换键
    @BindView(R.id.channelupbtn)
    private Button channelupbtn;
    @BindView(R.id.channeldownbtn)
    private Button channeldownbtn;
    //音量键
    @BindView(R.id.audioupbtn)
    private Button audioupbtn;
    @BindView(R.id.audiodownbtn)
    private Button audiodownbtn;
    //数字键
    @BindView(R.id.onebtn)
    private Button onebtn;
    @BindView(R.id.twobtn)
    private Button twobtn;
    @BindView(R.id.threebtn)
    private Button threebtn;
    @BindView(R.id.fourbtn)
    private Button fourbtn;
    @BindView(R.id.fivebtn)
    private Button fivebtn;
    @BindView(R.id.sixbtn)
    private Button sixbtn;
    @BindView(R.id.sevenbtn)
    private Button sevenbtn;
    @BindView(R.id.eightbtn)
    private Button eightbtn;
    @BindView(R.id.ninebtn)
    private Button ninebtn;
    @BindView(R.id.zerobtn)
    private Button zerobtn;
    //tv, home
    @BindView(R.id.tvbtn)
    private Button tvbtn;
    @BindView(R.id.homebtn)
    private Button homebtn;
    //机顶盒选择
    @BindView(R.id.selecttvbtn)
    private Button selecttvbtn;
    @BindView(R.id.connectBtn)
    private Button connectBtn;

    //endregion

    int type = 1;

    /**
     * Each button is bound to one fixed key value that its touch listener passes to HIDHelper; the
     * values are sent as written and not checked here.
     */
    @Override
    public void initViews() {
        //绑定按钮
        addRemoteKeyListeners(leftbtn, 0x50);
        addRemoteKeyListeners(rightbtn, 0x4f);
        addRemoteKeyListeners(upbtn, 0x52);
        addRemoteKeyListeners(downbtn, 0x51);
        addRemoteKeyListeners(confirmbtn, 0x28);
        addRemoteKeyListeners(backbtn, 0x29);
        // type is initialised to 1 and nothing on this screen changes it before initViews, so the
        // first value of each pair is the one bound.
        if (type == 1) {
            addRemoteKeyListeners(menubtn, 0xe3);
        } else {
            addRemoteKeyListeners(menubtn, 0x65);
        }
        if (type == 1) {
            addRemoteKeyListeners(turnonBtn, 0x68);
        } else {
            addRemoteKeyListeners(turnonBtn, 0x66);
        }
        addRemoteKeyListeners(channelupbtn, 0x4b);
        addRemoteKeyListeners(channeldownbtn, 0x4e);
        if (type == 1) {
            addRemoteKeyListeners(audioupbtn, 0xe9);
            addRemoteKeyListeners(audiodownbtn, 0xea);
        } else {
            addRemoteKeyListeners(audioupbtn, 0x80);
            addRemoteKeyListeners(audiodownbtn, 0x81);
        }
        addRemoteKeyListeners(onebtn, 0x1e);
        addRemoteKeyListeners(twobtn, 0x1f);
        addRemoteKeyListeners(threebtn, 0x20);
        addRemoteKeyListeners(fourbtn, 0x21);
        addRemoteKeyListeners(fivebtn, 0x22);
        addRemoteKeyListeners(sixbtn, 0x23);
        addRemoteKeyListeners(sevenbtn, 0x24);
        addRemoteKeyListeners(eightbtn, 0x25);
        addRemoteKeyListeners(zerobtn, 0x27);
        addRemoteKeyListeners(tvbtn, 0x55);
        addRemoteKeyListeners(homebtn, 0x4a);
        addRemoteKeyListeners(selecttvbtn, 0x40);
        addRemoteKeyListeners(ninebtn, 0x26);

        connectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button text doubles as connection state. "连接" means not connected, so a
                // click starts the service. Any other text, which handlerUi sets to "断开连接" once
                // connected, makes the click stop it.
                if(connectBtn.getText().toString().equals("连接")){
                    startService();
                }else{
                    stopService();
                }
            }
        });

        //region 申请打开蓝牙权限
        mPermissionList.clear();
        // The Bluetooth runtime permissions are added only from Android 12 (S), where they exist;
        // the location permissions and BLUETOOTH are added on all versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        mPermissionList.add(Manifest.permission.BLUETOOTH);

        bluetoothManager = getSystemService(BluetoothManager.class);
        // getAdapter returns null on hardware without Bluetooth; onResume checks for that before
        // asking for permissions.
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    private void addRemoteKeyListeners(Button btn, int value) {
        // Pressing sends a key-down with the button's value and vibrates only when the send
        // reports success. Releasing sends a key-up that carries no value. Returning false leaves
        // the event unconsumed, so the button still shows its normal pressed state.
        btn.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if(HIDHelper.sendKeyDown(0, value)){
                    VibratorManager.vibrate();
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                HIDHelper.sendKeyUp();
            }
            return false;
        });
    }

    //使用蓝牙相关的内容
    //启动一个服务
    private void startService(){
        Intent intent = new Intent(BluetoothControlActivity.this, BluetoothHidService.class);
        // The handler is created before the service starts, so status messages posted as soon as
        // the service runs already have a receiver.
        createUIHandler();
        BluetoothDevice selectedBluetoothDevice = getSelectedBluetoothDevice();
        // The service reads the device from this static field, so it must be set before the
        // service starts. With no device in the spinner there is nothing to connect.
        if (selectedBluetoothDevice == null) return;
        BluetoothHidService.bluetoothDevice = selectedBluetoothDevice;
        // From Android 8 (O), a service started this way must be started with
        // startForegroundService; older versions use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        }else{
            startService(intent);
        }
    }

    /**
     * Status channel from the service: 1 means connecting, 2 connected, 3 disconnected. It is
     * created while the field is null, and onDestroy clears it for the next screen.
     */
    public static Handler handlerUi;

    private void createUIHandler(){
        if(handlerUi==null){
            // Bound to the main looper, so messages posted from the service's threads are handled
            // on the UI thread, where the views may be changed.
            handlerUi = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Status 3 re-enables the button and resets its text so the next click starts
                    // again. Status 1 disables the button so a second click cannot start twice
                    // while connecting. Status 2 sets the text so the next click stops.
                    if(msg.what == 3){
                        //断开连接
                        connectBtn.setEnabled(true);
                        connectBtn.setText("连接");
                        stateTv.setText("未连接");
                    }else if(msg.what == 1){
                        stateTv.setText("连接中。。。");
                        connectBtn.setEnabled(false);
                    }else if(msg.what == 2){
                        stateTv.setText("已连接");
                        connectBtn.setText("断开连接");
                        connectBtn.setEnabled(true);
                    }
                }
            };
        }
    }

    private void stopService(){
        Intent intent = new Intent(BluetoothControlActivity.this, BluetoothHidService.class);
        // This resolves to Context.stopService(Intent), not this no-argument method, because of
        // the Intent argument.
        stopService(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from system settings after turning Bluetooth on
        // reloads the device list.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            toast("设备不支持蓝牙或者蓝牙开关没有打开");
        } else {
            checkBluetoothPermission();
        }
    }

    //region 蓝牙操作的代码
    private ActivityResultLauncher<Intent> launcherEnableBluetooth;

    @Override
    public void initDatas(JumpParameter parameters) {
    }

    //权限相关的功能属性
    private List<String> mPermissionList = new ArrayList<>();
    // A reference to the local Bluetooth adapter.
    private BluetoothAdapter bluetoothAdapter = null;
    private BluetoothManager bluetoothManager;
    private List<BluetoothDevice> bondedDevices = new ArrayList<>();

    /**
     * 检查以及处理权限的请求
     */
    private void checkBluetoothPermission() {
        // If the user refuses, onFail does nothing and the spinner keeps whatever it showed
        // before.
        requestPermission(mPermissionList.toArray(new String[mPermissionList.size()]), new OnPermissionResponseListener() {
            @Override
            public void onSuccess(String[] permissions) {
                // Replaces the adapter taken in initViews with the default adapter before the
                // bonded devices are listed.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                getBondedDevices();
            }

            @Override
            public void onFail() {

            }
        });
    }

    @SuppressLint("MissingPermission")
    private void getBondedDevices(){
        // BLUETOOTH_CONNECT exists from Android 12 on; below it the check always fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        }
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // The list is cleared on each call, so repeated resumes do not add the same devices again.
        bondedDevices.clear();
        bondedDevices.addAll(pairedDevices);

        List<BondedDevice> devices = new ArrayList<BondedDevice>();
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device: bondedDevices) {
                // Each device is wrapped in BondedDevice, so the spinner holds items that
                // getSelectedBluetoothDevice can cast back to reach the device.
                devices.add(new BondedDevice(device));
            }
        }
        // Populate list
        ArrayAdapter<BondedDevice> adapter = new ArrayAdapter<BondedDevice>(this, android.R.layout.simple_spinner_item, devices);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cmbBondedDevices.setAdapter(adapter);
        // The saved position is restored only if it is still in range. For example, a saved 2 with
        // three devices (count 3) selects the third item. With only two devices (count 2) the
        // check fails and the spinner stays on its first item.
        if (cmbBondedDevices.getCount() > getSharedPreferences().getInt("selectedBluetoothDevice", 0)) {
            cmbBondedDevices.setSelection(getSharedPreferences().getInt("selectedBluetoothDevice", 0));
        }
    }

    private BluetoothDevice getSelectedBluetoothDevice() {
        // getSelectedItem is null when the spinner is empty; startService then returns without
        // starting anything.
        BondedDevice selected = (BondedDevice) cmbBondedDevices.getSelectedItem();
        return selected == null ? null : selected.bluetoothDevice;
    }

    @Override
    public void setEvents() {}

    @Override
    protected void onPause() {
        super.onPause();

        // The position is stored on pause and read back by getBondedDevices on the next resume.
        // An empty spinner (no position, e.g. while the permission dialog shows) keeps the last.
        if (cmbBondedDevices != null && cmbBondedDevices.getSelectedItemPosition() >= 0)
            getSharedPreferences().edit().putInt("selectedBluetoothDevice", cmbBondedDevices.getSelectedItemPosition()).apply();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static handler holds this activity's views, so clearing it stops a destroyed screen
        // from being updated and lets the next instance build its own.
        handlerUi = null;
    }

    private SharedPreferences getSharedPreferences(){
        // getPreferences uses a file belonging to this activity, so the saved spinner index is
        // visible only to this screen.
        return getPreferences(Context.MODE_PRIVATE);
    }
    //endregion
}
