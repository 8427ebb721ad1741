/*
 * Drives the Mine tab of MainActivity under Robolectric against the stub server, covering login
 * and logout, the version check, the night-mode switch and the questions page. Every test first
 * calls openMine, which builds the shell, switches to the tab, stores the MinePageFragment view in
 * mine, and then waits for the home page's two lists so that their loading does not overlap the
 * Mine page's requests. setUp gets the stub server and a fresh process state from Screens.
 * tearDown undoes the two JVM-wide settings the tests change, the app-version system property and
 * the default night mode.
 */
package com.obrotix.mobilecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.LoginActivity;
import com.obrotix.mobilecontrol.activity.SplashActivity;
import com.obrotix.mobilecontrol.activity.WebVieActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.widgets.CommonDialog;
import com.tools.baseframework.util.NightModeUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Collection;

import cn.rallevex.netrequest.dns.HttpDNSInterceptor;
import stubserver.StubServer;

/** The Mine page: jobs 6 (logout), 7 (update from the version row, also unreachable), 8 (night mode), 10 (questions). */
@RunWith(RobolectricTestRunner.class)
public class MinePageFragmentTest {
    /**
     * Stub backend; Screens.login uses it to finish the login flow.
     */
    private StubServer server;
    /**
     * Set by openMine; no test may touch main or mine before calling it.
     */
    private MainActivity main;
    /**
     * Root view of the MinePageFragment that openMine found.
     */
    private View mine;

    @Before
    public void setUp() {
        server = Net.server();
        Screens.newProcess();
    }

