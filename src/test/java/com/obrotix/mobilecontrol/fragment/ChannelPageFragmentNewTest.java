/*
 * Tests the channel tab of the main shell against the stub server, for the two box types Guide
 * names JILIN and GEHUA. It covers group tabs, the channel grid, the search and bind entries, pull
 * to refresh including a refresh sent to another address, EventBus unregistration when the shell
 * is destroyed, and live pushes from the grid to a bound box. The StubServer from Net.server() is
 * kept so push tests can count server.pushes() before and after a click. Guide.freshStart() runs
 * before every test.
 */
package com.obrotix.mobilecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.BindDeviceNewActivity;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.activity.MyWatchHistoryActivity;
import com.obrotix.mobilecontrol.activity.SearchActivity;
import com.obrotix.mobilecontrol.activity.SearchResultActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.rallevex.netrequest.dns.HttpDNSInterceptor;
import stubserver.StubServer;

/** Job 21 (channel tab of the main shell) and job 23's live push from its grid, for both providers. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPageFragmentNewTest {
    /**
     * Kept from setUp so tests can log in against this server and read the pushes it recorded.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        Guide.freshStart();
    }

    /**
     * The tab label lives in each tab's custom view under tablayout_item_txt, so it is read from
     * there.
     */
    static String tabText(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tablayout_item_txt)).getText().toString();
    }

    @Test
    public void jilinGroupsTabsGridSearchAndChannelDetail() {
        Screens.remote(Guide.JILIN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = Guide.channelTab(main);
        TabLayout tabs = page.findViewById(R.id.topTagLayout);

        // JILIN shows three group tabs and six channels in the first group's grid. The totaltip
        // view is visible here, where the remote is only stored by Screens.remote; in the GEHUA
        // test, with a bound box, it is gone.
        assertEquals(3, tabs.getTabCount());
        assertEquals("央视", tabText(tabs, 0));
        assertEquals("吉林", tabText(tabs, 2));
        assertEquals(6, ((GridView) page.findViewById(R.id.rightListView)).getAdapter().getCount());
        assertNotNull(Guide.gridItem(page, "CCTV1"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.totaltip).getVisibility());

        // Selecting the second tab reloads the grid. Screens.later(50) lets the reload run before
        // the test checks that CCTV1 has left the grid.
        tabs.getTabAt(1).select();
        Screens.later(50);
        assertNull(Guide.gridItem(page, "CCTV1"));
        Guide.gridItem(page, "北京卫视").performClick();
        // The detail screen is built from the intent the grid click started, and its title must
        // match the tapped channel.
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                Guide.next(main, ChannelDetailActivity.class)).setup().get();
        assertEquals("北京卫视", ((TextView) detail.findViewById(R.id.title)).getText().toString());

        page.findViewById(R.id.searchcontent).performClick();
        Guide.next(main, SearchResultActivity.class);
        page.findViewById(R.id.bindca).performClick();
        Guide.next(main, BindDeviceNewActivity.class);
    }

    @Test
    public void gehuaSearchEntryAndPullToRefresh() {
        Guide.boundRemote(Guide.GEHUA, "CA6000000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = Guide.channelTab(main);
        // With a box bound through Guide.boundRemote, the tip is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.totaltip).getVisibility());
        assertEquals("央视", tabText(page.findViewById(R.id.topTagLayout), 0));

        page.findViewById(R.id.searchcontent).performClick();
        Guide.next(main, SearchActivity.class);

        TabLayout tabs = page.findViewById(R.id.topTagLayout);
        TabLayout.Tab first = tabs.getTabAt(0);
        SmartRefreshLayout refresh = page.findViewById(R.id.controllist);
        // The refresh counts as done when tab 0 is a new Tab object, meaning the tabs were
        // rebuilt, and the layout is back to RefreshState.None. Each poll runs Screens.later(100)
        // so posted work can proceed.
        refresh.autoRefresh();
        Net.await(() -> {
            Screens.later(100);
            return tabs.getTabAt(0) != first && refresh.getState() == RefreshState.None;
        });
        assertEquals(3, tabs.getTabCount());

        // Sets the static HttpDNSInterceptor.mIp to another address before the second refresh.
        // That refresh must still leave the refreshing state, and the three tabs must stay.
        HttpDNSInterceptor.mIp = "127.0.0.254";
        refresh.autoRefresh();
        Net.await(() -> {
            Screens.later(100);
            return refresh.getState() == RefreshState.None;
        });
        assertEquals(3, tabs.getTabCount());
    }

    @Test
    public void closedShellLeavesNoPageSubscribed() {
        Screens.remote(Guide.JILIN);
        // The controller is kept so the shell can be paused, stopped and destroyed. The fragment
        // list is copied before that, so every page can still be checked afterwards.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        Guide.channelTab(shell.get());
        // Visiting the channel tab and then the integral tab adds those pages to the fragments
        // checked after destruction.
        shell.get().findViewById(R.id.index_bottom_bar_integral).performClick();
        List<Fragment> pages = new ArrayList<>(shell.get().getSupportFragmentManager().getFragments());
        shell.pause().stop().destroy();
        for (Fragment page : pages) {
            assertFalse(page.getClass().getSimpleName(), EventBus.getDefault().isRegistered(page));
        }
    }

    /** Pushes CCTV2 from the grid with a bound box, logged in; the box gets it and the history lists it. */
    private void livePush(String phone, String box, String platform) {
        Guide.login(server, phone);
        // The box number is "CA" plus the phone; the jliptv push must carry this same value as
        // deviceNo.
        Guide.boundRemote(box, "CA" + phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = Guide.channelTab(main);
        // The count is taken before the click so the test can prove exactly one new push was
        // recorded.
        int before = server.pushes().size();

        Guide.gridItem(page, "CCTV2").findViewById(R.id.tv_push).performClick();
        Net.await(() -> "播放成功".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, String>> pushes = server.pushes();
        // The last recorded push must be a livePush for channelId "2" with this box's platform
        // name. Only jliptv carries deviceNo; for gehua the field must be absent.
        Map<String, String> push = pushes.get(pushes.size() - 1);
        assertEquals(before + 1, pushes.size());
        assertEquals("livePush", push.get("kind"));
        assertEquals(platform, push.get("platform"));
        assertEquals("2", push.get("channelId"));
        assertEquals(platform.equals("jliptv") ? "CA" + phone : null, push.get("deviceNo"));

        // The watch history is built fresh and polled with Screens.later(50) until CCTV2 is
        // listed, because its list fills after setup.
        MyWatchHistoryActivity history = Robolectric.buildActivity(MyWatchHistoryActivity.class).setup().get();
        View list = history.findViewById(R.id.search_result);
        Net.await(() -> {
            Screens.later(50);
            return Screens.text(list, "CCTV2") != null;
        });
    }

    @Test
    public void jilinLivePushWritesWatchRecord() {
        livePush("13900006001", Guide.JILIN, "jliptv");
    }

    @Test
    public void gehuaLivePushWritesWatchRecord() {
        livePush("13900006003", Guide.GEHUA, "gehua");
    }

    @Test
    public void livePushToUnboundBoxShowsServerMessageAndRecordsNothing() {
        Guide.login(server, "13900006002");
        Screens.remote(Guide.JILIN);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = Guide.channelTab(main);
        // Counted first so the test can show that the refused push recorded nothing.
        int before = server.pushes().size();

        Guide.gridItem(page, "CCTV1").findViewById(R.id.tv_push).performClick();
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast carries the server's message for a user with no bound box. The push count must
        // be unchanged, and the bind tip must still be shown.
        assertEquals("该用户未绑定机顶盒，请先绑定", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.pushes().size());
        assertTrue(page.findViewById(R.id.totaltip).isShown());
    }
}
