/*
 * Main tab screen: four fragments share a ViewPager with a four-tab bar, both starting on index 2,
 * and listeners keep the selected tab and the current page in sync. In initDatas the current
 * control box's name picks one of two setups. One requests Bluetooth and location permissions,
 * then connects BluetoothManager to a bonded device with a fixed address. The other queries the
 * user's bound device and stores its number in Common.pushVodDeviceNo. The activity registers with
 * EventBus in initViews and unregisters in onDestroy, which also disconnects BluetoothManager.
 * Back must be pressed twice within 2 seconds to exit.
 */
package com.obrotix.mobilecontrol.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.EventMessage;
import com.obrotix.mobilecontrol.fragment.ChannelPageFragment;
import com.obrotix.mobilecontrol.fragment.MinePageFragment;
import com.obrotix.mobilecontrol.fragment.VideoPageFragment;
import com.obrotix.mobilecontrol.fragment.WeekViewPointFragment;
import com.obrotix.mobilecontrol.request.RecommendApi;
import com.obrotix.mobilecontrol.request.entity.QueryBindResult;
import com.obrotix.mobilecontrol.utils.BluetoothManager;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.widgets.SuspendView;
import com.obrotix.mobilecontrol.widgets.VoiceSuspendView;
import com.kongzue.tabbar.Tab;
import com.kongzue.tabbar.TabBarView;
import com.kongzue.tabbar.interfaces.OnTabChangeListener;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.FragmentLayout;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.interfaces.OnFragmentChangeListener;
import com.tools.baseframework.util.AppManager;
import com.tools.baseframework.util.FragmentChangeUtil;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnPermissionResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@FragmentLayout(R.id.viewPager)
@Layout(R.layout.activity_homepage)
@DarkStatusBarTheme(true)
public class HomePageActivity extends BaseActivity {
    private int currentindex = 0;
    @BindView(R.id.tabbar)
    private TabBarView tabbar;
    @BindView(R.id.viewPager)
    private ViewPager viewPager;
    @BindView(R.id.voiceBtn)
    private VoiceSuspendView voiceBtn;
    @BindView(R.id.controlBtn)
    private SuspendView controlBtn;

    /**
     * Rebuilt on each initDatas call and passed as an array to requestPermission in
     * checkBluetoothPermission.
     */
    private List<String> mPermissionList = new ArrayList<>();

    /**
     * Set to true when the control button is clicked and cleared on the next onResume;
     * changeConnectFlag lets other code set it directly.
     */
    private boolean needConnectFlag = false;

    private VideoPageFragment videoFragment;
    private ChannelPageFragment channelFragment;
    private MinePageFragment mineFragment;
    private WeekViewPointFragment viewPointFragment;

    private BluetoothDevice serverDevice = null;
    private BluetoothAdapter bluetoothAdapter;


