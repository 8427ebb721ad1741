/*
 * Lets a user reset a password by phone: the code button asks the server to send an SMS code, and
 * the submit button checks all inputs before sending phone, code and new password through
 * WebApiFactory. When the SMS reply carries code 200, startTimer runs a 60-second countdown on the
 * code button's label. The timerRunning flag stops a second countdown from starting while one is
 * running, and onDestroy cancels the timer. A progress dialog covers the submit request from its
 * start until either callback ends it.
 */
package com.obrotix.mobilecontrol.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.request.entity.UserInfoEntity;
import com.obrotix.mobilecontrol.request.entity.VerifyCodeEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ProgressDialogUtils;
import com.obrotix.mobilecontrol.widgets.CommonEditView;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.toast.Toaster;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Layout(R.layout.activity_forget_pwd)
@DarkStatusBarTheme(true)
public class ForgetPwdActivity extends BaseActivity {
    @BindView(R.id.cev_phone_num)
    private CommonEditView cevPhoneNum;
    @BindView(R.id.img_back)
    private ImageView imageViewBack;
    @BindView(R.id.cev_code)
    private CommonEditView cevCode;
    @BindView(R.id.cev_first_pwd)
    private CommonEditView cevFirstPwd;
    @BindView(R.id.cev_second_code)
    private CommonEditView cevSecondPwd;
    @BindView(R.id.tv_register)
    private TextView tvRegister;
    private CountDownTimer countDownTimer;
    private boolean timerRunning;
    private Context context;
    /**
     * Each lookahead requires at least one letter, one digit, and one non-word character or
     * underscore, and .{8,} requires eight or more characters in total; for example "abc12345"
     * fails for lack of a special character, while "abc1234!" passes.
     */
    private static final String PASSWORD_PATTERN = "^(?=.*[a-zA-Z])(?=.*\\d)(?=.*[\\W_]).{8,}$";

    @Override
    public void initViews() {
        // Kept so the anonymous listeners below can hand the activity to Toaster.
        context=this;
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cevCode.getTvCode().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked before the SMS request; the 11-digit length rule
                // applies only on submit.
                if(TextUtils.isEmpty(cevPhoneNum.getText())){
                    Toaster.build(context).show("手机号码不能为空");
                    return;
                }

                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.smsSend(cevPhoneNum.getText()),
                        VerifyCodeEntity.class,
                        new HttpRequestCallBack<VerifyCodeEntity>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(VerifyCodeEntity entity) {
                                // A network success can still carry a server error code, and only
                                // 200 starts the countdown. The button stays clickable during a
                                // countdown, and a repeat success is ignored by startTimer's
                                // guard.
                                if (entity.code != 200) {
                                    Toaster.build(context).show("验证码获取失败：" + entity.msg);
                                    return;
                                }
                                // With a 1000 ms tick this redraws the label about once a second
                                // for 60 seconds.
                                startTimer(60000L);
                                Log.i("LoginActivity", "sms baseResult:" + entity.toString());
                            }

                            @Override
                            public void onFailure(Throwable t, int code, String info) {
                                Log.i("LoginActivity", "onFailure:" + code +" " +info);
                                Toaster.build(context).show("验证码获取失败："+info);
                            }
                        }
                );
            }
        });
        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order: both password fields, code, password strength,
                // match, phone empty, then phone length. The first failing check shows its toast
                // and stops the submit.
                if(TextUtils.isEmpty(cevFirstPwd.getText())||TextUtils.isEmpty(cevSecondPwd.getText())){
                    Toaster.build(context).show("输入密码和确认密码都不能为空");
                    return;
                }
                if(TextUtils.isEmpty(cevCode.getText())){
                    Toaster.build(context).show("验证码不能为空");
                    return;
                }

                if(!isValidPassword(cevFirstPwd.getText())){
                    Toaster.build(context).show("密码不少于8为位，必须包含特殊字符，字母和数字。");
                    return;
                }

                // Exact string comparison, done only after the first password has already passed
                // the pattern.
                if(!cevFirstPwd.getText().equals(cevSecondPwd.getText())){
                    Toaster.build(context).show("两次密码不一致");
                    return;
                }

                if(TextUtils.isEmpty(cevPhoneNum.getText())){
                    Toaster.build(context).show("手机号码不能为空");
                    return;
                }


                // Only the length is checked, so any 11 characters pass here.
                if(cevPhoneNum.getText().length()!=11){
                    Toaster.build(context).show("手机号码不正确");
                    return;
                }



                WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.retrievePassword(
                                cevPhoneNum.getText(),
                                cevCode.getText(),
                                cevFirstPwd.getText(),
                                cevFirstPwd.getText()),
                        UserInfoEntity.class,
                        new HttpRequestCallBack<UserInfoEntity>() {
                            @Override
                            public void onStart() {
                                // The dialog opens when the request starts and is hidden in both
                                // onSuccess and onFailure, so every reply dismisses it.
                                ProgressDialogUtils.showProgressDialog(me,"修改中...");
                            }

                            @Override
                            public void onSuccess(UserInfoEntity baseResult) {
                                // The activity closes only on code 200. Any other code shows the
                                // server message and keeps the input for another try.
                                if(baseResult.code!=200) {
                                    Toaster.build(context).show(baseResult.msg);
                                }else{
                                    finish();
                                }
                                Log.i("LoginActivity", "baseResult:" + baseResult.toString());
                                ProgressDialogUtils.hideProgressDialog();
                            }

                            @Override
                            public void onFailure(Throwable t, int code, String info) {
                                Toaster.build(context).show(info);
                                ProgressDialogUtils.hideProgressDialog();
                            }
                        }
                );
            }
        });
    }

    /**
     * Compiles the pattern on every call; matches() requires the whole string, not just a part of
     * it, to fit PASSWORD_PATTERN.
     */
    public  static boolean isValidPassword(String password) {
        Pattern pattern = Pattern.compile(PASSWORD_PATTERN);
        Matcher matcher = pattern.matcher(password);
        return matcher.matches();
    }

    /**
     * The label shows whole seconds by integer division, so 59,400 ms left displays as 59.
     */
    private void startTimer(long time){
        if(timerRunning){
            return;
        }
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                cevCode.getTvCode().setText(String.format("%s秒后重新获取",String.valueOf(millisUntilFinished/1000) ));

            }
            @Override
            public void onFinish() {
                cevCode.getTvCode().setText("重新获取验证码");
                // Clearing the flag lets the next successful SMS request start a new countdown.
                timerRunning=false;
            }
        }.start();
        // Set after start() so the guard at the top rejects overlapping countdowns.
        timerRunning=true;
    }

    @Override
    public void setEvents() {

    }

    @Override
    public void initDatas(JumpParameter param) {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The timer is null if no code was ever sent; cancelling it stops onTick from updating
        // views after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
