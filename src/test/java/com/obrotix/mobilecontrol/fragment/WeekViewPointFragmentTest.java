/*
 * Opens HomePageActivity as a logged-in user with the GEHUA remote, switches to its second tab and
 * checks WeekViewPointFragment's highlights list and the booking of a slot. The list lookups come
 * from ViewPointActivityTest, so this fragment is checked the same way as that activity. setUp
 * starts from a fresh Guide state and resets toasts, so the wait on the booking toast cannot match
 * a toast left by an earlier test.
 */
package com.obrotix.mobilecontrol.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.HomePageActivity;
import com.obrotix.mobilecontrol.activity.ViewPointActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 27 on WeekViewPointFragment, the view point tab of HomePageActivity: highlights and booking. */
@RunWith(RobolectricTestRunner.class)
public class WeekViewPointFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        Guide.freshStart();
        ShadowToast.reset();
    }

    @Test
    public void viewPointTabListsHighlightsAndBooks() {
        Guide.login(server, "13900006070");
        Screens.remote(Guide.GEHUA);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.tabbar)).getChildAt(1).performClick();
        View page = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last WeekViewPointFragment found; page stays null if there is
            // none.
            page = f instanceof WeekViewPointFragment ? f.getView() : page;
        }
        ListView list = ViewPointActivityTest.highlights(page);
        assertEquals("电影", ((TextView) ViewPointActivityTest.programme(list, "长空之翼").findViewById(R.id.totaltitle)).getText().toString());

        // Books slot index 1 of this programme's row.
        ViewPointActivityTest.slotButton(list, "欢乐周末夜", 1).performClick();
        Net.await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // Lets the list refresh after the toast before the button label is read.
        Screens.later(50);
        assertEquals("已预约", ViewPointActivityTest.slotButton(list, "欢乐周末夜", 1).getText().toString());
    }
}
