/*
 * Hosts the home screen: a view pager of four fragments (index, channel, video, mine) with a
 * bottom bar whose tabs switch pages. A separate control button opens ControlActivity for the
 * default saved control box. Tabs 1 and 2 and the control button first check the locally saved
 * control-box list, and show a bind-device dialog when it is empty. Page changes, whether from
 * swipes or from clicks, come back through TabOnPageChangeListener, which keeps the bar's selected
 * state in step. setEvents also starts a version check that can offer a download-and-install
 * dialog, and two back presses within two seconds exit the app.
 */
package com.obrotix.mobilecontrol.activity.index;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.anylife.downloadinstaller.DownloadInstaller;
import com.anylife.downloadinstaller.DownloadProgressCallBack;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.BindDeviceNewActivity;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.activity.ControlActivity;
import com.obrotix.mobilecontrol.activity.index.adapter.FragmentIndexAdapter;
import com.obrotix.mobilecontrol.activity.index.customview.MyViewPager;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.entity.DialogTwoBtnInterface;
import com.obrotix.mobilecontrol.entity.MyObjectListener;
import com.obrotix.mobilecontrol.fragment.ChannelPageFragmentNew;
import com.obrotix.mobilecontrol.fragment.IndexFragment;
import com.obrotix.mobilecontrol.fragment.MinePageFragment;
import com.obrotix.mobilecontrol.fragment.VideoPageFragment;
import com.obrotix.mobilecontrol.fragment.WeekViewPointFragment;
import com.obrotix.mobilecontrol.request.entity.UpdateVersionEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.widgets.CommonDialog;
import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.igexin.sdk.PushManager;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.AppManager;
import com.tools.baseframework.util.JumpParameter;

import java.util.ArrayList;
import java.util.List;

@Layout(R.layout.activity_main2)
@DarkStatusBarTheme(true)
public class MainActivity extends BaseActivity {

    /**
     * view pager 装载的视图
     */
    private List<BaseFragment> mFragments;

    /**
     * 自定义view pager 适配器
     */
    private FragmentIndexAdapter mFragmentIndexAdapter;


    /**
     * The fragments are created with the activity, so initDatas can set listeners on indexFragment
     * before handing them to the adapter.
     */
    private IndexFragment indexFragment = new IndexFragment();
    private VideoPageFragment videoFragment = new VideoPageFragment();
    private ChannelPageFragmentNew channelFragment = new ChannelPageFragmentNew();
    private MinePageFragment mineFragment = new MinePageFragment();
    private WeekViewPointFragment viewPointFragment = new WeekViewPointFragment();



    @BindView(R.id.index_fl_bottom_bar)
    private FrameLayout index_fl_bottom_bar;

    @BindView(R.id.index_bottom_bar_home)
    private LinearLayout index_bottom_bar_home;
    @BindView(R.id.index_bottom_bar_live_state)
    private LinearLayout index_bottom_bar_live;
    @BindView(R.id.index_bottom_bar_integral)
    private LinearLayout index_bottom_bar_video;
    @BindView(R.id.index_bottom_bar_me)
    private LinearLayout index_bottom_bar_me;
    @BindView(R.id.index_bottom_bar_control)
    private ImageView index_bottom_bar_control;


    @BindView(R.id.index_bottom_bar_home_image)
    private ImageView index_bottom_bar_home_image;
    @BindView(R.id.index_bottom_bar_live_image)
    private ImageView index_bottom_bar_live_state_image;
    @BindView(R.id.index_bottom_bar_video_image)
    private ImageView index_bottom_bar_video_image;
    @BindView(R.id.index_bottom_bar_me_image)
    private ImageView index_bottom_bar_me_image;


    @BindView(R.id.index_vp_fragment_list_top)
    private MyViewPager index_vp_fragment_list_top;//上方customview pager



    @BindView(R.id.index_rl_contain)
    private RelativeLayout index_rl_contain;
    /**
     * Created in initViews and passed to DownloadInstaller when the user accepts an update.
     */
    private StartActivityLauncher startActivityLauncher;


    /**
     * elapsedRealtime of the last back press that showed the exit toast. It starts at 0, so a
     * first press made more than two seconds after boot shows the toast.
     */
    private long exitTime;//双击返回退出的实现


    @Override
    public void initViews() {
        startActivityLauncher = new StartActivityLauncher(this);
    }




