/*
 * Builds the "mine" page, where each entry routes to another activity, and the collect, history
 * and store-setting entries first send users who are not logged in to LoginActivity. onRefresh
 * shows the login state through tvLogin's text and tv_logout's visibility. It runs at the end of
 * setEvents, after a logout confirmation clears the stored "user_info" preference, and on each
 * LoginEvent from EventBus. The fragment registers with EventBus in initViews and unregisters in
 * onDestroy. The version-update entry asks the platform API for update info and, when a download
 * URL comes back, hands it to DownloadInstaller together with the StartActivityLauncher built in
 * initViews.
 */
package com.obrotix.mobilecontrol.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.anylife.downloadinstaller.DownloadInstaller;
import com.anylife.downloadinstaller.DownloadProgressCallBack;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.HomePageActivity;
import com.obrotix.mobilecontrol.activity.LoginActivity;
import com.obrotix.mobilecontrol.activity.MobileControlList;
import com.obrotix.mobilecontrol.activity.MyCollectActivity;
import com.obrotix.mobilecontrol.activity.MyReverseActivity;
import com.obrotix.mobilecontrol.activity.MyWatchHistoryActivity;
import com.obrotix.mobilecontrol.activity.SettingActivity;
import com.obrotix.mobilecontrol.activity.TestUserActivity;
import com.obrotix.mobilecontrol.activity.TutorialActivity;
import com.obrotix.mobilecontrol.activity.VoiceSearActivity;
import com.obrotix.mobilecontrol.activity.WebVieActivity;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.entity.DialogTwoBtnInterface;
import com.obrotix.mobilecontrol.entity.LoginEvent;
import com.obrotix.mobilecontrol.request.entity.UpdateVersionEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.DialogBuild;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.CommonDialog;
import com.obrotix.mobilecontrol.widgets.GrpRightArrow;
import com.obrotix.mobilecontrol.widgets.SystemUtil;
import com.obrotix.mobilecontrol.widgets.VoiceSuspendView;
import com.dylanc.activityresult.launcher.StartActivityLauncher;
import com.tools.baseframework.BaseFragment;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.NightModeUtil;
import com.tools.baseframework.util.SharedPreferencesUtil;
import com.tools.baseframework.util.toast.Toaster;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Layout(R.layout.fragment_mine)
public class MinePageFragment extends BaseFragment<HomePageActivity>{

    @BindView(R.id.changeSkin)
    private GrpRightArrow changeSkin;
    @BindView(R.id.myDevice)
    private GrpRightArrow myDevice;
    @BindView(R.id.myNews)
    private GrpRightArrow myNews;
    @BindView(R.id.questions)
    private GrpRightArrow questions;
    @BindView(R.id.cl_history)
    private ConstraintLayout cl_history;
    @BindView(R.id.cl_collect)
    private ConstraintLayout cl_collect;
    @BindView(R.id.tv_logout)
    private TextView tv_logout;
    @BindView(R.id.rl_avator)
    private RelativeLayout rlAvator;
    @BindView(R.id.tv_login)
    private TextView tvLogin;
    @BindView(R.id.tv_register)
    private TextView tvRegister;
    @BindView(R.id.version_update)
    private GrpRightArrow version_update;
    @BindView(R.id.setting)
    private GrpRightArrow setting;
    @BindView(R.id.viewGrpStoreSetting)
    private GrpRightArrow viewGrpStoreSetting;
    @BindView(R.id.voiceBtn)
    private VoiceSuspendView voiceBtn;


    /**
     * Kept as a field so the dialog's own button callbacks can dismiss it; each successful update
     * response replaces it with a new dialog.
     */
    CommonDialog updateDialog = null;
    /**
     * Created in initViews and passed to DownloadInstaller, so an update can only start after
     * initViews has run.
     */
    private StartActivityLauncher startActivityLauncher;

