/*
 * Signs a user in by phone number with either a password or an SMS code, using one shared input
 * for both. Tapping one of two tabs clears and reconfigures that input and flips which label image
 * is visible. The login button reads that visibility to choose the SMS or the password request. On
 * a 200 response the user entity is stored as JSON under "user_info", a LoginEvent is posted, the
 * screen closes and a separate request updates the client id. Requesting a code disables the input
 * until the send fails or a 60 second CountDownTimer ends, and onDestroy cancels that timer.
 */
package com.obrotix.mobilecontrol.activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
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

import org.greenrobot.eventbus.EventBus;

@DarkStatusBarTheme(true)
@Layout(R.layout.activity_login_v2)
public class LoginActivity extends BaseActivity {
    @BindView(R.id.img_back)
    private ImageView imageViewBack;
    /**
     * Set to this activity in initViews and used as the Toaster context inside the network
     * callbacks; it is null until initViews runs.
     */
    private Context context;

    @BindView(R.id.cev_phone_num)
    private CommonEditView pwdPhone;
    @BindView(R.id.cev_phone_pwd)
    private CommonEditView pwdPwd;

    @BindView(R.id.tv_register)
    private TextView tvRegister;

    @BindView(R.id.tv_foget_pwd)
    private TextView tvFogetPwd;

    /**
     * Tab containers whose click handlers in initViews reconfigure pwdPwd for the chosen login
     * mode.
     */
    private RelativeLayout rlSmsLogin, rlPwdLogin;
    private TextView tvLogin;
    /**
     * The visibility of imgSmsLabel is the only record of the current mode: VISIBLE means SMS
     * login and GONE means password login.
     */
    private ImageView imgSmsLabel, imgPwdLabel;
    private TextView tvSmsLabel, tvPwdLabel;

    /**
     * Created by startTimer and cancelled in onDestroy, so its callbacks stop updating views once
     * the activity is gone.
     */
    private CountDownTimer countDownTimer;
    /**
     * Keeps startTimer from starting a second countdown; it is set true after start and set back
     * to false only in onFinish.
     */
    private boolean timerRunning;

    /**
     * Reports UserInfoManager's client id to the server after a successful login. The start and
     * failure callbacks are empty, so a failed update shows nothing to the user and only a success
     * is logged.
     */
    private void updateClientId() {
        WebApiFactory.getWebApiImpl().netRequest(
                PlatformNetRequest.updateUserClientId(UserInfoManager.INSTANCE.getClientID()), BaseResult.class, new HttpRequestCallBack<BaseResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(BaseResult baseResult) {
                Log.i("LoginActivity", ">>" + baseResult.code + "message:" + baseResult.getMsg());
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {

            }
        });
    }