    @Override
    public void initDatas(JumpParameter parameter) {
        PushManager.getInstance().initialize(this);

        //添加viewpager数据项
        mFragments = new ArrayList<>();

        // Objects passed up by the index fragment are forwarded to ChannelDetailActivity as the
        // ChannelInfo parameter.
        indexFragment.setListener(new MyObjectListener() {
            @Override
            public void onHandle(Object object) {
                jump(ChannelDetailActivity.class, new JumpParameter().put("ChannelInfo", object));
            }
        });

        // Lets the index fragment switch the pager itself. Passing false jumps without animation,
        // and onPageSelected then updates the bottom bar.
        indexFragment.setClickIndexListener(new IndexFragment.ClickIndexListener() {
            @Override
            public void onClickIndex(int index) {
                index_vp_fragment_list_top.setCurrentItem(index,false);
            }
        });

        // The order of adding sets the page indices the tabs rely on: 0 index, 1 channel, 2 video,
        // 3 mine.
        mFragments.add(indexFragment);
        mFragments.add(channelFragment);
        mFragments.add(videoFragment);
        mFragments.add(mineFragment);
        mFragmentIndexAdapter = new FragmentIndexAdapter(getSupportFragmentManager(), mFragments);
        index_vp_fragment_list_top.setAdapter(mFragmentIndexAdapter);
        //默认在首页，首页则为选中状态
        index_bottom_bar_home.setSelected(true);
        //设置vp的item
        index_vp_fragment_list_top.setCurrentItem(0);
        //设置预加载
        index_vp_fragment_list_top.setOffscreenPageLimit(3);
        //设置滑动监听
        index_vp_fragment_list_top.addOnPageChangeListener(new TabOnPageChangeListener());
    }



    /**
     * Tab numbers 0 to 3 map to pager pages. Number 4 is not a page but the control action handled
     * in TabOnClickListener.
     */
    @Override
    public void setEvents() {
        //底部tab 点击切换
        //底部 首页
        index_bottom_bar_home.setOnClickListener(new TabOnClickListener(0));
        //底部 直播
        index_bottom_bar_live.setOnClickListener(new TabOnClickListener(1));
        //底部 视频
        index_bottom_bar_video.setOnClickListener(new TabOnClickListener(2));
        //底部 我的
        index_bottom_bar_me.setOnClickListener(new TabOnClickListener(3));
        //底部 控制
        index_bottom_bar_control.setOnClickListener(new TabOnClickListener(4));

        //更新检测
        updateApp();
    }


    /**
     * Kept in a field so the left-button handler can dismiss it and clear the reference. Each call
     * to BindDeviceTip replaces it with a new dialog.
     */
    CommonDialog bindDevicDialog = null;
    private void BindDeviceTip(){
        // The left button dismisses the dialog and then opens BindDeviceNewActivity. The
        // right-button callback is empty here.
        bindDevicDialog = new CommonDialog(this, R.drawable.ic_bind_warn,
                "未绑定设备",
                "您尚未绑定设备\n请绑定以后再进行操作",
                "前往绑定",
                new DialogTwoBtnInterface() {
                    @Override
                    public void leftBtnInterface() {
                        if(bindDevicDialog != null){
                            bindDevicDialog.dismiss();
                            bindDevicDialog = null;
                        }
                        jump(BindDeviceNewActivity.class);
                    }

                    @Override
                    public void rightBtnInterface() {

                    }
                });

        bindDevicDialog.show();
    }

    /**
     * 自定义tab 点击事件
     */
    public class TabOnClickListener implements View.OnClickListener {

        /**
         * Tab number given at construction: 0 to 3 are pager pages and 4 is the control button.
         */
        private int index = 0;