    @After
    public void tearDown() {
        // While this property is set, the stub server reports a newer app version, so it is
        // cleared to keep later tests on the up-to-date answer.
        System.clearProperty("stubserver.appVersion");
        // The default night mode is static in AppCompatDelegate, so the MODE_NIGHT_YES set by the
        // skin test would otherwise carry into every later test.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private void openMine() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_me).performClick();
        // Scans every attached fragment and keeps the view of the one that is a MinePageFragment;
        // if none matches, mine keeps its old value, which is null on a first call.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MinePageFragment) {
                mine = f.requireView();
            }
        }
        // lets the home page behind finish loading
        Screens.settle(main, 300);
        RecyclerView live = main.findViewById(R.id.rv_live);
        RecyclerView recommended = main.findViewById(R.id.rv_intelligence);
        // Net.await polls until both home-page lists have adapters, so those requests are done
        // before the test clicks anything on the Mine page.
        Net.await(() -> live.getAdapter() != null && recommended.getAdapter() != null);
    }

    /**
     * Screens of earlier tests in this JVM stay registered with AppCompatDelegate, which recreates
     * them all on a night mode change; the app's process has only this one.
     */
    @SuppressWarnings("unchecked")
    private void onlyThisScreenIsOpen() throws Exception {
        // Reads AppCompatDelegate's private static collection of weak delegate references and
        // removes every entry whose referent is not main's delegate, cleared references included;
        // getDeclaredField throws NoSuchFieldException if the library has no field of this name.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<WeakReference<AppCompatDelegate>>) delegates.get(null)).removeIf(ref -> ref.get() != main.getDelegate());
    }

    /**
     * The row shows either the login prompt or a logged-in label with the phone number on a second
     * line.
     */
    private String loginText() {
        return ((TextView) mine.findViewById(R.id.tv_login)).getText().toString();
    }

    /**
     * Throws a NullPointerException if the dialog has no view with this id, and a
     * ClassCastException if that view is not a TextView.
     */
    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void loginShowsThePhoneAndLogoutAsksFirst() {
        openMine();
        assertEquals("登录", loginText());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_logout).getVisibility());
        mine.findViewById(R.id.tv_login).performClick();
        // While logged out, a click on the row only starts LoginActivity; the test checks the
        // started intent instead of running that screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        Screens.login(server, "13900004002");
        assertEquals("已登录\n13900004002", loginText());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_logout).getVisibility());

        mine.findViewById(R.id.tv_logout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("用户（13900004002）确认是否要退出？", shadowOf(confirm).getMessage().toString());
        // The user is still logged in while the confirmation shows, so logout happens only through
        // the positive button.
        assertTrue(UserInfoManager.INSTANCE.isLogin());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A settle of 0 runs the pending main-looper work, so the logout and the row refresh take
        // effect before the asserts.
        Screens.settle(main, 0);

        assertFalse(UserInfoManager.INSTANCE.isLogin());
        assertEquals("登录", loginText());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_logout).getVisibility());
    }

    @Test
    public void versionRowSaysUpToDateOrOffersTheNewerVersion() throws Exception {
        openMine();
        mine.findViewById(R.id.version_update).performClick();
        // The version check is asynchronous, so the test waits until the latest dialog is a
        // CommonDialog.
        Net.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog upToDate = ShadowDialog.getLatestDialog();
        assertEquals("当前已是最新版本！", dialogText(upToDate, R.id.tv_content));
        upToDate.findViewById(R.id.tv_dialog_btn).performClick();
        assertFalse(upToDate.isShowing());

        System.setProperty("stubserver.appVersion", "1.2.0");
        mine.findViewById(R.id.version_update).performClick();
        // Both conditions are needed: the earlier up-to-date dialog is also a CommonDialog, so
        // without the identity check the wait would pass at once.
        Net.await(() -> ShadowDialog.getLatestDialog() != upToDate && ShadowDialog.getLatestDialog() instanceof CommonDialog);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", dialogText(offer, R.id.tv_title));
        assertTrue(dialogText(offer, R.id.tv_content).contains("1.2.0"));
        offer.findViewById(R.id.tv_dialog_btn).performClick();
        assertFalse(offer.isShowing());

        // Confirming the offer downloads the package in the background; the install intent appears
        // only after that, as an activity started for result.
        Net.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        Intent install = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reads the content behind the install URI and checks that it is the stub's zip, whose
        // first entry carries versionName=1.2.0, proving that the bytes came from the server.
        try (InputStream apk = main.getContentResolver().openInputStream(install.getData())) {
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(apk);
            assertEquals("version.txt", zip.getNextEntry().getName());
            assertEquals("versionName=1.2.0", new String(zip.readAllBytes(), StandardCharsets.UTF_8));
        }

        // With the interceptor's address pointed away from the stub server, the check is expected
        // to end in a toast with the up-to-date text instead of a dialog.
        HttpDNSInterceptor.mIp = "127.0.0.254";
        mine.findViewById(R.id.version_update).performClick();
        Net.await(() -> "当前已是最新版本！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changeSkinStoresNightModeAndRestarts() throws Exception {
        openMine();
        // Records the day background so the color can be compared after the restart.
        int dayBackground = ((ColorDrawable) mine.getBackground()).getColor();
        // Must run before the click, because the mode change recreates every registered delegate's
        // screen.
        onlyThisScreenIsOpen();
        mine.findViewById(R.id.changeSkin).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("设置(深色模式)需要重启APP才能生效", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(main, 0);
        assertTrue(NightModeUtil.getNightMode());
        // Right after confirmation the night flag is stored, but the process has not been killed
        // yet.
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // The restart is delayed: only after another 300 does the default mode become YES,
        // SplashActivity start and the pid count as killed.
        Screens.settle(main, 300);
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));

        // A newly built shell uses the new default mode, so its Mine background differs from the
        // recorded day color.
        openMine();
        assertNotEquals(dayBackground, ((ColorDrawable) mine.getBackground()).getColor());
    }

    @Test
    public void questionsRowOpensTheQuestionsPage() throws Exception {
        openMine();
        mine.findViewById(R.id.questions).performClick();
        // Builds WebVieActivity from the intent the row started, so the page runs its own setup.
        WebVieActivity page = Robolectric.buildActivity(WebVieActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

        assertEquals("常见问题", ((TextView) page.findViewById(R.id.title)).getText().toString());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/html_questions.html", url);
        // Confirms that the loaded asset exists in the test's assets and holds HTML.
        try (InputStream html = page.getAssets().open("html_questions.html")) {
            assertTrue(new String(html.readAllBytes(), StandardCharsets.UTF_8).contains("<html"));
        }
    }
}
