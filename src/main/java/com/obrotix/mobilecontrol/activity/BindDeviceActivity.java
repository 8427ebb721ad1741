/*
 * Lists bonded and newly discovered Bluetooth devices, lets the user pair with one, and records
 * the paired device's name and address in the shared Common.controlBox before moving on. initDatas
 * reads the bind type, wires the list and pull-to-refresh, registers a broadcast receiver and then
 * asks for permissions. Once they are granted, getBondedDevices fills the list and starts
 * discovery. The receiver appends found devices and hands a newly bonded device to bindAndNext.
 * bindAndNext saves the control box through ControlBoxManager and picks the next screen from
 * bindBTType and the Common flags.
 */
package com.obrotix.mobilecontrol.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.app.ActivityCompat;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.adapter.BluetoothDeviceAdapter;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlMessage;
import com.obrotix.mobilecontrol.entity.MyListener;
import com.obrotix.mobilecontrol.utils.BtUtils;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.widgets.BottomDialog;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnPermissionResponseListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_binddevice)
public class BindDeviceActivity extends BaseActivity {
    @BindView(R.id.boxList)
    private ListView boxList;
    @BindView(R.id.controllist)
    private RefreshLayout refreshLayout;
    /**
     * Backed by bluetoothDevicesList itself, so every change to that list must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    private BluetoothDeviceAdapter bluetoothDeviceAdapter = null;

    //region 蓝牙相关的定义
    private BluetoothManager bluetoothManager;
    /**
     * Stays null until the permission callback succeeds and the platform has an adapter; the
     * refresh listener relies on this null to skip scanning.
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * The single list shared by the adapter, the receiver and currentIndex. getBondedDevices
     * clears and refills it, and the receiver appends to it during discovery.
     */
    private List<BluetoothDevice> bluetoothDevicesList;
    //endregion

    private List<String> mPermissionList = new ArrayList<>();

    /**
     * Stays -1 until the user taps a row; createBondAndConnect indexes the list with it, so it
     * runs only after a tap has set a position.
     */
    private int currentIndex = -1;

    //0：绑定遥控器 其他：绑定机顶盒
    private int bindBTType = 0;

