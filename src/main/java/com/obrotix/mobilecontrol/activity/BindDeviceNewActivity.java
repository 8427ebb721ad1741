/*
 * Runs a three-step wizard that builds one ControlBoxEntity: choose a TV brand, then an operator
 * and province, then bind a set-top box card number by scanning a code or typing it. currentIndex
 * (0, 1, 2) selects which of the three panels setCurrentStateLayout shows. The bottom buttons move
 * that index back and forward, while firstStepFinish and secondStepFinish write the chosen values
 * into controlBox. On the last step fihishStep sends a bind request, getBindControl reads back the
 * bound device number, and saveAll stores controlBox through ControlBoxManager before the screen
 * closes. captureManager drives the barcode camera and follows the activity lifecycle, so it must
 * be created in initDatas before the bundle and lifecycle hooks use it. The brand list can be
 * filtered from a search box and is linked both ways to an alphabet sidebar.
 */
package com.obrotix.mobilecontrol.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.adapter.BandAdapterNew;
import com.obrotix.mobilecontrol.adapter.BoxAdapterNew;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.BindedResultMessage;
import com.obrotix.mobilecontrol.entity.BrandEntity;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.entity.QueryBindResultGH;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.request.entity.QueryBindResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.utils.SortComparator;
import com.obrotix.mobilecontrol.widgets.StickyTopicItemLayoutManager;
import com.obrotix.mobilecontrol.widgets.sidebar.SideBarLayout;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 绑定电视机、运营商顶盒
 */