        public TabOnClickListener(int i){
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Control button: with no saved boxes the bind tip is shown. Otherwise the first box
            // whose defaultFlag is set becomes Common.controlBox and ControlActivity opens. If no
            // box is flagged, for example two boxes both unflagged, defaultIndex stays -1 and the
            // click does nothing.
            if(index == 4){
                List<ControlBoxEntity> list = ControlBoxManager.getLocalControlBoxList();
                if(list.size() == 0){
                    BindDeviceTip();
                }else{

                    int defaultIndex = -1;
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).defaultFlag) {
                            defaultIndex = i;
                            break;
                        }
                    }
                    // This range check is what turns the -1 case, where no box is flagged, into a
                    // no-op.
                    if(defaultIndex >=0 && defaultIndex < list.size()) {
                        Common.controlBox = list.get(defaultIndex);
                        jump(ControlActivity.class);
                    }
                }
            }else if(index  == 1 || index == 2){
                // Tabs 1 and 2 also need at least one saved box. With one or more saved boxes they
                // switch the page without animation; with none they show the bind tip and the page
                // stays put.
                List<ControlBoxEntity> list = ControlBoxManager.getLocalControlBoxList();

                if(list.size() == 0){
                    BindDeviceTip();
                }else{
                    index_vp_fragment_list_top.setCurrentItem(index,false);
                }

            }else{
                // Tabs 0 and 3 switch pages without any device check.
                index_vp_fragment_list_top.setCurrentItem(index,false);
            }

        }
    }


    /**
     * 重置底部 tab 的选中状态
     */
    private void resetTextView(){
        // Clears only the four page tabs. The control image takes no part in selection, so it is
        // not reset.
        index_bottom_bar_home.setSelected(false);
        index_bottom_bar_live.setSelected(false);
        index_bottom_bar_video.setSelected(false);
        index_bottom_bar_me.setSelected(false);
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first press, or any press more than 2000 ms after the last toast, shows the toast and
        // restarts the window. A press within 2000 ms exits through AppManager. Example: presses
        // at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms show the toast again.
        // Returning true consumes the back key in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SystemClock.elapsedRealtime() - exitTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = SystemClock.elapsedRealtime();
            } else {
                AppManager.getInstance().exit(me);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }





    /**
     * viewpager页切换监听
     */
    public class TabOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // All four tabs are cleared first, so exactly one is selected for positions 0 to 3,
            // which are the only pages the adapter holds.
            resetTextView();
            switch (position) {
                case 0:
                    index_bottom_bar_home.setSelected(true);
                    break;
                case 1:
                    index_bottom_bar_live.setSelected(true);
                    break;
                case 2:
                    index_bottom_bar_video.setSelected(true);
                    break;
                case 3:
                    index_bottom_bar_me.setSelected(true);
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    /**
     * 升级
     */
    CommonDialog updateDialog = null;

    private void updateApp(){

        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqAppUpdateByAppVersionNumber(this),
                UpdateVersionEntity.class,
                new HttpRequestCallBack<UpdateVersionEntity>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(UpdateVersionEntity baseResult) {
                        // A dialog is shown only when code is 200 and data carries a non-empty
                        // downloadUrl. Any other response just falls through to the log line.
                        if(baseResult.code == 200 && baseResult.data != null && !TextUtils.isEmpty(baseResult.data.downloadUrl))
                        {
                            // appDesc becomes the dialog message, and the left button starts the
                            // update.
                            updateDialog = new CommonDialog(MainActivity.this,
                                    R.drawable.ic_update_version,
                                    "发现新版本",
                                    baseResult.data.appDesc,
                                    "立即更新",
                                    new DialogTwoBtnInterface() {
                                        @Override
                                        public void leftBtnInterface() {
                                            // Only dismisses the dialog; unlike the bind dialog,
                                            // the reference is not cleared.
                                            if(updateDialog != null){
                                                updateDialog.dismiss();
                                            }

                                            // The installer gets this activity, the download url
                                            // and the launcher from initViews. Download progress
                                            // is only logged and exceptions are only printed.
                                            DownloadInstaller downloadInstaller = new DownloadInstaller(MainActivity.this, baseResult.data.downloadUrl,startActivityLauncher, new DownloadProgressCallBack() {
                                                @Override
                                                public void onInstallStart() {

                                                }

                                                @Override
                                                public void downloadProgress(final int progress) {
                                                    Log.e("PROGRESS", "Progress" + progress);

                                                }

                                                @Override
                                                public void downloadException(Exception exception) {
                                                    exception.printStackTrace();
                                                }
                                            });
                                            downloadInstaller.start();
                                        }

                                        @Override
                                        public void rightBtnInterface() {

                                        }
                                    });

                            updateDialog.show();
                        }

                        // Logged for every successful response, whether or not a dialog was shown.
                        Log.i("HomeActivity", "baseResult:"+baseResult.toString());
                    }

                    // Failures are ignored, so a failed check shows the user nothing.
                    @Override
                    public void onFailure(Throwable error, int code, String msg) {

                    }


                });

    }

}