    @Override
    public void initViews() {
        imageViewBack.setOnClickListener((View v) -> {
            finish();
        });
        // Assigned before any listener can fire, since the callbacks below use context for their
        // toasts.
        context = this;
        tvLogin = (TextView) findViewById(R.id.tv_login);

        imgSmsLabel = (ImageView) findViewById(R.id.img_sms_label);
        tvSmsLabel = (TextView) findViewById(R.id.tv_sms_label);
        imgPwdLabel = (ImageView) findViewById(R.id.img_pwd_label);
        tvPwdLabel = (TextView) findViewById(R.id.tv_pwd_label);

        rlSmsLogin = (RelativeLayout) findViewById(R.id.rl_sms_login);
        rlPwdLogin = (RelativeLayout) findViewById(R.id.rl_pwd_login);
        tvLogin.setOnClickListener((View v) -> {
            // Both fields are checked before any request is sent. The second toast picks the
            // password or code wording from the same mode flag that the request branch uses.
            if (TextUtils.isEmpty(pwdPhone.getText())) {
                Toaster.build(context).show("手机号不能空");
                return;
            }
            if (TextUtils.isEmpty(pwdPwd.getText())) {
                Toaster.build(context).show(imgSmsLabel.getVisibility() == View.GONE ? "密码不能为空" : "验证码不能空");
                return;
            }
            // SMS mode calls loginWithSms and password mode calls appLogin. Both callbacks handle
            // the result the same way apart from the order of finish and updateClientId.
            if (imgSmsLabel.getVisibility() == View.VISIBLE) {
                WebApiFactory.getWebApiImpl().netRequest(
                        PlatformNetRequest.loginWithSms(pwdPhone.getText(), pwdPwd.getText()), UserInfoEntity.class, new HttpRequestCallBack<UserInfoEntity>() {
                            @Override
                            public void onStart() {
                                ProgressDialogUtils.showProgressDialog(me, "登录中...");
                            }

                            @Override
                            public void onSuccess(UserInfoEntity baseResult) {
                                // A delivered response can still be a refusal: any code other than
                                // 200 shows the server's msg and keeps the screen open for another
                                // try.
                                if (baseResult.code != 200)
                                    Toaster.build(context).show(baseResult.msg);
                                else {
                                    // The whole entity is stored as JSON under the "user_info"
                                    // key, not just the user id.
                                    SharedPreferencesUtil.putString("user_info",
                                            new Gson().toJson(baseResult));
                                    EventBus.getDefault().post(new LoginEvent(baseResult.userId));
                                    // finish only schedules the activity to close, so
                                    // updateClientId below still runs and sends its request.
                                    finish();
                                    updateClientId();
                                }
                                Log.i("LoginActivity", "baseResult:" + baseResult.toString());
                                // The dialog opened in onStart is hidden on every path: after a
                                // success, after a refusal and in onFailure.
                                ProgressDialogUtils.hideProgressDialog();
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                                // Transport failures show the callback's strMsg as it is.
                                Toaster.build(context).show(strMsg);
                                ProgressDialogUtils.hideProgressDialog();
                            }
                        }
                );
            } else {
                WebApiFactory.getWebApiImpl().netRequest(
                        PlatformNetRequest.appLogin(pwdPhone.getText(), pwdPwd.getText()), UserInfoEntity.class, new HttpRequestCallBack<UserInfoEntity>() {
                            @Override
                            public void onStart() {
                                ProgressDialogUtils.showProgressDialog(me, "登录中...");
                            }

                            @Override
                            public void onSuccess(UserInfoEntity baseResult) {
                                if (baseResult.code != 200)
                                    Toaster.build(context).show(baseResult.msg);
                                else {
                                    SharedPreferencesUtil.putString("user_info",
                                            new Gson().toJson(baseResult));
                                    EventBus.getDefault().post(new LoginEvent(baseResult.userId));
                                    updateClientId();
                                    finish();
                                }
                                Log.i("LoginActivity", "baseResult:" + baseResult.toString());
                                ProgressDialogUtils.hideProgressDialog();
                            }

                            @Override
                            public void onFailure(Throwable error, int errorNo, String strMsg) {
                                Toaster.build(context).show(strMsg);
                                ProgressDialogUtils.hideProgressDialog();
                            }
                        }
                );
            }
        });

        // Switches to password mode. It bolds the password tab, hides the SMS label image (which
        // flips the mode flag), hides the send-code button, masks the input and shows the
        // show-password toggle. It also clears the typed text, so a code never carries over as a
        // password.
        rlPwdLogin.setOnClickListener((View v) -> {
            tvPwdLabel.getPaint().setFakeBoldText(true);
            imgPwdLabel.setVisibility(View.VISIBLE);
            tvSmsLabel.getPaint().setFakeBoldText(false);
            imgSmsLabel.setVisibility(View.GONE);
            pwdPwd.setTvCodeVisiableStatus(View.GONE);
            pwdPwd.setInputType(2);
            pwdPwd.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
            pwdPwd.getEditText().setText("");
            pwdPwd.getShowPwd().setVisibility(View.VISIBLE);
        });

        // Mirror of the password handler. It makes the SMS label visible, shows the send-code
        // button, removes masking by passing a null transformation and hides the show-password
        // toggle; the input is cleared here too.
        rlSmsLogin.setOnClickListener((View v) -> {
            tvPwdLabel.getPaint().setFakeBoldText(false);
            imgPwdLabel.setVisibility(View.GONE);
            tvSmsLabel.getPaint().setFakeBoldText(true);
            imgSmsLabel.setVisibility(View.VISIBLE);
            pwdPwd.setTvCodeVisiableStatus(View.VISIBLE);
            pwdPwd.setInputType(4);
            pwdPwd.getEditText().setTransformationMethod(null);
            pwdPwd.getEditText().setText("");
            pwdPwd.getShowPwd().setVisibility(View.GONE);
        });

        // Sends an SMS code to the typed phone number, which must not be empty.
        pwdPwd.getTvCode().setOnClickListener((View v) -> {
            //直接请求短信
            if (TextUtils.isEmpty(pwdPhone.getText())) {
                Toaster.build(context).show("手机号码不能为空");
                return;
            }

            // The field stays disabled from the send until the request fails or is refused, or the
            // 60 second countdown ends. After a successful send, only onFinish re-enables it.
            pwdPwd.setEnabled(false);
            WebApiFactory.getWebApiImpl().netRequest(
                    PlatformNetRequest.smsSend(pwdPhone.getText()), VerifyCodeEntity.class, new HttpRequestCallBack<VerifyCodeEntity>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(VerifyCodeEntity baseResult) {
                            // A non-200 response counts as a failed send: the message is shown and
                            // the field is re-enabled without starting the countdown.
                            if (baseResult.code != 200) {
                                Toaster.build(context).show("验证码获取失败：" + baseResult.msg);
                                pwdPwd.setEnabled(true);
                                return;
                            }
                            //计时60秒
                            startTimer(60000);
                            Log.i("LoginActivity", "sms baseResult:" + baseResult.toString());
                        }

                        @Override
                        public void onFailure(Throwable error, int errorNo, String strMsg) {
                            Log.i("LoginActivity", "onFailure:" + errorNo + " " + strMsg);
                            Toaster.build(context).show("验证码获取失败：" + strMsg);
                            pwdPwd.setEnabled(true);
                        }
                    }
            );
        });

