/*
 * Registers a new account from a phone number, an SMS verification code and a password typed
 * twice. Tapping the code button requests an SMS and, if the server returns code 200, starts a
 * 60-second countdown that relabels the button until it can be used again. Tapping register checks
 * the fields locally in a fixed order and then sends the registration request. On a 200 reply it
 * stores the whole reply as JSON, posts a LoginEvent with the user id and closes the screen.
 */
package com.obrotix.mobilecontrol.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.entity.LoginEvent;
import com.obrotix.mobilecontrol.request.entity.UserInfoEntity;
import com.obrotix.mobilecontrol.request.entity.VerifyCodeEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.CommonEditView;
import com.google.gson.Gson;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.SharedPreferencesUtil;
import com.tools.baseframework.util.toast.Toaster;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

@Layout(R.layout.activity_register)
@DarkStatusBarTheme(true)
public class RegisterActivity extends BaseActivity {

    /**
     * Requires at least eight characters including a letter, a digit and a non-word character or
     * underscore; for example "abc12345" fails for lack of a symbol, while "abc1234!" passes.
     */
    private static final String PASSWORD_PATTERN = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[\\W_]).{8,}$";
    @BindView(R.id.cev_phone_num)
    private CommonEditView cevPhoneNum;
    @BindView(R.id.cev_code)
    private CommonEditView cevCode;
    @BindView(R.id.cev_first_pwd)
    private CommonEditView cevFirstPwd;
    @BindView(R.id.cev_second_code)
    private CommonEditView cevSecondPwd;
    @BindView(R.id.tv_register)
    private TextView tvRegister;
    @BindView(R.id.img_back)
    private ImageView imageViewBack;
    /**
     * Set in initViews so the callbacks below can build toasts from the activity.
     */
    private Context context;
    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;
    /**
     * Guards startTimer so a second successful SMS reply cannot start a second countdown over the
     * first.
     */
    private boolean timerRunning;


    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    public void initViews() {
        context = this;
        this.imageViewBack.setOnClickListener(view -> {
            finish();
        });

        // An empty phone number is rejected before any request is made.
        this.cevCode.getTvCode().setOnClickListener(view -> {
            if (TextUtils.isEmpty(this.cevPhoneNum.getText())) {
                Toaster.build(context).show("手机号码不能为空");
                return;
            }
            // Disabled while the SMS request is pending, and enabled again on an error reply or a
            // failure, or when the countdown ends.
            cevCode.setEnabled(false);
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.smsSend(cevPhoneNum.getText()), VerifyCodeEntity.class, new HttpRequestCallBack<VerifyCodeEntity>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(VerifyCodeEntity baseResult) {
                    // A reply that arrives but carries a code other than 200 counts as a failure,
                    // so the field is re-enabled and no countdown starts.
                    if (baseResult.code != 200) {
                        Toaster.build(context).show("验证码获取失败：" + baseResult.msg);
                        cevCode.setEnabled(true);
                        return;
                    }
                    startTimer(60000);
                    Log.i("LoginActivity", "sms baseResult:" + baseResult.toString());
                }

                @Override
                public void onFailure(Throwable error, int errorCode, String msg) {
                    Log.i("LoginActivity", "onFailure:" + errorCode + " " + msg);
                    Toaster.build(context).show("验证码获取失败：" + msg);
                    cevCode.setEnabled(true);
                }
            });

        });

        // Checks run in this order and stop at the first problem: either password empty, code
        // empty, password fails the pattern, passwords differ, phone empty, phone not exactly 11
        // characters.
        this.tvRegister.setOnClickListener(view -> {
            if (TextUtils.isEmpty(this.cevFirstPwd.getText()) || TextUtils.isEmpty(cevSecondPwd.getText())) {
                Toaster.build(context).show("输入密码和确认密码都不能为空");
                return;
            }
            if (TextUtils.isEmpty(this.cevCode.getText())) {
                Toaster.build(context).show("验证码不能为空");
                return;
            }
            if (!isValidPassword(cevFirstPwd.getText())) {
                Toaster.build(context).show("密码不少于8为位，必须包含特殊字符，字母和数字。");
                return;
            }
            if (!cevFirstPwd.getText().equals(cevSecondPwd.getText())) {
                Toaster.build(context).show("两次密码不一致");
                return;
            }
            if (TextUtils.isEmpty(this.cevPhoneNum.getText())) {
                Toaster.build(context).show("手机号码不能为空");
                return;
            }
            if (cevPhoneNum.getText().length() != 11) {
                Toaster.build(context).show("手机号码不正确");
                return;
            }
            // The progress dialog opened in onStart is hidden on both the success and the failure
            // paths.
            WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.appUserRegistration(this.cevPhoneNum.getText(), this.cevCode.getText(), cevFirstPwd.getText(), cevFirstPwd.getText()), UserInfoEntity.class, new HttpRequestCallBack<UserInfoEntity>() {
                @Override
                public void onStart() {
                    ProgressDialogUtils.showProgressDialog(me, "注册中...");

                }

                @Override
                public void onSuccess(UserInfoEntity baseResult) {
                    if (baseResult.code != 200) {
                        Toaster.build(context).show(baseResult.msg);
                    } else {
                        // Saves the entire reply, not just the id, under the "user_info" key.
                        SharedPreferencesUtil.putString("user_info", new Gson().toJson(baseResult));
                        // Announces the new user's id to subscribers before this screen closes.
                        EventBus.getDefault().post(new LoginEvent(baseResult.userId));
                        finish();
                    }
                    Log.i("LoginActivity", "baseResult:" + baseResult.toString());
                    ProgressDialogUtils.hideProgressDialog();
                }

                @Override
                public void onFailure(Throwable error, int errorCode, String msg) {
                    Toaster.build(context).show(msg);
                    ProgressDialogUtils.hideProgressDialog();
                }
            });
        });
    }

    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void setEvents() {

    }

    /**
     * Compiles the pattern on every call and matches the whole string, so input with fewer than
     * eight characters always returns false.
     */
    public static boolean isValidPassword(String password) {
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * The countdown ticks once a second; with 60000 ms the labels count down from about 59,
     * because onTick divides the remaining milliseconds by 1000 and drops the remainder.
     */
    private void startTimer(long mills) {
        if (this.timerRunning) {
            return;
        }
        this.countDownTimer = new CountDownTimer(mills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For example, 42600 ms remaining shows as 42.
                cevCode.getTvCode().setText(String.format("%s秒后重新获取", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                cevCode.getTvCode().setText("重新获取验证码");
                // Clearing the flag here allows the next successful SMS reply to start a new
                // countdown.
                timerRunning = false;
                cevCode.setEnabled(true);
            }
        }.start();
        this.timerRunning = true;
    }

    /**
     * Cancelling first stops pending ticks from writing to views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