    @Override
    public void initViews() {
        // EventBus throws if the same subscriber registers twice, so a repeated initViews must not
        // register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        startActivityLauncher = new StartActivityLauncher(this);
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void setEvents() {
        // Same gate as history and store setting: a logged-out user goes to LoginActivity and
        // never reaches the target screen.
        cl_collect.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                jump(LoginActivity.class);
                return;
            }
            jump(MyCollectActivity.class);
        });
        voiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(VoiceSearActivity.class);
            }
        });

        cl_history.setOnClickListener(v -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                jump(LoginActivity.class);
                return;
            }
            jump(MyWatchHistoryActivity.class);
        });

        myDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jump(MobileControlList.class,new JumpParameter().put("finishself",1));
            }
        });

        myNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump(TutorialActivity.class, new JumpParameter().put("title", "遥控器绑定教程").put("imgResource", R.drawable.ic_toturail_control));
            }
        });

        // Captured once when setEvents runs, so both the dialog text and the value written below
        // come from the mode at that moment; the app restart rebuilds it.
        boolean isDark = NightModeUtil.isNightMode(getContext());
        String restartTip = String.format("设置(%s)需要重启APP才能生效", isDark ? "浅色模式":"深色模式");
        changeSkin.setOnClickListener((view -> DialogBuild.show(changeSkin,
                restartTip,
                "确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Order matters: first set the system-mode flag, then store the inverted
                        // night mode. After 300 ms, apply it with initNightMode and restart the
                        // app; postDelayed makes that step run after this click handler returns.
                        NightModeUtil.setSystemMode(true);
                        NightModeUtil.setNightMode(!isDark);
                        changeSkin.postDelayed(()->{
                            NightModeUtil.initNightMode(false,!isDark);
                            SystemUtil.restartApp(getActivity());
                        },300);

                    }
                })));

        // Tapping the avatar goes through logout(): a confirmation when logged in, otherwise
        // LoginActivity.
        rlAvator.setOnClickListener(v -> logout());

        tvLogin.setOnClickListener((v -> {
            // Same flow as logout(): when logged in, confirm, then clear "user_info" and refresh
            // the labels; otherwise open LoginActivity.
            if (UserInfoManager.INSTANCE.isLogin()){
                DialogBuild.show(tvLogin,
                        String.format("用户（%s）确认是否要退出？", UserInfoManager.getUserInfo().phoneNumber),
                        "确认",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                // Logging out here means writing an empty "user_info" string; onRefresh then
                // checks UserInfoManager again to redraw the labels.
                SharedPreferencesUtil.putString("user_info","");
                onRefresh();
            }
        });
            } else {
                jump(LoginActivity.class);
            }
        }));
        tvRegister.setOnClickListener(v -> jump(TestUserActivity.class));

        viewGrpStoreSetting.setOnClickListener((view -> {
            if (!UserInfoManager.INSTANCE.isLogin()) {
                jump(LoginActivity.class);
                return;
            }
            jump(MyReverseActivity.class);
        }));
        version_update.setOnClickListener(v -> {
            updateApp();

        });
        tv_logout.setOnClickListener(v ->logout());

        questions.setOnClickListener(v-> {
            // The help page is a bundled asset loaded by path, so it needs no network.
            jump(WebVieActivity.class, new JumpParameter().put("title", "常见问题").put("url", "file:///android_asset/html_questions.html"));

        });

        setting.setOnClickListener(v-> jump(SettingActivity.class));


        //检查登录
        onRefresh();
    }

    /**
     * Shows a progress dialog in onStart, and both onSuccess and onFailure hide it. A response
     * with a usable download URL gets an update dialog; any other response gets a one-button
     * "already latest" dialog.
     */
    private void updateApp() {
        WebApiFactory.getWebApiImpl()
                .netRequest(PlatformNetRequest.getYkqAppUpdateByAppVersionNumber(getContext()), UpdateVersionEntity.class,
                        new HttpRequestCallBack<UpdateVersionEntity>() {

                            @Override
                            public void onStart() {
                                ProgressDialogUtils.showProgressDialog(me,"");
                            }

                            @Override
                            public void onSuccess(UpdateVersionEntity baseResult) {
                                // All three conditions must hold. For example, code 200 with data
                                // and a non-empty downloadUrl offers the update, while code 200
                                // with an empty downloadUrl, null data, or code 500 shows the
                                // "already latest" dialog instead.
                                if (baseResult.code == 200 && baseResult.data != null &&!TextUtils.isEmpty(baseResult.data.downloadUrl)) {
                                    updateDialog = new CommonDialog(getContext(), R.drawable.ic_update_version, "发现新版本", baseResult.data.appDesc, "立即更新", new DialogTwoBtnInterface() {
                                        @Override
                                        public void leftBtnInterface() {
                                            // The left button closes the dialog, then downloads
                                            // and installs from downloadUrl; the right button does
                                            // nothing.
                                            if(updateDialog!=null) updateDialog.dismiss();
                                            // The callback only logs progress and prints
                                            // exceptions, and onInstallStart is empty, so the page
                                            // shows no download UI itself.
                                            DownloadInstaller downloadInstaller = new DownloadInstaller(getContext(), baseResult.data.downloadUrl, startActivityLauncher, new DownloadProgressCallBack() {
                                                @Override
                                                public void onInstallStart() {

                                                }


                                                @Override
                                                public void downloadProgress(int i) {
                                                    Log.e("PROGRESS", "Progress" + i);
                                                }

                                                @Override
                                                public void downloadException(Exception e) {
                                                    e.printStackTrace();
                                                }

                                            });
                                            downloadInstaller.start();
                                        }

                                        @Override
                                        public void rightBtnInterface() {

                                        }
                                    });
                                    updateDialog.show();
                                } else {
                                    updateDialog = new CommonDialog(getContext(), R.drawable.ic_update_version, "发现新版本", "当前已是最新版本！", "确定", new DialogTwoBtnInterface() {
                                        @Override
                                        public void leftBtnInterface() {
                                            if(updateDialog!=null)updateDialog.dismiss();
                                        }

                                        @Override
                                        public void rightBtnInterface() {

                                        }
                                    });
                                    updateDialog.show();

                                }
                                // Logged and the progress dialog hidden only after one of the two
                                // dialogs has been shown.
                                Log.i("LoginActivity", "baseResult:" + baseResult.toString());
                                ProgressDialogUtils.hideProgressDialog();
                            }

                            @Override
                            public void onFailure(Throwable e, int errorNo, String strMsg) {
                                ProgressDialogUtils.hideProgressDialog();
                                // On a failed request the user sees the same text as in the
                                // no-update case.
                                Toaster.build(getContext()).show("当前已是最新版本！");
                            }
                        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check pairs with the one in initViews, so unregistering never runs for
        // a fragment that isn't registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Shared by the avatar and tv_logout: when logged in, show a confirmation with the stored
     * phone number, and on confirm clear "user_info" and refresh; otherwise open LoginActivity.
     */
    private void logout() {
        if (UserInfoManager.INSTANCE.isLogin()) {
            DialogBuild.show(tvLogin,
                    String.format("用户（%s）确认是否要退出？", UserInfoManager.getUserInfo().phoneNumber),
                    "确认",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferencesUtil.putString("user_info","");
                            onRefresh();
                        }
                    });
        } else {
            jump(LoginActivity.class);
        }
    }

    /**
     * Sticky delivery replays the last LoginEvent posted with postSticky when the fragment
     * registers, so a login that happened earlier still refreshes the page. Main-thread mode is
     * needed because onRefresh touches views.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        Log.i("MinePageFragment", "LoginEvent....");
        onRefresh();
    }

    /**
     * Two states: when logged in, tvLogin shows a logged-in line plus the phone number and
     * tv_logout is shown; otherwise tvLogin reads as a login prompt and tv_logout is GONE.
     */
    public void onRefresh(){
        if (UserInfoManager.INSTANCE.isLogin()) {
            tvLogin.setText("已登录\n" + UserInfoManager.getUserInfo().phoneNumber);
            tv_logout.setVisibility(View.VISIBLE);
        }else{
            tvLogin.setText("登录");
            tv_logout.setVisibility(View.GONE);

        }
    }

}