        // Opening registration also closes the login screen, while the forgot-password handler
        // below leaves it open.
        tvRegister.setOnClickListener((View v) -> {
            jump(RegisterActivity.class);
            finish();
        });

        tvFogetPwd.setOnClickListener((View view) -> {
            jump(ForgetPwdActivity.class);
        });
    }

    /**
     * Starts a countdown of milis milliseconds that relabels the code button every second. If a
     * countdown is already running the call returns at once, so a second successful send does not
     * restart it and the field stays disabled until the first countdown finishes.
     */
    private void startTimer(long milis) {
        if (timerRunning)
            return;
        countDownTimer = new CountDownTimer(milis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 42,700 ms left shows as 42
                // seconds.
                pwdPwd.getTvCode().setText(String.format("%s秒后重新获取", String.valueOf(millisUntilFinished / 1000)));
            }

            @Override
            public void onFinish() {
                // Restores the button text and re-enables the input when the countdown ends, then
                // clears the guard so the next send can start a new timer.
                pwdPwd.getTvCode().setText("重新获取验证码");
                pwdPwd.setEnabled(true);
                timerRunning = false;
            }
        }.start();
        timerRunning = true;
    }

    @Override
    public void initDatas(JumpParameter parameter) {

    }

    @Override
    public void setEvents() {

    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The timer is null until the first successful send, hence the check. Cancelling stops
        // pending onTick and onFinish calls that would otherwise touch the views of a destroyed
        // activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
