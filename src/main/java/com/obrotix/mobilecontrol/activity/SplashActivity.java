/*
 * Entry screen that gates the app on privacy consent, then routes to either a tutorial or the main
 * screen. initDatas reads a stored consent flag: with consent it waits 1.5 s, and without it it
 * shows a non-cancelable policy dialog whose accept button stores the flag. goNext picks the next
 * screen from a stored tutorial flag and finishes the splash. onCreate handles recreation and
 * relaunch into an existing task.
 */
package com.obrotix.mobilecontrol.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.DialogTwoBtnInterface;
import com.obrotix.mobilecontrol.utils.SpUtils;
import com.obrotix.mobilecontrol.widgets.PolicyDialog;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;

@Layout(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A non-null saved state means the system is recreating this splash. Instead it relaunches
        // itself with NEW_TASK and CLEAR_TASK, which discards the existing task and starts the
        // flow again.
        if (savedInstanceState != null) {
            Intent mainIntent = new Intent(this, SplashActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(mainIntent);
            return;
        } else {
            // This flag is set when the launch only brought an already running task to the front;
            // the splash finishes so it does not sit over that task.
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
                finish();
                return;
            }
        }
    }

    @Override
    public void initViews() {


    }

    @Override
    public void initDatas(JumpParameter parameters) {
        // Defaults to false, so a first launch with no stored flag shows the consent dialog.
        boolean userPrivate = SpUtils.readBooleanConfig(Common.key_user_private, false);
        if (userPrivate) {
            // A no-argument Handler is bound to the calling thread's looper, so goNext runs on
            // that thread after 1500 ms.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    goNext();

                }
            }, 1500);
        } else {
            showUserPrivateDialog();
        }

    }

    private void showUserPrivateDialog() {
        SpannableStringBuilder msg = new SpannableStringBuilder();
        msg.append("        请你务必审慎阅读充分理解\"隐私政策和用户协议\"条款，包括但不限于：\n");
        msg.append("        为了向你提供浏览使用时、内容分享等服务，我们需要手机蓝牙相关权限、定位相关权限、系统窗口权限、红外相关权限、前台服务权限、存储相关权限、蓝牙和设备功能声明、音频录制、网络相关权限、振动、可选硬件,用于帮助你在视频播放模块中位置信息获取、操作日志等个人信息并管理你的授权，你可以阅读");
        // These titles carry no spans and are plain text in the message; the clickable links are
        // built separately below.
        SpannableString agreementTitle = new SpannableString("《用户协议》");
        msg.append(agreementTitle);
        msg.append("及");
        SpannableString privacyTitle = new SpannableString("《隐私条款》");
        msg.append(privacyTitle);
        msg.append("了解详细信息。");
        msg.append("\n");
        msg.append("        如果您同意，请点击“同意”开始接受我们的服务");

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();

        SpannableString privacyLink = new SpannableString("隐私条款");
        // The span from 0 to 4 covers the whole four-character label. Tapping it opens CodeWebView
        // with urlType 1 for the privacy terms, while the agreement link below uses 0.
        privacyLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jump(CodeWebView.class, new JumpParameter().put("urlType", 1));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Only the privacy link is recoloured; the agreement link keeps the default link
                // drawing from super.
                ds.setColor(Color.parseColor("#219777"));
            }
        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(privacyLink);

        spannableStringBuilder.append("、");
        SpannableString agreementLink = new SpannableString("用户协议");
        agreementLink.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                jump(CodeWebView.class, new JumpParameter().put("urlType", 0));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }
        }, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(agreementLink);
        spannableStringBuilder.append("、");
        spannableStringBuilder.append("与第三方信息共享和SDK服务清单");

        // Declining finishes the splash without storing consent, so the dialog returns on the next
        // launch. Accepting stores consent before moving on.
        PolicyDialog policyDialog = new PolicyDialog(me, new DialogTwoBtnInterface() {
            @Override
            public void leftBtnInterface() {
                finish();
            }

            @Override
            public void rightBtnInterface() {
                SpUtils.writeBooleanConfig(Common.key_user_private, true);
                goNext();
            }
        }, msg, spannableStringBuilder);
        // Not cancelable, so a back press or outside tap cannot dismiss it without a choice.
        policyDialog.setCancelable(false);
        policyDialog.show();
    }

    @Override
    public void setEvents() {
        gonext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    @BindView(R.id.gonext)
    private RelativeLayout gonext;
    /**
     * The tutorial flag defaults to false, so the tutorial opens until something sets it. Both
     * paths finish the splash, keeping it off the back stack.
     */
    private void goNext(){
        Log.i("test","========>"+SpUtils.readBooleanConfig(Common.key_tutorial_controller, false));
        if (!SpUtils.readBooleanConfig(Common.key_tutorial_controller, false)) {
            jump(TutorialActivity.class, new JumpParameter().put("title", "遥控器绑定教程").put("imgResource", R.drawable.ic_toturail_control).put("from", 1));
        } else {
            jump(MainActivity.class);
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
