/*
 * Launches SplashActivity cold and checks its first-run branches. These are the consent dialog,
 * what agreeing or exiting stores and starts, and the delayed jump to the main shell once consent
 * and the tutorial flag are already stored. started() reads the next intent the splash queued, and
 * gives null when it started nothing. The link test clicks each clickable span in the dialog text,
 * then builds the web page that span starts and checks its title and loaded address.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.utils.SpUtils;
import com.obrotix.mobilecontrol.widgets.PolicyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1 up to the tutorial, and job 2: the consent dialog and its legal links. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Each call consumes one started intent, so a second call returns the next one, or null.
     */
    private static Intent started(SplashActivity splash) {
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreeStoresConsentAndOpensTutorial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no stored consent, the dialog is showing right after setup.
        assertTrue(dialog instanceof PolicyDialog && dialog.isShowing());

        dialog.findViewById(R.id.tv_agree).performClick();

        // Agreeing stores the consent flag under Common.key_user_private; false is only the
        // default returned when nothing was written.
        assertTrue(SpUtils.readBooleanConfig(Common.key_user_private, false));
        assertEquals(TutorialActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void exitClosesWithoutConsent() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();

        assertTrue(splash.isFinishing());
        assertNull(started(splash));
        // Exit writes no consent, so the default false comes back.
        assertFalse(SpUtils.readBooleanConfig(Common.key_user_private, false));
    }

    @Test
    public void laterLaunchGoesToMainShellAfterDelay() {
        SpUtils.writeBooleanConfig(Common.key_user_private, true);
        SpUtils.writeBooleanConfig(Common.key_tutorial_controller, true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With both flags stored, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());

        // At 1400 ms nothing has started yet, and 200 ms later, 1600 ms in all, the main shell
        // has, so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));

        assertEquals(com.obrotix.mobilecontrol.activity.index.MainActivity.class.getName(),
                started(splash).getComponent().getClassName());
    }

    @Test
    public void legalLinksOpenAgreementAndPrivacyPages() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TextView links = ShadowDialog.getLatestDialog().findViewById(R.id.tv_select);
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
        // Spans are expected in text order, privacy first and user agreement second, each paired
        // with its page title and the file name its address ends with.
        String[][] expected = {{"隐私条款", "ysxy.html"}, {"用户协议", "yhxy.html"}};
        for (int i = 0; i < 2; i++) {
            spans[i].onClick(links);
            // Building from the next started intent passes the span's extras, from which the page
            // sets its title and address.
            CodeWebView page = Robolectric.buildActivity(CodeWebView.class, started(splash)).setup().get();
            assertEquals(expected[i][0], ((TextView) page.findViewById(R.id.title)).getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
            // Only the https scheme and the file name are checked, not the host.
            assertTrue(url.startsWith("https://") && url.endsWith(expected[i][1]));
        }
    }
}
