/*
 * Tests the second home screen, reached from ChooseCityActivity, for two boxes: one whose bind is
 * queried from the server and one that asks for Bluetooth instead. chooseCity places a new remote
 * in Common.controlBox, picks a city, runs a hook, and then builds HomePageActivity from the
 * intent the city screen started. setUp resets Common's flags so each test is a first add with no
 * push device. Robolectric records requestPermissions as an activity start, so permission requests
 * are read off the started-activity queue from the names extra.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.kongzue.tabbar.TabBarView;
import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.fragment.VideoPageFragment;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.request.RecommendApi;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 32: the second home screen, opened from ChooseCityActivity when the first remote is added. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

    @Before
    public void setUp() {
        Net.server();
        // The static flags mark a first add outside edit mode. The push device starts empty, so
        // the first test can wait for the screen to fill it.
        Common.editFlag = false;
        Common.isFirstAddFlag = true;
        Common.pushVodDeviceNo = "";
    }

    /** Picks the city for a new remote of this box, as ChooseBoxActivity leaves it, and returns the screen it opens. */
    private static HomePageActivity chooseCity(String box, String city, Runnable beforeOpening) {
        // The remote as box choice leaves it: names, a timestamp and the default flag, with the
        // city added later.
        ControlBoxEntity remote = new ControlBoxEntity();
        remote.tvName = "海信";
        remote.boxName = box;
        remote.timespan = System.currentTimeMillis();
        remote.defaultFlag = true;
        Common.controlBox = remote;
        ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        // Waits for the city list to fill before searching it.
        Screens.later(100);
        ((View) Screens.text(choose.findViewById(R.id.recyclerView), city).getParent()).performClick();
        assertTrue(choose.isFinishing());
        // The hook runs before the home screen is built, so a bind made here is already on the
        // server when the screen queries it.
        beforeOpening.run();
        return Robolectric.buildActivity(HomePageActivity.class, Guide.next(choose, HomePageActivity.class)).setup().get();
    }

    private static void bind(String deviceNo) {
        // A one-element array lets the callback lambda set the flag.
        boolean[] bound = new boolean[1];
        RecommendApi.getInstance().bindControl(Common.getUserCode(RuntimeEnvironment.getApplication()), deviceNo, "0",
                Guide.<GHBaseResult>callback(result -> bound[0] = result.code == 200));
        Net.await(() -> bound[0]);
    }

    /** The permissions the screen asked for so far, taking its requests off the started-activity queue. */
    private static List<String> askedPermissions(HomePageActivity home) {
        List<String> asked = new ArrayList<>();
        // Drains the queue until it is empty. Each request contributes its permission names from
        // the extra.
        for (Intent i = shadowOf(home).getNextStartedActivity(); i != null; i = shadowOf(home).getNextStartedActivity()) {
            asked.addAll(Arrays.asList(i.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)));
        }
        return asked;
    }

    /** A touch that goes down and up on the floating button's icon, which it counts as a click. */
    private static void tapFloating(View button) throws ReflectiveOperationException {
        // The view's private "rect" field is read by reflection to find the icon's area. The touch
        // lands at its centre.
        Field icon = button.getClass().getDeclaredField("rect");
        icon.setAccessible(true);
        Rect rect = (Rect) icon.get(button);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
    }

    @Test
    public void beijingBoxSetsPushDeviceAndShowsTabsAndButtons() throws ReflectiveOperationException {
        HomePageActivity home = chooseCity("中国广电", "北京", () -> bind("8000700011"));

        // The screen picks up the device number bound in the hook.
        Net.await(() -> "8000700011".equals(Common.pushVodDeviceNo));
        // The default remote's box name is the box and the city joined by a dash.
        assertEquals("中国广电-北京", ControlBoxManager.getDefault().boxName);
        TabBarView tabbar = home.findViewById(R.id.tabbar);
        assertEquals(4, tabbar.getChildCount());
        assertEquals("直播", ((TextView) tabbar.getChildAt(2)).getText().toString());
        // The third of the four tabs, "直播", is shown in the selected colour.
        assertEquals(Color.parseColor("#0052D9"), ((TextView) tabbar.getChildAt(2)).getCurrentTextColor());

        tabbar.getChildAt(0).performClick();
        Screens.later(300);
        View page = Screens.page(home, VideoPageFragment.class);
        TabLayout categories = page.findViewById(R.id.topTagLayout);
        // The video page loads five categories, then the "智能推荐" content.
        Net.await(() -> categories.getTabCount() == 5);
        Net.await(() -> {
            Screens.later(100);
            return Screens.text(page, "智能推荐") != null;
        });

        // This box does not ask for Bluetooth connect.
        assertFalse(askedPermissions(home).contains(Manifest.permission.BLUETOOTH_CONNECT));
        // Cleared so that the check below proves the floating control button sets the remote
        // again.
        Common.controlBox = null;
        tapFloating(home.findViewById(R.id.controlBtn));
        Guide.next(home, ControlActivity.class);
        assertEquals("中国广电-北京", Common.controlBox.boxName);
        tapFloating(home.findViewById(R.id.voiceBtn));
        Guide.next(home, VoiceSearActivity.class);
    }

    @Test
    public void jilinBoxAsksForBluetoothInsteadOfQueryingTheBind() {
        HomePageActivity home = chooseCity("吉视传媒", "吉林", () -> { });

        assertTrue(askedPermissions(home).contains(Manifest.permission.BLUETOOTH_CONNECT));
        // No bind is queried, so no push device is set.
        assertEquals("", Common.pushVodDeviceNo);
        assertEquals("吉视传媒-吉林", ControlBoxManager.getDefault().boxName);
    }
}