    /**
     * The fragments are built here so that initFragment adds these same instances.
     * getDefaultAdapter returns null on devices without Bluetooth, and it is fetched again after
     * permissions are granted.
     */
    public HomePageActivity() {
        videoFragment = new VideoPageFragment();
        channelFragment = new ChannelPageFragment();
        mineFragment = new MinePageFragment();
        viewPointFragment = new WeekViewPointFragment();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void initViews() {
        EventBus.getDefault().register(me);
    }

    @Override
    public void initDatas(JumpParameter param) {
        List<Tab> tabList = new ArrayList<>();
        tabList.add(new Tab(this, getString(R.string.video_fragment), R.mipmap.ic_home_n, R.mipmap.ic_home_s));
        tabList.add(new Tab(this, getString(R.string.viewpoint_fragment), R.mipmap.ic_vp_n, R.mipmap.ic_vp_s));
        tabList.add(new Tab(this, getString(R.string.channel_fragment), R.mipmap.ic_tv_n, R.mipmap.ic_tv_s));
        tabList.add(new Tab(this, getString(R.string.mine_fragment), R.mipmap.ic_mine_n, R.mipmap.ic_mine_s));

        tabbar.setTab(tabList);
        // Index 2 is the third tab, which matches changeFragment(2) in initFragment.
        tabbar.setNormalFocusIndex(2);
        // A limit of 3 keeps all four pages alive, because from any page the other three lie
        // within three positions.
        viewPager.setOffscreenPageLimit(3);
        //电视盒权限检查

        mPermissionList.clear();
        // The three runtime Bluetooth permissions exist only from Android 12 (S) on; the location
        // permissions and the legacy BLUETOOTH permission are always added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

            mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        mPermissionList.add(Manifest.permission.BLUETOOTH);
        // A null controlBox skips both setups. The Bluetooth branch is tested first, so a name
        // containing both substrings takes that path.
        if (Common.controlBox != null && Common.controlBox.boxName.contains("吉林")) {
            checkBluetoothPermission();
        } else if (Common.controlBox != null && Common.controlBox.boxName.contains("中国广电-北京")) {
            getBindControl();
        }

        //通知权限检查
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Asked only on Android 13 and later and only if the permission is not already
            // granted, using request code 0.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        0);
            }
        }

    }

    private void checkBluetoothPermission() {
        // 获取权限
        requestPermission(mPermissionList.toArray(new String[mPermissionList.size()]), new OnPermissionResponseListener() {
            @SuppressLint("MissingPermission")
            @Override
            public void onSuccess(String[] strings) {
                // Fetched again now that the permissions are granted; a null adapter leads to the
                // unsupported-Bluetooth toast.
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    getBondedDevices();
                } else {
                    toast("手机不支持蓝牙");
                }
            }

            @Override
            public void onFail() {

            }

        });

    }

    @Override
    public void initFragment(FragmentChangeUtil fragmentChangeUtil) {
        // The order of the add calls sets the indexes: 0 video, 1 viewpoint, 2 channel, 3 mine,
        // matching the tab order built in initDatas.
        fragmentChangeUtil.addFragment(videoFragment);
        fragmentChangeUtil.addFragment(viewPointFragment);
        fragmentChangeUtil.addFragment(channelFragment);
        fragmentChangeUtil.addFragment(mineFragment);
        changeFragment(2);//默认选中直播栏目页
    }

    @Override
    public void setEvents() {
        tabbar.setOnTabChangeListener(new OnTabChangeListener() {
            @Override
            public boolean onTabChanged(View v, int index) {
                changeFragment(index);
                return false;
            }
        });
        getFragmentChangeUtil().setOnFragmentChangeListener(new OnFragmentChangeListener() {
            @Override
            public void onChange(int index, BaseFragment fragment) {
                // Copies the page index back to the tab bar, so fragment changes made through
                // FragmentChangeUtil also move the tab focus.
                tabbar.setNormalFocusIndex(index);
            }
        });

        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(VoiceSearActivity.class);
            }
        });

        controlBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                needConnectFlag = true;
                // When saved boxes exist, the default one becomes Common.controlBox and the
                // control screen opens; otherwise the list screen opens so the user can pick a
                // box.
                if (ControlBoxManager.getLocalControlBoxList().size() > 0) {
                    Common.controlBox = ControlBoxManager.getDefault();
                    jump(ControlActivity.class);
                } else {
                    jump(MobileControlList.class);
                }

            }
        });
    }

    /**
     * 查询绑定列表
     */
    private void getBindControl() {
        // If the request fails or returns null data, Common.pushVodDeviceNo keeps its previous
        // value.
        RecommendApi.getInstance().getBindControl(Common.getUserCode(me), new HttpRequestCallBack<QueryBindResult>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(QueryBindResult queryBindResult) {
                if (queryBindResult != null && queryBindResult.data != null) {
                    Common.pushVodDeviceNo = queryBindResult.data.deviceNo;
                }
            }

            @Override
            public void onFailure(Throwable t, int code, String info) {

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultcode, Intent intent) {
        super.onActivityResult(requestCode, resultcode, intent);

    }

    public void changeConnectFlag(boolean flag) {
        this.needConnectFlag = flag;
    }

    @SuppressLint("MissingPermission")
    private void getBondedDevices() {//获取已经配对的设备
        if (ActivityCompat.checkSelfPermission(HomePageActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    HomePageActivity.this,
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT},
                    1);
        }
        // Compares each bonded device's address in upper case with a fixed value and stops at the
        // first match. serverDevice is never reset, so a match from an earlier call stays in place
        // if a later call finds none.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {

            if (device.getAddress().toUpperCase().equals("9C:2F:4E:55:2F:75")) {
                serverDevice = device;
                break;
            }

        }

        if (serverDevice != null) {

            BluetoothManager.getInstance().connect(serverDevice.getAddress());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy, so the Bluetooth link is closed whenever this screen is
        // destroyed.
        BluetoothManager.getInstance().disconnect();
        EventBus.getDefault().unregister(me);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needConnectFlag) {
            needConnectFlag = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Time of the last back press that showed the exit hint, in elapsedRealtime milliseconds.
     */
    private long exitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a press at 10,000 ms shows the hint and records that time. A second press
            // at 11,500 ms is 1,500 ms later and exits the app, while one at 12,500 ms shows the
            // hint again and resets the time.
            if (SystemClock.elapsedRealtime() - exitTime > 2000) {//如果两次按下的时间差大于2秒不处理
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = SystemClock.elapsedRealtime();
            } else {
                AppManager.getInstance().exit(me);
            }
            // Consuming the back key keeps the default handling from closing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Because the subscription is sticky, an earlier sticky event is also delivered right after
     * registration. Type 0 finishes the activity, type 1 repeats the bonded-device lookup, and any
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true, priority = 1)
    public void onEvent(EventMessage eventMessage) {

        if (eventMessage != null && eventMessage.getType() == 0) {
            finishActivity();
        } else if (eventMessage != null && eventMessage.getType() == 1) {
            getBondedDevices();
        }
    }

}