@DarkStatusBarTheme(true)
@Layout(R.layout.activity_binddevice_new)
public class BindDeviceNewActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.backbtn)
    private ImageView backbtn;
    @BindView(R.id.cacontent)
    private EditText cacontent;
    @BindView(R.id.tv_ac_cancel)
    private TextView tv_ac_cancel;
    @BindView(R.id.dbv_custom)
    private DecoratedBarcodeView mDBV;
    @BindView(R.id.scanbtn)
    private TextView scanbtn;
    @BindView(R.id.manulbtn)
    private TextView manulbtn;
    @BindView(R.id.firstbtn)
    private TextView firstbtn;
    @BindView(R.id.secondbtn)
    private TextView secondbtn;
    @BindView(R.id.titletv)
    private TextView titletv;
    @BindView(R.id.first)
    private ImageView first;
    @BindView(R.id.second)
    private ImageView second;
    @BindView(R.id.third)
    private ImageView third;
    @BindView(R.id.firstlayout)
    private LinearLayout firstlayout;
    @BindView(R.id.secondlayout)
    private LinearLayout secondlayout;
    @BindView(R.id.thirdlayout)
    private LinearLayout thirdlayout;
    @BindView(R.id.edt_search)
    EditText edtSearch;
    @BindView(R.id.tv_toturail_ac_tip)
    private TextView tv_toturail_tip;  // 机顶盒绑定帮助提示
    @BindView(R.id.tv_toturail_qrcode_tip)
    private TextView tv_toturail_qrcode_tip;  // 机顶盒绑定帮助提示
    @BindView(R.id.recyclerViewBox)
    RecyclerView recyclerViewBox;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.sidebar)
    SideBarLayout sidebarView;

    /**
     * Values other than 0, 1 and 2 make setCurrentStateLayout change nothing.
     */
    private int currentIndex = 0;  // 当前游标下的布局：0,电视机品牌，1，地区，2,ca
    /**
     * The entity the wizard fills in; initDatas either takes it from the launch parameters or
     * creates a new one stamped with the current time, and every step and saveAll work on this
     * same object.
     */
    private ControlBoxEntity controlBox = null;

    // 一、电视机品牌
    BandAdapterNew bandAdapterNew;
    /**
     * Full brand list, sorted once in initDatas; search results are built as separate lists, but
     * the sidebar and the scroll listener still index into this full list.
     */
    List<BrandEntity> mList;
    /**
     * -1 means no scroll state has been reported since the list last went idle; the scroll
     * listener skips sidebar updates while it holds -1.
     */
    private int mScrollState = -1;

    // 二、运营商和省份
    BoxAdapterNew boxAdapterNew;
    /**
     * Operator and province entries built from Common.cityList1, with the saved box name deciding
     * which ones start selected.
     */
    List<BrandEntity> mBoxList;

    // CA相关变量
    private int currentCAType = 0; //0：扫码绑定ca  1:手动输入ca
    /**
     * Created in initDatas; owns the camera behind mDBV and is paused, resumed and destroyed with
     * the activity and around each bind attempt.
     */
    private CaptureManager captureManager;
    /**
     * Text of the most recent decoded barcode; overwritten on every scan callback, even while a
     * bind request is running.
     */
    private String currentCA = "";
    /**
     * Set when a scan starts a bind, so the continuous decoder starts at most one request at a
     * time; the empty-input check and every network callback path clear it again.
     */
    private boolean isNetFlag = false;
    /**
     * The card number actually sent, kept in a field so the asynchronous success callbacks can
     * copy it into Common.pushVodDeviceNo.
     */
    private String caTemp = "";


    @Override
    public void initViews() {
        // The activity itself handles the text changes and filters the brand list in
        // afterTextChanged.
        edtSearch.addTextChangedListener(this);
    }

    /**
     * Repaints the step icons, title, button labels and visible panel for currentIndex; icons for
     * steps before the current one show as selected.
     */
    private void setCurrentStateLayout() {
        if (currentIndex == 0) {
            titletv.setText("添加电视机");
            first.setBackgroundResource(R.mipmap.ic_current_new);
            second.setBackgroundResource(R.mipmap.ic_2_new);
            third.setBackgroundResource(R.mipmap.ic_3_new);

            firstbtn.setBackgroundResource(R.drawable.bg_button_gray_corner_60);
            firstbtn.setTextColor(ContextCompat.getColor(me, R.color.app_txt_color_dark));
            firstbtn.setText("退出");

            secondbtn.setBackgroundResource(R.drawable.bg_button_green_corner);
            secondbtn.setTextColor(ContextCompat.getColor(me, R.color.white));
            secondbtn.setText("下一步");

            tv_ac_cancel.setVisibility(View.GONE);
            firstlayout.setVisibility(View.VISIBLE);
            secondlayout.setVisibility(View.GONE);
            thirdlayout.setVisibility(View.GONE);
        } else if (currentIndex == 1) {
            titletv.setText("添加运营商和省份");
            first.setBackgroundResource(R.mipmap.ic_selected_new2);
            second.setBackgroundResource(R.mipmap.ic_current_new);
            third.setBackgroundResource(R.mipmap.ic_3_new);

            tv_ac_cancel.setVisibility(View.GONE);
            firstbtn.setBackgroundResource(R.drawable.bg_button_gray_corner_60);
            firstbtn.setTextColor(ContextCompat.getColor(me, R.color.app_txt_color_dark));
            firstbtn.setText("上一步");

            secondbtn.setBackgroundResource(R.drawable.bg_button_green_corner);
            secondbtn.setTextColor(ContextCompat.getColor(me, R.color.white));
            secondbtn.setText("下一步");

            firstlayout.setVisibility(View.GONE);
            secondlayout.setVisibility(View.VISIBLE);
            thirdlayout.setVisibility(View.GONE);

            // Posted every time step 2 is shown, including when the user steps back to it from
            // step 3.
            EventBus.getDefault().post(new BindedResultMessage("添加遥控器成功"));
        } else if (currentIndex == 2) {
            titletv.setText("添加机顶盒");
            first.setBackgroundResource(R.mipmap.ic_selected_new2);
            second.setBackgroundResource(R.mipmap.ic_selected_new2);
            third.setBackgroundResource(R.mipmap.ic_current_new);

            tv_ac_cancel.setVisibility(View.VISIBLE);
            firstbtn.setBackgroundResource(R.drawable.bg_button_gray_corner_60);
            firstbtn.setTextColor(ContextCompat.getColor(me, R.color.app_txt_color_dark));
            firstbtn.setText("上一步");

            secondbtn.setBackgroundResource(R.drawable.bg_button_green_corner);
            secondbtn.setTextColor(ContextCompat.getColor(me, R.color.white));
            secondbtn.setText("完成");

            // Entering step 3 always starts in manual-entry mode, so the camera view stays hidden
            // until the scan button is pressed.
            currentCAType = 1;
            changeCALayout();

            firstlayout.setVisibility(View.GONE);
            secondlayout.setVisibility(View.GONE);
            thirdlayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initDatas(JumpParameter jumpParameter) {
        // A missing ControlBox parameter means a new remote is being added; a supplied one is
        // edited in place.
        ControlBoxEntity remoteControl = (ControlBoxEntity) jumpParameter.get("ControlBox");
        if (remoteControl != null) {
            controlBox = remoteControl;
            // With neither TV nor box chosen the wizard restarts at step 0; with a name chosen but
            // no CA it jumps straight to step 3. If CA is also set, currentIndex keeps its initial
            // 0.
            if (controlBox.boxName.equals("") && controlBox.tvName.equals("")) {
                currentIndex = 0;
            } else if (controlBox.CA.equals("")) {
                currentIndex = 2;
            }
            setCurrentStateLayout();
        } else {
            // New entries get only a timestamp here; no layout refresh runs in this branch.
            controlBox = new ControlBoxEntity();
            controlBox.timespan = System.currentTimeMillis();
        }

        // 一、电视机品牌
        mScrollState = -1;
        mList = new ArrayList<>();
        // Passing the existing tvName flags the matching brand as selected; an empty name flags
        // none.
        createTestData(remoteControl == null ? "" : remoteControl.tvName);
        Collections.sort(mList, new SortComparator());  //拼音重排序
        bandAdapterNew = new BandAdapterNew(me, mList);
        bandAdapterNew.setClickListener(myListener);
        bandAdapterNew.setCurrentName(remoteControl == null ? "" : remoteControl.tvName);
        // The scroll listener checks for this layout manager type before asking it for the first
        // visible position.
        recyclerView.setLayoutManager(new StickyTopicItemLayoutManager(this));
        recyclerView.setAdapter(bandAdapterNew);
        recyclerView.setNestedScrollingEnabled(false);

        // 二、运营商和省份
        mBoxList = new ArrayList<>();
        createTestData2(remoteControl == null ? "" : remoteControl.boxName);
        boxAdapterNew = new BoxAdapterNew(me, mBoxList);
        boxAdapterNew.setClickListener(myListener2);
        if (remoteControl != null) {
            if (remoteControl.boxName.equals("")) {
                boxAdapterNew.setCurrentProvince("");
                boxAdapterNew.setCurrentYYS("");
            } else {
                // boxName is stored as operator-province by secondStepFinish, so for "A-B" index 1
                // gives the province "B" and index 0 the operator "A".
                String province = remoteControl.boxName.split("-")[1];
                boxAdapterNew.setCurrentProvince(province);
                boxAdapterNew.setCurrentYYS(remoteControl.boxName.split("-")[0]);
            }
        }
        recyclerViewBox.setLayoutManager(new StickyTopicItemLayoutManager(this));
        recyclerViewBox.setAdapter(boxAdapterNew);
        recyclerViewBox.setNestedScrollingEnabled(false);

        // CA相关变量
        captureManager = new CaptureManager(this, mDBV);
    }

    @Override
    protected void getActivityBundle(Bundle savedInstanceState) {
        // Uses captureManager, which initDatas creates, so initDatas must already have run.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
    }

    /**
     * Resumes decoding and registers a callback that can fire for every barcode the camera reads
     * while it runs.
     */
    private void startScan() {
        //连续扫描
        captureManager.decode();
        mDBV.decodeContinuous(new BarcodeCallback() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                currentCA = result.toString();
                // Only the first result starts a bind; the camera is paused so no further frames
                // are decoded until a failure path calls onResume.
                if (!isNetFlag) {
                    isNetFlag = true;
                    captureManager.onPause();
                    fihishStep();
                }
            }
        });
    }

    /**
     * 第三步：完成扫描
     */
    private void fihishStep() {
        // Scan mode uses the last decoded text and manual mode the edit box contents; an empty
        // value stops here with a prompt and clears isNetFlag so a later scan can trigger again.
        if (currentCAType == 0) {
            caTemp = currentCA;
        } else {
            caTemp = cacontent.getText().toString();
        }
        if (caTemp.equals("")) {
            toast("请绑定机顶盒");
            isNetFlag = false;
        } else {
            if (controlBox != null) {
                // Boxes whose name contains 吉林 use a separate bind service that replies with
                // BaseResult; all other boxes use the GH service with GHBaseResult and an extra
                // "0" argument.
                if (controlBox.boxName.contains("吉林")) {
                    WebApiFactory.getWebApiImpl().netRequest(GHPlatformNetRequest.INSTANCE.bindControlJL(Common.getUserCode(me), caTemp),
                            BaseResult.class, new HttpRequestCallBack<BaseResult>() {
                                @Override
                                public void onStart() {
                                    ProgressDialogUtils.showProgressDialog(me, "绑定中...");
                                }

                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    // Only code 200 counts as success; the progress dialog is left
                                    // open because getBindControl hides it once the follow-up
                                    // query returns.
                                    if (baseResult != null && baseResult.code == 200) {
                                        Common.pushVodDeviceNo = caTemp;
                                        getBindControl();
                                        toast("绑定成功");
                                        EventBus.getDefault().post(new BindedResultMessage("绑定遥控器成功！"));
                                    } else {
                                        ProgressDialogUtils.hideProgressDialog();
                                        toast("绑定失败");
                                        // As after a network failure, the camera paused by the
                                        // scan callback starts again for another scan.
                                        captureManager.onResume();
                                    }
                                    // Cleared after both outcomes, so a later scan or button press
                                    // can start another bind.
                                    isNetFlag = false;
                                }

                                @Override
                                public void onFailure(Throwable error, int errorNo, String strMsg) {
                                    // A network failure shows no message; it only hides the dialog
                                    // and restarts the camera.
                                    ProgressDialogUtils.hideProgressDialog();
                                    captureManager.onResume();
                                    isNetFlag = false;
                                }
                            });
                } else {
                    // Same flow as the branch above, against the other service.
                    WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.bindControl(Common.getUserCode(me), caTemp, "0"),
                            GHBaseResult.class, new HttpRequestCallBack<GHBaseResult>() {
                                @Override
                                public void onStart() {
                                    ProgressDialogUtils.showProgressDialog(me, "绑定中...");
                                }

                                @Override
                                public void onSuccess(GHBaseResult baseResult) {
                                    if (baseResult != null && baseResult.code == 200) {
                                        Common.pushVodDeviceNo = caTemp;
                                        getBindControl();
                                        toast("绑定成功");
                                        EventBus.getDefault().post(new BindedResultMessage("绑定遥控器成功！"));
                                    } else {
                                        ProgressDialogUtils.hideProgressDialog();
                                        toast("绑定失败");
                                        captureManager.onResume();
                                    }
                                    isNetFlag = false;
                                }

                                @Override
                                public void onFailure(Throwable error, int errorNo, String strMsg) {
                                    ProgressDialogUtils.hideProgressDialog();
                                    captureManager.onResume();
                                    isNetFlag = false;
                                }
                            });
                }

            } else {
                // Reached only when controlBox is null; the camera restarts and no request is
                // sent.
                captureManager.onResume();
                isNetFlag = false;
            }
        }
    }

    /**
     * Asks the server which device number it now holds for the user and stores it on controlBox
     * next to the number that was sent, then saves and closes. The same 吉林 test picks the service,
     * so the query goes to the service that did the bind.
     */
    private void getBindControl() {
        if (controlBox.boxName.contains("吉林")) {
            WebApiFactory.getWebApiImpl().netRequest(GHPlatformNetRequest.INSTANCE.queryBindJL(Common.getUserCode(me)),
                    QueryBindResult.class, new HttpRequestCallBack<QueryBindResult>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(QueryBindResult result) {
                            // A null result or null data still saves and finishes, and CA then
                            // keeps its earlier value.
                            if (result != null && result.data != null) {
                                controlBox.CA = result.data.deviceNo;
                                controlBox.CATrue = Common.pushVodDeviceNo;
                            }
                            // saveAll runs before finishActivity so the entry is stored before the
                            // screen goes away.
                            saveAll();
                            finishActivity();
                            ProgressDialogUtils.hideProgressDialog();
                        }

                        @Override
                        public void onFailure(Throwable error, int errorNo, String strMsg) {
                            // On failure the screen stays open on step 3 with the bind already
                            // done on the server; only the dialog closes.
                            ProgressDialogUtils.hideProgressDialog();
                        }
                    });
        } else {
            WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.getContentDeviceNo(Common.getUserCode(me)),
                    QueryBindResultGH.class, new HttpRequestCallBack<QueryBindResultGH>() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(QueryBindResultGH result) {
                            // Same handling as the 吉林 branch: CA gets the server's device number
                            // and CATrue the number that was sent.
                            if (result != null && result.data != null) {
                                controlBox.CA = result.data.deviceNo;
                                controlBox.CATrue = Common.pushVodDeviceNo;
                            }
                            saveAll();
                            finishActivity();
                            ProgressDialogUtils.hideProgressDialog();
                        }

                        @Override
                        public void onFailure(Throwable error, int errorNo, String strMsg) {
                            ProgressDialogUtils.hideProgressDialog();
                        }
                    });
        }
    }

    /**
     * Switches between the camera view with its tip and the text field with its tip, and moves the
     * highlight between the two mode buttons; choosing scan mode also starts decoding.
     */
    private void changeCALayout() {
        if (currentCAType == 0) {
            mDBV.setVisibility(View.VISIBLE);
            cacontent.setVisibility(View.GONE);
            tv_toturail_tip.setVisibility(View.GONE);
            tv_toturail_qrcode_tip.setVisibility(View.VISIBLE);
            scanbtn.setTextColor(ContextCompat.getColor(me, R.color.white));
            manulbtn.setTextColor(ContextCompat.getColor(me, R.color.colorPrimary));

            scanbtn.setBackgroundResource(R.drawable.bg_button_green_corner);
            manulbtn.setBackgroundResource(R.color.transparent);
            startScan();
        } else {
            mDBV.setVisibility(View.GONE);
            tv_toturail_qrcode_tip.setVisibility(View.GONE);
            cacontent.setVisibility(View.VISIBLE);
            tv_toturail_tip.setVisibility(View.VISIBLE);
            scanbtn.setTextColor(ContextCompat.getColor(me, R.color.colorPrimary));
            manulbtn.setTextColor(ContextCompat.getColor(me, R.color.white));

            scanbtn.setBackgroundResource(R.color.transparent);
            manulbtn.setBackgroundResource(R.drawable.bg_button_green_corner);
        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * Wires every click, the sidebar and the brand-list scroll listener; the bottom buttons read
     * currentIndex to decide between moving a step and finishing.
     */
    @Override
    public void setEvents() {
        // Both help tips open the same tutorial screen with the same title and image.
        tv_toturail_tip.setOnClickListener(view -> {
            jump(TutorialActivity.class, new JumpParameter().put("title", "ca卡号绑定教程").put("imgResource", R.drawable.ic_tutorial_ac));
        });
        tv_toturail_qrcode_tip.setOnClickListener(view -> {
            jump(TutorialActivity.class, new JumpParameter().put("title", "ca卡号绑定教程").put("imgResource", R.drawable.ic_tutorial_ac));
        });

        scanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentCAType = 0;
                changeCALayout();
            }
        });
        manulbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentCAType = 1;
                changeCALayout();
            }
        });

        // The back arrow, the cancel link and the system back key all save whatever controlBox
        // holds, even with no CA bound, and then close.
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveAll();
                finish();
            }
        });

        tv_ac_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAll();
                finish();
            }
        });

        firstbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On step 0 this button acts as exit; on later steps it goes back one step without
                // undoing values already written to controlBox.
                if (currentIndex == 0) {
                    finishActivity();
                } else {
                    currentIndex--;
                    setCurrentStateLayout();
                }
            }
        });

        secondbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Forward button: step 0 needs a selected brand, step 1 checks operator and
                // province in secondStepFinish, and step 2 sends the bind.
                if (currentIndex == 2) {
                    fihishStep();
                } else if (currentIndex == 0) {
                    if (bandAdapterNew.getCurrentName().equals("")) {
                        toast("请选择电视机");
                    } else {
                        firstStepFinish(bandAdapterNew.getCurrentName());
                    }
                } else if (currentIndex == 1) {
                    secondStepFinish();
                }
            }
        });

        sidebarView.setSideBarLayout(new SideBarLayout.OnSideBarLayoutListener() {
            @Override
            public void onSideBarScrollUpdateItem(String word) {
                // Scrolls to one past the index of the first brand whose index word equals the
                // touched letter; with no match the list stays where it is.
                for (int i = 0; i < mList.size(); i++) {
                    String items = mList.get(i).word;
                    if (items.equals(word)) {
                        recyclerView.smoothScrollToPosition(i + 1);
                        break;
                    }
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Recording the state lets onScrolled tell real scrolling from scroll callbacks
                // that arrive without a state change.
                mScrollState = newState;
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No state reported yet, so the sidebar is left alone.
                if (mScrollState == -1){
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int position = 0;
                if (layoutManager instanceof StickyTopicItemLayoutManager) {
                    position = ((StickyTopicItemLayoutManager)layoutManager).findFirstVisibleItemPosition();
                }
                // Adapter positions are read as one ahead of mList indexes, the reverse of the
                // sidebar's +1; first visible position 5 shows the letter of mList entry 4, and
                // positions 0 and 1 both map to entry 0.
                position -= 1;
                if (position < 0) {
                    position = 0;
                }
                String item = mList.get(position).word;
                sidebarView.onItemScrollUpdateSideBarText(item);

                // Once scrolling settles, the listener goes back to ignoring onScrolled until the
                // next state change.
                if (mScrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    mScrollState = -1;
                }
            }
        });
    }

    /**
     * Tapping a brand moves on at once, using the tapped object's string form as the brand name.
     */
    private MyObjectListener myListener = new MyObjectListener() {
        @Override
        public void onHandle(Object obj) {
            firstStepFinish(String.valueOf(obj));
        }
    };
    /**
     * Tapping an operator or province entry ignores the passed object and runs the same checks as
     * the forward button, so the step only advances once both are chosen.
     */
    private MyObjectListener myListener2 = new MyObjectListener() {
        @Override
        public void onHandle(Object obj) {
            secondStepFinish();
        }
    };

    /**
     * 第一步：选择电视机品牌完成
     *
     * @param name
     */
    private void firstStepFinish(String name) {
        // controlName joins TV and box names with a plus: with tvName "T" and no box yet it is
        // "T", and with boxName "A-B" it is "T+A-B".
        controlBox.tvName = name;
        controlBox.controlName = TextUtils.isEmpty(controlBox.boxName) ? name : name + "+" + controlBox.boxName;
        controlBox.tvType = 1;  // 品牌电视机
        // type is set to 1 only outside edit mode, so an edited entry keeps its existing type.
        if (!Common.editFlag) {
            controlBox.type = 1;
        }
        // Clears both TV address fields on every brand pick.
        controlBox.tvAddress = "";
        controlBox.tvTBName = "";
        currentIndex++;
        setCurrentStateLayout();
    }

    /**
     * 第二步：选择地区完成
     */
    private void secondStepFinish() {
        // Operator is checked before province, so with neither chosen only the operator prompt
        // shows.
        if (boxAdapterNew.getCurrentYYS().equals("")) {
            toast("请选择运营商");
        } else {
            if (boxAdapterNew.getCurrentProvince().equals("")) {
                toast("请选择省份");
            } else {
                // Stored as operator-province, the format initDatas splits on '-'; operator "A"
                // and province "B" give "A-B", and with tvName "T" the controlName becomes
                // "T+A-B".
                controlBox.boxName = boxAdapterNew.getCurrentYYS() + "-" + boxAdapterNew.getCurrentProvince();
                controlBox.controlName = controlBox.tvName + "+" + controlBox.boxName;
                controlBox.boxType = 1;
                controlBox.type = 2;
                controlBox.boxAddress = "";
                controlBox.boxBTName = "";
                currentIndex++;
                setCurrentStateLayout();
                // setCurrentStateLayout has already set manual mode and applied its layout for
                // step index 2; this applies the same layout again.
                changeCALayout();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Guards against text changes that arrive before initDatas has built the brand list.
        if (mList == null || mList.size() <= 0) {
            return;
        }
        String keyword = s.toString().trim();
        // A non-empty keyword shows the matches and moves the sidebar to the first match's letter;
        // clearing the box restores the full list and the first letter.
        if (!TextUtils.isEmpty(keyword)) {
            List<BrandEntity> list = matcherSearch(keyword, mList);
            if (list.size() > 0) {
                sidebarView.onItemScrollUpdateSideBarText(list.get(0).word);
            }
            bandAdapterNew.setNewData(list);
        } else {
            sidebarView.onItemScrollUpdateSideBarText(mList.get(0).word);
            bandAdapterNew.setNewData(mList);
        }

        bandAdapterNew.notifyDataSetChanged();
    }

    /**
     * Case-insensitive literal substring search over word, pinyin, jianpin and name, keeping list
     * order; Pattern.quote makes characters such as '.' or '+' in the keyword match themselves.
     * For keyword "ab", an entry whose name is "xAbc" is kept.
     */
    public List<BrandEntity> matcherSearch(String keyword, List<BrandEntity> DataList) {
        List<BrandEntity> newDataList = new ArrayList<BrandEntity>();
        Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);
        for (int i = 0; i < DataList.size(); i++) {
            Matcher matcher1 = pattern.matcher(DataList.get(i).word);
            Matcher matcher2 = pattern.matcher(DataList.get(i).pinyin);
            Matcher matcher3 = pattern.matcher(DataList.get(i).jianpin);
            Matcher matcher4 = pattern.matcher(DataList.get(i).name);
            if (matcher1.find() || matcher2.find() || matcher4.find() || matcher3.find()) {
                newDataList.add(DataList.get(i));
            }
        }
        return newDataList;
    }

    /**
     * Builds mList from Common.tvBrandList and Common.tvBrandResList read at the same index, so
     * the two arrays must line up, and sets selectedFlag 1 only for an exact name match.
     */
    private void createTestData(String name) {
        for (int i = 0; i < Common.tvBrandList.length; i++) {
            int selectedFlag = 0;
            if (Common.tvBrandList[i].equals(name)) {
                selectedFlag = 1;
            }
            BrandEntity mapItem = new BrandEntity(Common.tvBrandList[i], Common.tvBrandResList[i], selectedFlag);
            mList.add(mapItem);
        }
    }

    /**
     * Flags an entry as selected when the saved box name contains it, so for "A-B" both the entry
     * "A" and the entry "B" are flagged; every entry gets 0 as its resource argument.
     */
    private void createTestData2(String name) {
        for (int i = 0; i < Common.cityList1.length; i++) {
            int selectedFlag = 0;
            if (name.contains(Common.cityList1[i])) {
                selectedFlag = 1;
            }
            BrandEntity mapItem = new BrandEntity(Common.cityList1[i], 0, selectedFlag);
            mBoxList.add(mapItem);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the scanner store its own state alongside the activity's.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera when the activity leaves the foreground, and the matching onResume
        // restarts it on return, whichever CA mode is shown.
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    /**
     * 存储电视机顶盒信息
     */
    private void saveAll(){
        // Nothing is stored until an operator-province pair has been chosen; a box stored while
        // the local list is empty becomes the default.
        if(!controlBox.boxName.equals("")) {
            if (ControlBoxManager.getLocalControlBoxList().size() == 0) {
                controlBox.defaultFlag = true;
            }
            ControlBoxManager.addLocalControlBox(controlBox);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not also run
        // after finish.
        if(keyCode == KeyEvent.KEYCODE_BACK){  // 返回键：保存后退出
            saveAll();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
