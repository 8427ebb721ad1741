/*
 * Runs the remote-control screen for the selected remote, Common.controlBox: a pager holding a TV
 * page and, only for type 2 remotes, a box page, plus a Bluetooth HID service aimed at whichever
 * device is selected. Common.currentDevice (0 box, 1 TV) is the shared state: page changes, tab
 * clicks and the service start checks all read or write it. A static main-thread handler sequences
 * work through message codes: 888 toggles the service and then queues 999, 999 calls setHDMI on
 * the current fragment, and 777 starts the service. Bluetooth setup runs once, on the first
 * resume, or again when the adapter turns on: permission check, then bonded-device lookup, then
 * service start.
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
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.BluetoothHidService;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.command.CommandFactory;
import com.obrotix.mobilecontrol.command.ControlHIDCommand;
import com.obrotix.mobilecontrol.command.ControlIRCommand;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.fragment.ControlBoxFragment;
import com.obrotix.mobilecontrol.fragment.ControlTvFragment;
import com.obrotix.mobilecontrol.utils.CodeCommandDB;
import com.obrotix.mobilecontrol.utils.ConsumerIRUtils;
import com.obrotix.mobilecontrol.utils.SpUtils;
import com.obrotix.mobilecontrol.widgets.NoScrollViewPager;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.FragmentLayout;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.FragmentChangeUtil;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnPermissionResponseListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@FragmentLayout(R.id.viewPager)
@Layout(R.layout.activity_control)
public class ControlActivity extends BaseActivity {
    /**
     * Permissions requested together by checkBluetoothPermission; filled in initDatas, so it must
     * be built before the first resume triggers the request.
     */
    private List<String> mPermissionList = new ArrayList<>();

    @BindView(R.id.boxTab)
    private TextView boxTab;

    @BindView(R.id.tvTab)
    private TextView tvTab;

    private long exitTime;

    @BindView(R.id.backbtn)
    private ImageView backbtn;

    @BindView(R.id.titletv)
    private TextView titletv;

    private BluetoothAdapter bluetoothAdapter = null;

    private List<BluetoothDevice> bondedDevices = new ArrayList<>();

    @BindView(R.id.viewPager)
    private NoScrollViewPager viewPager;

    /**
     * Command objects built in initDatas from the remote's brand names; they are public static, so
     * they can be reached without the activity instance.
     */
    public static ControlHIDCommand hidCommandTV = null;

    public static ControlHIDCommand hidCommandBox = null;

    /**
     * The IR command set is chosen by the TV name only, not the box name.
     */
    public static ControlIRCommand irCommandDB = null;


    /**
     * Both fragments are created up front; the box fragment is added to the pager only for type 2
     * remotes, but autoSend and onPageSelected still call into these references.
     */
    private ControlTvFragment tvFrament = new ControlTvFragment();
    private ControlBoxFragment boxFragment = new ControlBoxFragment();

    /**
     * Static so it can be reached without the activity; createUIHandler creates it only while it
     * is null, and onDestroy resets it to null.
     */
    public static Handler handlerUi = null;
    private BluetoothReceiver receiver = null;

    private BluetoothManager bluetoothManager;
    /**
     * Value read from CodeCommandDB on each page change and handed to the TV fragment when the box
     * page is selected.
     */
    private String pname = "";
    @Override
    public void initViews() {
        if (Common.controlBox != null) {
            titletv.setText(Common.controlBox.controlName);
        }
        // The box tab label depends on whether boxName contains a fixed marker text; any other
        // name gets "IPTV".
        if (Common.controlBox.boxName.contains("中国广电")){
            boxTab.setText("有线电视");
        }else{
            boxTab.setText("IPTV");
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeats the label choice when the existing instance is reused with a new intent, since
        // Common.controlBox may now be a different remote.
        if (Common.controlBox.boxName.contains("中国广电")){
            boxTab.setText("有线电视");
        }else{
            boxTab.setText("IPTV");
        }
    }

    @Override
    public void initDatas(JumpParameter parameter) {
        // Cleared so that handler code 3 reconnects instead of finishing, and autoSendMessage does
        // not flush the queue.
        Common.destoryFlag = false;

        mPermissionList.clear();
        // The SCAN, ADVERTISE and CONNECT runtime permissions exist only from API 31 (Android 12),
        // so they are added only there; location and the legacy BLUETOOTH permission are always
        // requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }

        mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);


        mPermissionList.add(Manifest.permission.BLUETOOTH);


        // Registered here and unregistered in onDestroy, so it listens for the whole life of the
        // activity.
        receiver = new BluetoothReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(receiver, filter);

        hidCommandTV = CommandFactory.getHIDControlCommand(Common.controlBox.tvName);
        hidCommandBox = CommandFactory.getHIDControlCommand(Common.controlBox.boxName);
        irCommandDB = CommandFactory.getIRControlCommand(Common.controlBox.tvName);
    }

    /**
     * Turns swiping between the box and TV pages on or off; tab clicks still switch pages through
     * changeFragment.
     */
    public void viewpagerEnable(boolean isScroll){
        viewPager.setScrollAllowed(isScroll);
    }

    @Override
    public void initFragment(FragmentChangeUtil fragmentUtil) {
        //初始化默认选中
        Common.currentDevice = SpUtils.readIntConfig(Common.Key_lastDeviceSelected, 0);

        // The missing IR emitter only produces a toast; the pages are still built.
        if (!ConsumerIRUtils.mCIR.hasIrEmitter()) toast("手机不支持红外");
        // The box fragment exists only for type 2. It is added before the TV fragment so it takes
        // page 0. Without it the TV page is the only one, at page 0, and the TV is the device.
        if (Common.controlBox.type != 2) {
            boxTab.setVisibility(View.GONE);
            Common.currentDevice = 1;
        } else {
            fragmentUtil.addFragment(boxFragment);
            boxTab.setVisibility(View.VISIBLE);
        }
        fragmentUtil.addFragment(tvFrament);

        // With one page the index must be 0 even though currentDevice is 1; with two pages the
        // saved device index doubles as the page index.
        changeFragment(Common.controlBox.type != 2 ? 0 : Common.currentDevice);
        changeTopLayout();
        // The handler must exist before the first page change posts message 888 through
        // autoSendMessage.
        createUIHandler();

    }

    @Override
    public void setEvents() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Order matters: currentDevice is updated and saved before the tabs are redrawn
                // and before message 888 stops or starts the service for the new device.
                pname = CodeCommandDB.getPName();
                Common.currentDevice = position;
                writeKey();

                changeTopLayout();
                if (Common.currentDevice == 0) {
                    //0为盒子  1为电视
                    if(tvFrament != null){
                        tvFrament.setHDMISelf(pname);
                    }
                }

                // After 300 ms this toggles the service (stop if running, otherwise start) and
                // then queues 999 to resend HDMI on the new page.
                autoSendMessage(888);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the TV tab while the TV is already selected resends HDMI via 999 instead
                // of switching pages.
                if (Common.currentDevice == 1) {
                    autoSendMessage(999);
                } else {
                    changeFragment(1);
                }
            }
        });

        boxTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeFragment(0);
            }
        });

        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the service running the activity is not finished here; the handler's code 3
                // branch finishes it because this flag is now set.
                Common.destoryFlag = true;
                if (BluetoothHidService.isRunning) {
                    stopService();
                } else {
                    finish();
                }

            }
        });
    }

    //自动进行消息的发送
    private void autoSendMessage(int what) {
        // Once the back flag is set, every pending message is dropped before the new one is
        // queued; this overload uses a fixed 300 ms delay.
        if (Common.destoryFlag) handlerUi.removeCallbacksAndMessages(null);

        Message message = new Message();
        message.what = what;
        handlerUi.sendMessageDelayed(message, 300);
    }

    //自动进行消息的发送
    private void autoSendMessage(int what, int delayMills) {
        if (Common.destoryFlag) handlerUi.removeCallbacksAndMessages(null);

        Message message = new Message();
        message.what = what;
        handlerUi.sendMessageDelayed(message, delayMills);
    }

    /**
     * Sends HDMI through the fragment for the selected device: index 0 goes to the box page, any
     * other value to the TV page.
     */
    private void autoSend() {
        if (Common.currentDevice == 0) {
            if (boxFragment != null) boxFragment.setHDMI();
        } else {
            if (tvFrament != null) tvFrament.setHDMI();
        }
    }


    /**
     * 改变Tab 的选中之逻辑
     */
    private void changeTopLayout() {
        // Index 1 highlights the TV tab in blue; every other index highlights the box tab in
        // orange.
        if (Common.currentDevice == 1) {
            tvTab.setBackgroundResource(R.drawable.bg_button_blue_corner);
            boxTab.setBackgroundResource(R.drawable.bg_button_gray_corner2);
        } else {
            tvTab.setBackgroundResource(R.drawable.bg_button_gray_corner2);
            boxTab.setBackgroundResource(R.drawable.bg_button_orange_corner);
        }
    }

    /**
     * Makes the Bluetooth check in onResume run once per instance; later adapter changes are
     * handled by BluetoothReceiver.
     */
    private boolean isFirstFlag = true;

    @Override
    protected void onResume() {
        super.onResume();

        // When both tvType and boxType are 1, no Bluetooth setup is done at all.
        if (Common.controlBox.tvType == 1 && Common.controlBox.boxType == 1) {
            return;
        }
        if (isFirstFlag) {
            isFirstFlag = false;

            // An adapter that is missing or switched off only produces a toast; the STATE_ON
            // broadcast later repeats the permission and lookup path.
            bluetoothManager = getSystemService(BluetoothManager.class);
            bluetoothAdapter = bluetoothManager.getAdapter();

            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                toast("设备不支持蓝牙或者蓝牙开关没有打开");
            } else {
                checkBluetoothPermission();
            }
        }
    }

    private void writeKey() {
        // Saves the selection so initFragment restores the same device on the next launch.
        SpUtils.writeIntConfig(Common.Key_lastDeviceSelected, Common.currentDevice);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Nulling the static handler lets the next instance create its own handler bound to
        // itself; the receiver registered in initDatas is released here.
        handlerUi.removeCallbacksAndMessages(null);
        handlerUi = null;
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same shutdown path as the back button; returning true consumes the key so the
            // default back handling does not also run.
            Common.destoryFlag = true;

            if (BluetoothHidService.isRunning) {
                stopService();
            } else {
                finish();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void startService() {
        // Each guard returns quietly: no bonded match for the selected device, adapter off, or the
        // selected device has type 1 (box with boxType 1 at index 0, TV with tvType 1 at index 1).
        if (!getSelectedBluetoothDevice()) return;
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) return;

        if (Common.controlBox.boxType == 1 && Common.currentDevice == 0) return;
        if (Common.controlBox.tvType == 1 && Common.currentDevice == 1) return;


        Intent intent = new Intent(ControlActivity.this, BluetoothHidService.class);
        // The target device is handed over through a static field that must be set before the
        // service starts.
        if (Common.currentDevice == 1) {
            BluetoothHidService.bluetoothDevice = Common.btTV;
        } else {
            BluetoothHidService.bluetoothDevice = Common.btBox;
        }
        // From API 26 (Android 8) a background start needs startForegroundService; older versions
        // use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }


    /**
     * The handler is static; it is created while the field is null, and onDestroy clears it for
     * the next instance.
     */
    private void createUIHandler() {
        if (handlerUi == null) {
            // Bound to the main looper, so every branch runs on the UI thread.
            handlerUi = new Handler(getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    // Code 3: finish if the user is leaving; otherwise replace any queued 777 with
                    // a single restart attempt after 1000 ms.
                    if (msg.what == 3) {
                        if (Common.destoryFlag) {
                            finish();
                        } else {
                            //延迟一秒后重连
                            handlerUi.removeMessages(777);
                            autoSendMessage(777, 1000);
                        }
                    } else if (msg.what == 1) {
                        //连接成功，无需处理
                    } else if (msg.what == 2) {
                        //延迟发送
                        autoSendMessage(999, 200);
                    } else if (msg.what == 999) {
                        autoSend();
                    } else if (msg.what == 888) {
                        // 888 toggles, so a running service is stopped rather than restarted here;
                        // a later code 3 then leads to 777, which starts the service for the newly
                        // selected device.
                        if (BluetoothHidService.isRunning) {
                            stopService();
                        } else {
                            startService();
                        }

                        autoSendMessage(999);
                    } else if (msg.what == 777) {
                        startService();
                    }
                }
            };
        }

    }

    private void stopService() {
        Intent intent = new Intent(ControlActivity.this, BluetoothHidService.class);
        stopService(intent);
    }

    //获取已配对的蓝牙设备
    private void getBondedDevices() {
        // Matches paired devices by address against the remote's stored box and TV addresses; a
        // device whose address equals both fields becomes both btBox and btTV.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 1);
        }

        Set<BluetoothDevice> bondedDevice = bluetoothAdapter.getBondedDevices();
        // The list is appended to and not cleared, so repeated calls hold repeated entries;
        // matching simply reassigns the same devices.
        bondedDevices.addAll(bondedDevice);

        if (bondedDevices.size() > 0) {
            for (BluetoothDevice bluetoothDevice : bondedDevices) {

                if (bluetoothDevice.getAddress().equals(Common.controlBox.boxAddress)) {
                    Common.btBox = bluetoothDevice;
                }

                if (bluetoothDevice.getAddress().equals(Common.controlBox.tvAddress)) {
                    Common.btTV = bluetoothDevice;
                }
            }
        }

        // Ends the setup chain; startService applies its own guards, so a missing match just stops
        // here.
        startService();
    }

    /**
     * True only if the device for the current index (1 TV, anything else box) was found among the
     * bonded devices.
     */
    private boolean getSelectedBluetoothDevice() {

        if (Common.currentDevice == 1) {
            if (Common.btTV != null) return true;
        } else {
            if (Common.btBox != null) return true;
        }
        return false;
    }

    public class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                final int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (btState) {
                    // Stops the HID service when the adapter turns off.
                    case BluetoothAdapter.STATE_OFF:
                        stopService();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Bluetooth may have been off at the first resume, so the bonded devices
                        // are read now (after the permission check) unless both devices are IR
                        // only; startService still applies its own checks.
                        if (Common.controlBox.tvType != 1 || Common.controlBox.boxType != 1) {
                            checkBluetoothPermission();
                        }
                        break;
                }
            }
        }
    }


    private void checkBluetoothPermission() {
        // Requests the whole list from initDatas at once; success re-reads the default adapter and
        // runs the lookup, which then calls startService.
        String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
        requestPermission(permissions, new OnPermissionResponseListener() {
            @Override
            public void onSuccess(String[] permissions) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                getBondedDevices();
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * Keeps only the most recently started frame animation.
     */
    AnimationDrawable mAnimationDrawable = null;
    @BindView(R.id.bt_imageview)
    private ImageView bt_imageview;
    @BindView(R.id.ir_imageview)
    private ImageView ir_imageview;

    public void setClickAnimation(int isBlutooth){
        // 0 starts the Bluetooth frame animation on bt_imageview; any other value starts the IR
        // one on ir_imageview.
        if(isBlutooth == 0){
            mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_frame_bt);
            bt_imageview.setBackground(mAnimationDrawable);
            mAnimationDrawable.start();
        }else{
            mAnimationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.anim_frame_ir);
            ir_imageview.setBackground(mAnimationDrawable);
            mAnimationDrawable.start();
        }
    }

    @Override
    protected boolean isFullScreen() {
        // Tells the base activity to show this screen full screen.
        return true;
    }
}
