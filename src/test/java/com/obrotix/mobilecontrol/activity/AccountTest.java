/*
 * Drives the login, registration and password-reset screens under Robolectric against the local
 * server from Net.server(), then checks the user kept by UserInfoManager, the toasts shown and
 * whether each screen finishes. The helpers build on each other: type fills a CommonEditView's
 * inner EditText, requestCode taps a field's code button and returns the SMS code the server
 * recorded for the phone, register uses both to create an account and then empties the stored
 * user, and login drives the login screen in password or SMS mode. A LoginEvent subscriber is on
 * the default EventBus for the length of each test and collects the events posted meanwhile.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.InputType;

import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.entity.LoginEvent;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.obrotix.mobilecontrol.widgets.CommonEditView;
import com.tools.baseframework.util.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.rallevex.netrequest.dns.HttpDNSInterceptor;
import stubserver.StubServer;

/** Jobs 3, 4 and 5: login by password and by SMS code, register, reset password, against the local server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Used by register and by the password logins; it has letters, digits and a special character,
     * so it passes the register screen's password rule that rejects abcdefgh in
     * inputChecksStopBeforeSending.
     */
    private static final String PASSWORD = "abc123!x";
    private StubServer server;
    /**
     * Every LoginEvent the subscriber receives; JUnit makes a new test instance per test, so the
     * list starts empty each time.
     */
    private final List<LoginEvent> events = new ArrayList<>();

    public class Events {
        @Subscribe
        public void on(LoginEvent event) {
            events.add(event);
        }
    }

    private final Events subscriber = new Events();

    @Before
    public void setUp() {
        // Kept so requestCode can read back the SMS code the server issued for a phone number.
        server = Net.server();
        // Paired with the unregister in tearDown, so subscribers of earlier test instances do not
        // stay on the shared default bus.
        EventBus.getDefault().register(subscriber);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(subscriber);
    }

    private static CommonEditView field(Activity activity, int id) {
        // The generic findViewById infers CommonEditView from the return type; an id not on the
        // screen gives null.
        return activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        field(activity, id).getEditText().setText(text);
    }

    private String requestCode(Activity activity, int codeField, String phone) {
        // The phone number must already be typed, as every caller does just before, since the tap
        // asks for a code for that number.
        field(activity, codeField).getTvCode().performClick();
        // Two conditions: the server holds a code for this phone, and the button text has turned
        // into the countdown ending 秒后重新获取, so the screen has handled the reply before the code is
        // used.
        Net.await(() -> server.smsCode(phone) != null
                && field(activity, codeField).getTvCode().getText().toString().endsWith("秒后重新获取"));
        // Read again after the wait, so the code returned is the one the server holds once both
        // conditions were met.
        return server.smsCode(phone);
    }

    private void register(String phone) {
        // setup() takes the activity through create, start and resume so its views exist before
        // they are filled.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.cev_phone_num, phone);
        type(register, R.id.cev_code, requestCode(register, R.id.cev_code, phone));
        type(register, R.id.cev_first_pwd, PASSWORD);
        // The confirm field has the id cev_second_code; both fields get the same value so the
        // match check passes.
        type(register, R.id.cev_second_code, PASSWORD);
        register.findViewById(R.id.tv_register).performClick();
        // A successful registration also logs the user in, and that is what the wait is for.
        Net.await(() -> UserInfoManager.INSTANCE.isLogin());
        assertEquals(phone, UserInfoManager.INSTANCE.getUserPhoneNumber());
        // Empties the stored user so the steps after registering start logged out;
        // wrongPasswordShowsServerMessage relies on this when it asserts isLogin is false.
        SharedPreferencesUtil.putString("user_info", "");
    }

    private LoginActivity login(String phone, String secret, boolean sms) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The mode is picked first because one field, cev_phone_pwd, takes either the password or
        // the SMS code; in SMS mode secret is not used and may be null.
        login.findViewById(sms ? R.id.rl_sms_login : R.id.rl_pwd_login).performClick();
        type(login, R.id.cev_phone_num, phone);
        type(login, R.id.cev_phone_pwd, sms ? requestCode(login, R.id.cev_phone_pwd, phone) : secret);
        // Returns straight after the tap; each caller waits for its own outcome, the screen
        // finishing or a toast.
        login.findViewById(R.id.tv_login).performClick();
        return login;
    }

    @Test
    public void registerThenLoginByPassword() {
        register("13800000001");
        LoginActivity login = login("13800000001", PASSWORD, false);

        // A successful login ends by finishing the screen.
        Net.await(login::isFinishing);
        assertEquals("13800000001", UserInfoManager.INSTANCE.getUserPhoneNumber());
        // Registration posted one LoginEvent and this login the second, so two are expected and
        // the second carries the logged-in user's id.
        assertEquals(2, events.size());
        assertEquals(UserInfoManager.INSTANCE.getUserId(), events.get(1).getUserId());
    }

    @Test
    public void loginBySmsCodeStartsCountdown() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_sms_login).performClick();
        // Switching to SMS mode makes the shared field take numbers only, checked before the full
        // SMS login.
        assertEquals(InputType.TYPE_CLASS_NUMBER, field(login, R.id.cev_phone_pwd).getEditText().getInputType());

        // Nothing is registered first; the login goes through with only the phone number and its
        // SMS code.
        login = login("13800000002", null, true);

        Net.await(login::isFinishing);
        assertEquals("13800000002", UserInfoManager.INSTANCE.getUserPhoneNumber());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        register("13800000003");
        LoginActivity login = login("13800000003", "wrong123!", false);

        // The failure shows as a toast with the server's message, while the screen stays open and
        // no user is logged in.
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserInfoManager.INSTANCE.isLogin());
    }

    @Test
    public void resetPasswordThenLoginWithNewOne() {
        register("13800000004");
        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(reset, R.id.cev_phone_num, "13800000004");
        type(reset, R.id.cev_code, requestCode(reset, R.id.cev_code, "13800000004"));
        type(reset, R.id.cev_first_pwd, "new456#y");
        type(reset, R.id.cev_second_code, "new456#y");
        // The reset screen's submit button has the same tv_register id as the register screen's.
        reset.findViewById(R.id.tv_register).performClick();
        Net.await(reset::isFinishing);

        // Logging in with the new password shows that the reset reached the server.
        LoginActivity login = login("13800000004", "new456#y", false);
        Net.await(login::isFinishing);
        assertTrue(UserInfoManager.INSTANCE.isLogin());
    }

    @Test
    public void refusedRequestsKeepTheScreenForAnotherTry() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_sms_login).performClick();
        // Ten digits, one fewer than the other phone numbers here, so the code request fails with
        // the message checked below.
        type(login, R.id.cev_phone_num, "1380000007");
        field(login, R.id.cev_phone_pwd).getTvCode().performClick();
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码获取失败：手机号码不正确", ShadowToast.getTextOfLatestToast());
        // After the failure the field stays enabled and the button shows no countdown, so the user
        // can ask again.
        assertTrue(field(login, R.id.cev_phone_pwd).isEnabled());
        assertFalse(field(login, R.id.cev_phone_pwd).getTvCode().getText().toString().endsWith("秒后重新获取"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.cev_phone_num, "13800000007");
        String code = requestCode(register, R.id.cev_code, "13800000007");
        // Keeps the first five characters of the real code and adds 1 or 0 so the last place
        // differs: 482910 becomes 482911, and 482915 becomes 482910.
        type(register, R.id.cev_code, code.endsWith("0") ? code.substring(0, 5) + "1" : code.substring(0, 5) + "0");
        type(register, R.id.cev_first_pwd, PASSWORD);
        type(register, R.id.cev_second_code, PASSWORD);
        // Cleared so the wait below sees only the toast from this submission, not the one left by
        // the login screen above.
        ShadowToast.reset();
        register.findViewById(R.id.tv_register).performClick();
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
        // The right code typed into the same screen then registers the phone, so a refused code
        // leaves the form usable.
        type(register, R.id.cev_code, code);
        register.findViewById(R.id.tv_register).performClick();
        Net.await(register::isFinishing);

        ForgetPwdActivity reset = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // This phone is registered by no test here, so the reset is refused with the
        // not-registered message.
        type(reset, R.id.cev_phone_num, "13800000008");
        type(reset, R.id.cev_code, "123456");
        type(reset, R.id.cev_first_pwd, "new456#y");
        type(reset, R.id.cev_second_code, "new456#y");
        ShadowToast.reset();
        reset.findViewById(R.id.tv_register).performClick();
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
    }

    @Test
    public void storedUserWithoutIdOrPhoneNumber() {
        // A stored user JSON written straight into preferences: with only a userId the phone
        // number reads as an empty string.
        SharedPreferencesUtil.putString("user_info", "{\"userId\":7}");
        assertEquals("", UserInfoManager.INSTANCE.getUserPhoneNumber());
        // With only a phone number stored, getUserId gives the same value as ApiProvider's user
        // id.
        SharedPreferencesUtil.putString("user_info", "{\"phoneNumber\":\"13800000009\"}");
        assertEquals(ApiProvider.INSTANCE.getUserId(), UserInfoManager.INSTANCE.getUserId());
    }

    @Test
    public void inputChecksStopBeforeSending() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // These checks run before any request, so each toast is there at once with no wait.
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("手机号不能空", ShadowToast.getTextOfLatestToast());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.cev_phone_num, "13800000005");
        type(register, R.id.cev_code, "123456");
        // Eight letters with no digit or special character, so the password rule is the check that
        // fails.
        type(register, R.id.cev_first_pwd, "abcdefgh");
        type(register, R.id.cev_second_code, "abcdefgh");
        register.findViewById(R.id.tv_register).performClick();
        assertEquals("密码不少于8为位，必须包含特殊字符，字母和数字。", ShadowToast.getTextOfLatestToast());

        // Each password passes the rule on its own but they differ in the last character, so the
        // mismatch check is the one that fires.
        type(register, R.id.cev_second_code, PASSWORD);
        type(register, R.id.cev_first_pwd, "abc123!z");
        register.findViewById(R.id.tv_register).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void unreachableServerShowsFailure() {
        // The DNS interceptor's static address is pointed at a loopback address the local server
        // is not on, so the login request cannot reach it.
        HttpDNSInterceptor.mIp = "127.0.0.254";
        LoginActivity login = login("13800000006", PASSWORD, false);

        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only that a toast appears is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }
}