    //初始化
    @Override
    public void initDatas(JumpParameter parameters) {
        // The caller must put an Integer under this key, because the cast unboxes the value and a
        // missing entry would throw.
        bindBTType = (int) parameters.get("bindBTType");

        bluetoothDevicesList = new ArrayList<>();

        //初始化adapter
        boxList.setAdapter(bluetoothDeviceAdapter = new BluetoothDeviceAdapter(BindDeviceActivity.this, bluetoothDevicesList,
                new MyListener() {
                    @Override
                    public void onHandle(int position) {
                        currentIndex = position;
                        // The position is kept so createBondAndConnect, which runs later from the
                        // dialog button, pairs the same device that was tapped.
                        showOpenBluetooth(bluetoothDevicesList.get(currentIndex).getName());
                    }
                }));

        refreshLayout.setRefreshHeader(new ClassicsHeader(BindDeviceActivity.this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(BindDeviceActivity.this));
        refreshLayout.setEnableLoadMore(false);
        // Each pull reloads the bonded devices and restarts discovery. The spinner keeps turning
        // until the receiver sees ACTION_DISCOVERY_FINISHED.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without the permissions there is no adapter and nothing to list.
                if (bluetoothAdapter == null) {
                    refreshLayout.finishRefresh();
                    return;
                }
                getBondedDevices();
            }
        });

        //region 申请打开蓝牙权限
        mPermissionList.clear();
        // The three Bluetooth runtime permissions exist only from Android 12 (S), so they are
        // added only there; the location permissions and BLUETOOTH are added on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        mPermissionList.add(Manifest.permission.BLUETOOTH);

        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(receiver, intentFilter);

        // Runs last because its success callback fills the list and starts discovery immediately,
        // which needs the adapter, the refresh layout and the receiver to be in place.
        checkBluetoothPermission();
    }

    //开始扫描蓝牙设备
    private void startScan() {
        bluetoothAdapter.startDiscovery();
    }

    private void getBondedDevices() {
        // Clearing first drops results from an earlier scan. Bonded devices come back right away,
        // and discovery adds the rest through the receiver.
        bluetoothDevicesList.clear();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        }

        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        bluetoothDevicesList.addAll(pairedDevices);
        bluetoothDeviceAdapter.notifyDataSetChanged();

        startScan();
    }

    /**
     * 创建一个广播接收器，用于接收蓝牙连接时的广播
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // contains and indexOf use BluetoothDevice.equals, which compares hardware
                // addresses. A device seen again, or one that is already bonded, therefore
                // replaces its entry instead of appearing twice.
                if (!bluetoothDevicesList.contains(bluetoothDevice)) {
                    bluetoothDevicesList.add(bluetoothDevice);
                } else {
                    int foundIndex = bluetoothDevicesList.indexOf(bluetoothDevice);
                    //设置新结果
                    bluetoothDevicesList.set(foundIndex, bluetoothDevice);
                }
                bluetoothDeviceAdapter.notifyDataSetChanged();
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                //扫描结束
                refreshLayout.finishRefresh();
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) { //配对状态变化
                // Defaults to ERROR when the extra is missing; ERROR never equals BOND_BONDED, so
                // such a broadcast is ignored.
                int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Only the final bonded state continues. BOND_BONDING and BOND_NONE are ignored,
                // so a cancelled or failed pairing leaves the user on this list.
                if (state == BluetoothDevice.BOND_BONDED) {
                    bindAndNext(device);
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public void initViews() {}

    /**
     * 检查并进行权限申请
     */
    private void checkBluetoothPermission() {
        requestPermission(mPermissionList.toArray(new String[mPermissionList.size()]), new OnPermissionResponseListener() {
            @Override
            public void onSuccess(String[] permissions) {
                bluetoothManager = getSystemService(BluetoothManager.class);
                // On hardware without Bluetooth the adapter is null, and the list simply stays
                // empty.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    getBondedDevices();
                }
            }

            @Override
            public void onFail() {
            }
        });
    }

    @BindView(R.id.backbtn)
    private ImageView backbtn;

    @Override
    public void setEvents() {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindDeviceActivity.this.finishActivity();
            }
        });
    }

    /**
     * 是否开启蓝牙对话框
     */
    private void showOpenBluetooth(String deviceName) {
        String message = "请求与" + deviceName + "配对";
        BottomDialog dialog = new BottomDialog(BindDeviceActivity.this);
        dialog.setContent(message).setLeftBtn("取消").setRightBtn("配对和连接");
        dialog.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {

            }

            @Override
            public void onRightBtnClick(View view) {
                createBondAndConnect();
            }
        }).show();
    }

    /**
     * 进行两台设备的蓝牙配对和连接
     */
    private void createBondAndConnect(){
        // currentIndex was set by the row tap that opened this dialog.
        BluetoothDevice bluetoothDevice = bluetoothDevicesList.get(currentIndex);
        // A device that is already bonded produces no bond-state broadcast, so it goes straight to
        // bindAndNext. An unbonded device reaches bindAndNext through the receiver once bonding
        // completes.
        if (!BtUtils.isDeviceBonded(bluetoothDevice)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //createBond to pair / bond device
                bluetoothDevice.createBond();
            } else {
                //Use reflection to call connect method
                //通过反射调用连接方法
                try {
                    // createBond is public API only from KitKat on. Older versions look up a
                    // no-argument connect method by reflection, and any exception is swallowed, so
                    // nothing visible happens on failure.
                    Method connect = bluetoothDevice.getClass().getMethod("connect");
                    connect.invoke(bluetoothDevice);
                } catch (Exception e) {
                }
            }
        }else{
            bindAndNext(bluetoothDevice);
        }
    }

    //配对成功以后，检查是否需要进行下一步操作！
    private void bindAndNext(BluetoothDevice device){
        // For remote binding, type 1 is set only when adding. Editing an existing entry keeps its
        // stored type while the name and address are replaced.
        if(bindBTType == 0) {
            Common.controlBox.tvTBName = device.getName();
            Common.controlBox.tvAddress = device.getAddress();
            if (!Common.editFlag) {
                Common.controlBox.type = 1;
            }
            // In edit mode saving is the last step and the screen closes. When adding, the user is
            // asked whether to go on to a set-top box.
            ControlBoxManager.addLocalControlBox(Common.controlBox);//添加到本地
            if (Common.editFlag) {
                finishActivity();
                return;
            }

            showNextBluetooth();
        }else{
            // Set-top box binding always sets type 2 before saving.
            Common.controlBox.boxBTName = device.getName();
            Common.controlBox.boxAddress = device.getAddress();
            Common.controlBox.type = 2;
            ControlBoxManager.addLocalControlBox(Common.controlBox);//添加到本地

            // Only the very first add goes on to MainActivity. Edits and later adds just close
            // this screen.
            if (Common.editFlag || !Common.isFirstAddFlag) {
                finishActivity();
                return;
            }

            jump(MainActivity.class);
            // After jumping to MainActivity, a ControlMessage with code 0 is posted on the default
            // EventBus for any subscriber.
            EventBus.getDefault().post(new ControlMessage(0));
            finishActivity();
        }
    }

    /**
     * 显示接下来的操作
     */
    private void showNextBluetooth() {
        // Both choices close this screen. Cancel opens ControlActivity, and the other button opens
        // ChooseBoxActivity to continue with a set-top box.
        BottomDialog dialog = new BottomDialog(BindDeviceActivity.this);
        dialog.setContent("设备连接成功，是否继续连接机顶盒？").setLeftBtn("取消").setRightBtn("连接机顶盒");
        dialog.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                BindDeviceActivity.this.jump(ControlActivity.class);
                BindDeviceActivity.this.finishActivity();
            }

            @Override
            public void onRightBtnClick(View view) {
                BindDeviceActivity.this.jump(ChooseBoxActivity.class);
                BindDeviceActivity.this.finishActivity();
            }
        }).show();
    }
}
