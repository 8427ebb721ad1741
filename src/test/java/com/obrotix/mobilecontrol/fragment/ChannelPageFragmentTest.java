/*
 * Tests the older channel page inside HomePageActivity, with a left list of groups and a right
 * list of channels. It runs once for a JILIN remote that is only stored, and once for a logged-in
 * GEHUA user with a bound box. open() builds the screen and polls until the group list has an
 * adapter, and channel() scans the right list's rows by their name text. The GEHUA test pushes a
 * channel and changes group before the reply arrives, then checks the server's record and the
 * watch history.
 */
package com.obrotix.mobilecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.activity.HomePageActivity;
import com.obrotix.mobilecontrol.activity.MyWatchHistoryActivity;
import com.obrotix.mobilecontrol.activity.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Job 21 on ChannelPageFragment (group list and channel list) as HomePageActivity shows it, with its live push. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPageFragmentTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        Guide.freshStart();
        // Toasts are reset so the push test's wait sees only toasts raised in this test.
        ShadowToast.reset();
    }

    /** HomePageActivity on its default channel page, once the groups have arrived. */
    private static HomePageActivity open() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ListView groups = home.findViewById(R.id.leftListView);
        Net.await(() -> {
            Screens.later(100);
            return groups.getAdapter() != null;
        });
        return home;
    }

    /**
     * Scans every adapter position through Guide.row and matches the name text exactly. It returns
     * null when no row has that name, which the first test uses to show a channel is not in the
     * current group.
     */
    private static View channel(HomePageActivity home, String name) {
        ListView list = home.findViewById(R.id.rightListView);
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            View row = Guide.row(list, p);
            if (name.equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void jilinCommonGroupFirstThenGroupsAndChannelDetail() {
        Screens.remote(Guide.JILIN);
        HomePageActivity home = open();
        ListView groups = home.findViewById(R.id.leftListView);
        // JILIN puts the "常用" group ahead of the served groups, giving four groups and nine
        // channels in the first one.
        assertEquals("常用", ((TextView) Guide.row(groups, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(4, groups.getAdapter().getCount());
        assertEquals(9, ((ListView) home.findViewById(R.id.rightListView)).getAdapter().getCount());
        // Without a bound box the push button on a channel row is hidden.
        assertEquals(View.GONE, channel(home, "北京卫视").findViewById(R.id.tv_push).getVisibility());
        assertNull(channel(home, "东方卫视"));

        // Clicking the third group's name refills the right list. Screens.later(50) lets that
        // happen before looking up a channel missing from the first group.
        Guide.row(groups, 2).findViewById(R.id.name).performClick();
        Screens.later(50);
        channel(home, "东方卫视").performClick();
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                Guide.next(home, ChannelDetailActivity.class)).setup().get();
        assertEquals("东方卫视", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void gehuaGroupsAsServedLivePushAndSearch() {
        Guide.login(server, "13900006060");
        Guide.boundRemote(Guide.GEHUA, "CA13900006060");
        HomePageActivity home = open();
        ListView groups = home.findViewById(R.id.leftListView);
        // GEHUA shows the groups as served, with no extra group first, so there are only three.
        assertEquals("央视", ((TextView) Guide.row(groups, 0).findViewById(R.id.name)).getText().toString());
        assertEquals(3, groups.getAdapter().getCount());
        int before = server.pushes().size();
        View otherGroup = Guide.row(groups, 1).findViewById(R.id.name);

        channel(home, "CCTV9").findViewById(R.id.tv_push).performClick();
        otherGroup.performClick(); // another group is picked before the reply arrives
        // The reply must still be handled after the group change: exactly one push for channel "9"
        // on platform gehua, stored at index before.
        Net.await(() -> "播放成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> pushes = server.pushes();
        assertEquals(before + 1, pushes.size());
        assertEquals("9", pushes.get(before).get("channelId"));
        assertEquals("gehua", pushes.get(before).get("platform"));
        MyWatchHistoryActivity history = Robolectric.buildActivity(MyWatchHistoryActivity.class).setup().get();
        Net.await(() -> {
            Screens.later(50);
            return Screens.text(history.findViewById(R.id.search_result), "CCTV9") != null;
        });

        home.findViewById(R.id.searchcontent).performClick();
        Guide.next(home, SearchActivity.class);
    }
}
