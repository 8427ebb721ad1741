/*
 * Drives the main shell through Robolectric. The shell is reached either through the splash
 * consent dialog and the tutorial, or built directly. The tests then check the bottom bar, the tip
 * shown when no remote is stored, the double back press that exits, and the update offer driven by
 * the server's version. Net.server() and Screens.newProcess() are called before every test. Stored
 * remotes, Common.controlBox and the stubserver.appVersion property pass state between the test,
 * the app and the stub server, so the test that sets the property clears it in a finally block.
 */
package com.obrotix.mobilecontrol.activity.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.BindDeviceNewActivity;
import com.obrotix.mobilecontrol.activity.ControlActivity;
import com.obrotix.mobilecontrol.activity.SplashActivity;
import com.obrotix.mobilecontrol.activity.TutorialActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.widgets.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.zip.ZipFile;

/** Job 1 to its end: the tutorial's back opens the main shell; bottom bar; "未绑定设备"; double back exits. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        Net.server();
        Screens.newProcess();
    }

    /**
     * Walks the launch path. The splash screen's latest dialog is accepted through tv_agree, and
     * the tutorial is built from the intent the splash started. The tutorial's back image must
     * both finish the tutorial and start MainActivity. The shell is then built from that same
     * intent, so any extras it carries reach onCreate.
     */
    private static MainActivity openShellFromTutorial() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        Intent toTutorial = shadowOf(splash).getNextStartedActivity();
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, toTutorial).setup().get();
        tutorial.findViewById(R.id.img_back).performClick();
        Intent toMain = shadowOf(tutorial).getNextStartedActivity();
        assertTrue(tutorial.isFinishing());
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
    }

    /**
     * This pager is the one the bottom bar drives; its current item is the index of the selected
     * page.
     */
    private static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.index_vp_fragment_list_top);
    }

    @Test
    public void tutorialBackOpensShellWhoseBottomBarSwitchesPages() {
        MainActivity main = openShellFromTutorial();
        // There are four pages, indexed as the clicks in these tests show: home 0, live 1,
        // integral 2, me 3.
        assertEquals(4, pager(main).getAdapter().getCount());
        assertTrue(main.findViewById(R.id.index_bottom_bar_home).isSelected());

        main.findViewById(R.id.index_bottom_bar_me).performClick();
        assertEquals(3, pager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.index_bottom_bar_me).isSelected());
        assertFalse(main.findViewById(R.id.index_bottom_bar_home).isSelected());

        main.findViewById(R.id.index_bottom_bar_home).performClick();
        assertEquals(0, pager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.index_bottom_bar_home).isSelected());
    }

    /**
     * The home page stores a placeholder card when the list is empty (a bind from it replaces it),
     * so the tip shows once the list is empty again, as after deleting the last remote.
     */
    @Test
    public void withoutRemoteLiveVideoAndControlAskToBind() {
        MainActivity main = openShellFromTutorial();
        // The list is emptied after the shell is already built, so each tab click must check the
        // stored list at the moment of the click.
        ControlBoxManager.setLocalControlBoxList(new ArrayList<>());
        for (int tab : new int[]{R.id.index_bottom_bar_live_state, R.id.index_bottom_bar_integral, R.id.index_bottom_bar_control}) {
            main.findViewById(tab).performClick();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertTrue(tip instanceof CommonDialog && tip.isShowing());
            assertEquals("未绑定设备", ((TextView) tip.findViewById(R.id.tv_title)).getText().toString());
            // A tab that needs a remote leaves the pager on home when none is stored.
            assertEquals(0, pager(main).getCurrentItem());

            // The dialog button must both dismiss the tip and start binding. The started intent is
            // consumed here, so the next loop turn sees only its own start.
            tip.findViewById(R.id.tv_dialog_btn).performClick();
            assertFalse(tip.isShowing());
            assertEquals(BindDeviceNewActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withRemoteLiveOpensPageAndControlOpensDefaultRemote() {
        // Two remotes are stored before the shell is built. The control tab must open the first
        // one stored, matched by its timespan and TV name as copied into Common.controlBox.
        ControlBoxEntity first = Screens.storeRemote("海信", "吉林-吉林");
        Screens.storeRemote("小米", "北京-北京");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.index_bottom_bar_live_state).performClick();
        assertEquals(1, pager(main).getCurrentItem());
        assertTrue(main.findViewById(R.id.index_bottom_bar_live_state).isSelected());
        main.findViewById(R.id.index_bottom_bar_integral).performClick();
        assertEquals(2, pager(main).getCurrentItem());

        main.findViewById(R.id.index_bottom_bar_control).performClick();
        assertEquals(ControlActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(first.timespan, Common.controlBox.timespan);
        assertEquals("海信", Common.controlBox.tvName);
    }

    @Test
    public void doubleBackExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The same ACTION_DOWN back event is reused for all three presses.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        // The clock is moved 5 s ahead before the first press. That press must then only show the
        // toast and return true, without finishing the activity.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // A second press 3 s later does not exit, so the exit window is shorter than 3 s. That
        // press still restarts the window: the third press comes 500 ms after it and 3.5 s after
        // the first, and it finishes the activity.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(main.isFinishing());

        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void newerVersionOnTheServerIsOfferedAndInstalledFromTheShell() throws Exception {
        // The property makes the stub server report version 1.2.0. The finally block clears it so
        // later tests see the server's default.
        System.setProperty("stubserver.appVersion", "1.2.0");
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The offer appears some time after setup, so the test polls for the dialog instead of
            // expecting it at once.
            Net.await(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
            offer.findViewById(R.id.tv_dialog_btn).performClick();
            assertFalse(offer.isShowing());

            // The button starts a download, and the install intent is started for result only
            // later. The test therefore peeks until the intent exists and only then consumes it.
            Net.await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
            Intent install = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The intent's data is a file path. That file is opened as a zip and must hold a
            // version.txt reading versionName=1.2.0, which ties the installed package to the
            // offered version.
            File apk = new File(install.getData().getPath());
            try (ZipFile zip = new ZipFile(apk)) {
                assertEquals("versionName=1.2.0",
                        new String(zip.getInputStream(zip.getEntry("version.txt")).readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            System.clearProperty("stubserver.appVersion");
        }
    }

    @Test
    public void sameVersionOnTheServerShowsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling 300 ms and waiting for the recommendations adapter gives the version check time
        // to reply. Only after that does the absence of a CommonDialog show that no offer was
        // made.
        Screens.settle(main, 300);
        Net.await(() -> ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.rv_intelligence)).getAdapter() != null);
        assertFalse(ShadowDialog.getLatestDialog() instanceof CommonDialog);
    }
}
