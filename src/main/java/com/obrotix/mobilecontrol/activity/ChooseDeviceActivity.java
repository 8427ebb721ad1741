/*
 * First step of adding or editing a control box: the user picks a TV brand, and that choice
 * decides whether the flow continues to box selection or to Bluetooth binding. initDatas builds a
 * sorted BrandAdapter over Common.tvBrandList, prepares the permission list for the running
 * Android version and registers BluetoothReceiver, which onDestroy unregisters. A tap reaches
 * myListener, which saves an infrared-only TV setup or, for one brand, asks through showOnlyIR
 * whether to add Bluetooth. That Bluetooth path runs checkBluetoothPermission, then opens
 * BindDeviceActivity or asks to turn Bluetooth on, and BluetoothReceiver completes the jump when
 * the adapter reports it is on.
 */
package com.obrotix.mobilecontrol.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.BrandAdapter;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.BrandEntity;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.utils.SortComparator;
import com.obrotix.mobilecontrol.widgets.BottomDialog;
import com.obrotix.mobilecontrol.widgets.StickyTopicItemLayoutManager;
import com.obrotix.mobilecontrol.widgets.sidebar.SideBarLayout;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnPermissionResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_choose_device)
public class ChooseDeviceActivity extends BaseActivity implements TextWatcher {
    /**
     * Full sorted brand list; search only changes what the adapter shows, and the side bar and
     * scroll code index this list.
     */
    List<BrandEntity> mList;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.sidebar)
    SideBarLayout sidebarView;
    @BindView(R.id.backbtn)
    private ImageView backbtn;
    private BluetoothManager bluetoothManager;
    BrandAdapter brandAdapter = null;
    /**
     * -1 means no scroll is being tracked; it is set in onScrollStateChanged and returns to -1
     * once the list goes idle.
     */
    private int mScrollState = -1;
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * Filled in initDatas and turned into an array for a single requestPermission call.
     */
    private List<String> mPermissionList = new ArrayList<>();
    /**
     * Registered in initDatas and unregistered in onDestroy; the two calls must stay paired.
     */
    private BluetoothReceiver receiver = null;
    private MyObjectListener myListener = new MyObjectListener() {
        @Override
        public void onHandle(Object o) {
            // Joins the brand with any box name already set, e.g. brand "A" with box "B" gives
            // "A+B", or just "A" when there is no box name yet.
            Common.controlBox.tvName = String.valueOf(o);
            Common.controlBox.controlName = TextUtils.isEmpty(Common.controlBox.boxName) ? String.valueOf(o) : o + "+" + Common.controlBox.boxName;
            // One specific brand gets a choice between infrared and infrared plus Bluetooth; every
            // other brand is saved as infrared-only at once.
            if (Common.controlBox.tvName.equals("三模通用")) {
                showOnlyIR();
            } else {
                Common.controlBox.tvType = 1;
                // When editing, type keeps its stored value and no jump to ChooseBoxActivity
                // happens; the screen only saves and finishes.
                if (!Common.editFlag) {
                    Common.controlBox.type = 1;
                }
                Common.controlBox.tvAddress = "";
                Common.controlBox.tvTBName = "";
                ControlBoxManager.addLocalControlBox(Common.controlBox);
                if (!Common.editFlag) {
                    jump(ChooseBoxActivity.class);
                }
                finishActivity();
            }
        }
    };

    /**
     * The left button does nothing; the right one starts the system enable request with
     * startActivity, so the outcome arrives through BluetoothReceiver rather than an activity
     * result.
     */
    private void showOpenBluetooth() {
        BottomDialog dialog = new BottomDialog(this);
        dialog.setContent("是否允许打开手机蓝牙").setLeftBtn("否").setRightBtn("是");
        dialog.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
            }

            @Override
            public void onRightBtnClick(View view) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ChooseDeviceActivity.this.startActivity(enableBtIntent);
            }
        }).show();
    }

    /**
     * The left button repeats the infrared-only path of myListener; the right sets tvType 0 and
     * moves on to the permission check without saving yet.
     */
    private void showOnlyIR() {
        BottomDialog dialog = new BottomDialog(this);
        dialog.setContent("请选择遥控方式：").setLeftBtn("红外").setRightBtn("红外+蓝牙");
        dialog.setOnBtnClickListener(new BottomDialog.OnBtnClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                Common.controlBox.tvType = 1;
                if (!Common.editFlag) {
                    Common.controlBox.type = 1;
                }
                Common.controlBox.tvAddress = "";
                Common.controlBox.tvTBName = "";
                ControlBoxManager.addLocalControlBox(Common.controlBox);
                if (!Common.editFlag) {
                    jump(ChooseBoxActivity.class);
                }
                finishActivity();
            }

            @Override
            public void onRightBtnClick(View view) {
                Common.controlBox.tvType = 0;
                checkBluetoothPermission();
            }
        }).show();
    }

    @Override
    public void initViews() {
        edtSearch.addTextChangedListener(this);
    }

    @Override
    public void initDatas(JumpParameter params) {
        mScrollState = -1;
        mList = new ArrayList<>();
        createTestData();

        Collections.sort(mList, new SortComparator());
        brandAdapter = new BrandAdapter(this, mList);
        brandAdapter.setClickListener(myListener);
        recyclerView.setLayoutManager(new StickyTopicItemLayoutManager(this));
        recyclerView.setAdapter(brandAdapter);

        recyclerView.setNestedScrollingEnabled(false);


        mPermissionList.clear();
        // BLUETOOTH_SCAN, BLUETOOTH_ADVERTISE and BLUETOOTH_CONNECT exist as runtime permissions
        // only from Android 12 (API 31), so only those versions request them; location and
        // BLUETOOTH are added on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mPermissionList.add(Manifest.permission.BLUETOOTH_SCAN);
            mPermissionList.add(Manifest.permission.BLUETOOTH_ADVERTISE);
            mPermissionList.add(Manifest.permission.BLUETOOTH_CONNECT);
        }
        mPermissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        mPermissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        mPermissionList.add(Manifest.permission.BLUETOOTH);

        // Registered here so the state change set off by the enable dialog reaches this activity
        // while it is alive; any STATE_ON broadcast opens BindDeviceActivity, whatever turned
        // Bluetooth on.
        receiver = new BluetoothReceiver();
        // 注册广播监听蓝牙状态变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED); // 蓝牙状态变化广播
        this.registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
    }

    private void checkBluetoothPermission() {
        // On success, a missing adapter gives a toast, a disabled one triggers showOpenBluetooth,
        // and an enabled one jumps to BindDeviceActivity with bindBTType 0. A failure does nothing
        // and leaves the user on this screen.
        requestPermission(mPermissionList.toArray(new String[mPermissionList.size()]), new OnPermissionResponseListener() {
            @Override
            public void onSuccess(String[] permissions) {
                bluetoothManager = getSystemService(BluetoothManager.class);
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled()) {
                        showOpenBluetooth();
                    } else {
                        jump(BindDeviceActivity.class, new JumpParameter().put("bindBTType", 0));
                        finishActivity();
                    }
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
    public void setEvents() {
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        sidebarView.setSideBarLayout(new SideBarLayout.OnSideBarLayoutListener() {
            @Override
            public void onSideBarScrollUpdateItem(String word) {
                for (int index = 0, mListSize = mList.size(); index < mListSize; index++) {
                    BrandEntity showBean = mList.get(index);
                    if (showBean.word.equals(word)) {
                        // Adapter positions here run one ahead of mList indexes, matching the
                        // minus-one read in onScrolled.
                        recyclerView.smoothScrollToPosition(index + 1);
                        break;
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 重置状态
                mScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mScrollState == -1) {
                    return;
                }

                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                int firstVisibleItemPosition = 0;
                // 这里仅写了吸顶效果的布局管理器
                if (manager instanceof StickyTopicItemLayoutManager) {
                    firstVisibleItemPosition = ((StickyTopicItemLayoutManager) manager).findFirstVisibleItemPosition();
                }
                // 根据列表滑动更新侧边栏文本
                sidebarView.onItemScrollUpdateSideBarText(
                        mList.get(firstVisibleItemPosition - 1 >= 0 ? firstVisibleItemPosition - 1 : 0).word
                );

                // 滑动停止后状态设为自然滚动状态
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    mScrollState = -1;
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty or missing list skips everything, so mList.get(0) below always has an entry.
        if (mList != null && mList.size() > 0) {
            String searchText = s.toString().trim();
            // Empty trimmed text restores the full list and its first word on the side bar;
            // otherwise the matches are shown, and the side bar changes only when there is at
            // least one.
            if (!TextUtils.isEmpty(searchText)) {
                List<BrandEntity> dataList = matcherSearch(searchText, mList);
                if (dataList.size() > 0) {
                    sidebarView.onItemScrollUpdateSideBarText(dataList.get(0).word);
                }
                brandAdapter.setNewData(dataList);
            } else {
                sidebarView.onItemScrollUpdateSideBarText(mList.get(0).word);
                brandAdapter.setNewData(mList);
            }
            brandAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Returns, in list order, entries whose word, pinyin, jianpin or name contains key regardless
     * of case. Pattern.quote makes characters such as "(" match literally. Because the checks are
     * or-ed, each entry is added once at most. None of the four fields may be null, since
     * Pattern.matcher throws on null.
     */
    public List<BrandEntity> matcherSearch(String key, List<BrandEntity> list) {
        List<BrandEntity> arrayList = new ArrayList<>();
        Pattern pattern = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < list.size(); ++i) {
            //(1.符合拼音 2.包含汉字 3.包含拼音 4.包含简拼)
            Matcher matchPinyin = pattern.matcher(list.get(i).word);
            Matcher matchPinYin = pattern.matcher(list.get(i).pinyin);
            Matcher matchJianpin = pattern.matcher(list.get(i).jianpin);
            Matcher matchName = pattern.matcher(list.get(i).name);
            if (matchPinyin.find() || matchPinYin.find() || matchName.find() || matchJianpin.find())
                arrayList.add(list.get(i));
        }
        return arrayList;
    }

    /**
     * Adds one entry per Common.tvBrandList element in array order; initDatas sorts them
     * afterwards.
     */
    private void createTestData() {
        for (int i = 0; i < Common.tvBrandList.length; i++) {
            mList.add(new BrandEntity(Common.tvBrandList[i]));
        }
    }

    /**
     * Reacts only to ACTION_STATE_CHANGED. A missing state extra reads as ERROR and is ignored,
     * and STATE_ON leads to BindDeviceActivity with bindBTType 0, the same target as the
     * already-enabled path.
     */
    public class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    jump(BindDeviceActivity.class, new JumpParameter().put("bindBTType", 0));
                    finishActivity();
                }
            }
        }
    }
}
