/*
 * Drives ProgramDetailActivity through Robolectric against the StubServer that Net.server() hands
 * back. Each page is reached the way a user reaches it: the main screen, the video tab, a tapped
 * programme, then a page built from the intent that tap started. setUp clears the static
 * Common.controlBox and Common.pushVodDeviceNo, because each test binds its own box through
 * Guide.boundRemote and a number left over would change what the next test sees. The tests tap
 * collect and push, then check three things: the toast text, the newest request the server
 * recorded in pushes(), and the watch records fetched back through the app's own request helper.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.WatchResult;
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntityEx;
import com.obrotix.mobilecontrol.fragment.VideoPageFragment;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.tools.baseframework.BaseActivity;
import com.tools.baseframework.util.JumpParameter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import cn.rallevex.netrequest.HttpRequestCallBack;
import stubserver.StubServer;

/** Job 28: the programme page opened from the video tab: details, episodes, collect, push to the box with its watch record. */
@RunWith(RobolectricTestRunner.class)
public class ProgramDetailActivityTest {
    /**
     * Kept from setUp so the tests can log in through it and read the pushes it has recorded.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        // These statics live for the whole JVM, so they are reset to make each test start with no
        // control box and no bound number for pushes.
        Common.controlBox = null;
        Common.pushVodDeviceNo = "";
    }

    /** Taps the programme on the video tab's first category and opens the page it starts, once its details show. */
    private static ProgramDetailActivity openFromVideoTab(String title) {
        // setup() takes the activity through create, start and resume, so the bottom bar exists
        // before it is clicked.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_integral).performClick();
        View page = Screens.page(main, VideoPageFragment.class);
        // The category list fills from a network reply, so the tap is retried after every 100 ms
        // of looper time until an item with this title is found and clicked.
        Net.await(() -> {
            Screens.later(100);
            return Screens.tapItem(page, title);
        });
        // Guide.next gives the intent that main started for ProgramDetailActivity; building the
        // page from it hands it the same extras the tap set.
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class,
                Guide.next(main, ProgramDetailActivity.class)).setup().get();
        // The name view is filled only after the details reply, so its text matching the title
        // marks the page as loaded.
        Net.await(() -> title.equals(text(detail, R.id.name)));
        return detail;
    }

    private static String text(ProgramDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private void tapAndAwaitToast(ProgramDetailActivity detail, int id, String toast) {
        // Cleared first so the wait below sees only a toast raised by this click, which lets the
        // same button be tapped twice in a row, as collect is.
        ShadowToast.reset();
        detail.findViewById(id).performClick();
        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static List<YkqWatchRecordEntityEx> watchRecords() {
        // A one-element array lets the anonymous callback store the reply in an effectively final
        // local.
        WatchResult[] result = new WatchResult[1];
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqWatchRecordListByUserId(), WatchResult.class,
                new HttpRequestCallBack<WatchResult>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(WatchResult r) {
                        result[0] = r;
                    }

                    @Override
                    public void onFailure(Throwable t, int errno, String msg) {
                        // A failed request fails the test with the server's message instead of
                        // leaving result[0] null.
                        throw new AssertionError(msg);
                    }
                });
        Net.await(() -> result[0] != null);
        // The record list as the server now holds it for the logged-in user; callers read index 0
        // after a single push.
        return result[0].data;
    }

    @Test
    public void jilinSerialShowsEpisodesCollectsAndPushesTheFirstEpisode() {
        Screens.login(server, "13900070001");
        Guide.boundRemote(Guide.JILIN, "8000700021");
        ProgramDetailActivity detail = openFromVideoTab("山海情深");

        // Thirty episodes are expected both in the header text and as grid cells, one cell per
        // episode.
        assertEquals("更新至30集", text(detail, R.id.totalItem));
        assertEquals(30, ((GridView) detail.findViewById(R.id.myGridView)).getAdapter().getCount());
        // The episode area shows for this serial; the film in the next test keeps it gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.itemcontent).getVisibility());
        assertTrue(text(detail, R.id.act).length() > 0 && text(detail, R.id.jianjie).length() > 0);

        // Two taps on the same button: the first collects and the second removes the collect, each
        // confirmed by its own toast.
        tapAndAwaitToast(detail, R.id.ll_collect, "收藏成功");
        tapAndAwaitToast(detail, R.id.ll_collect, "删除成功");

        tapAndAwaitToast(detail, R.id.ll_push, "播放成功");
        // Only the newest recorded push is checked. For the first episode, contentId is the
        // programme id with the suffix -1 and parentId is the bare id, t01.
        List<Map<String, String>> pushes = server.pushes();
        Map<String, String> push = pushes.get(pushes.size() - 1);
        assertEquals("t01-1", push.get("contentId"));
        assertEquals("t01", push.get("parentId"));
        assertEquals("8000700021", push.get("boundDeviceNo"));
        // The push also leaves a watch record that carries the title and the serial media type.
        assertEquals("山海情深", watchRecords().get(0).watchTitle);
        assertEquals("serial", watchRecords().get(0).mediaType);
    }

    @Test
    public void gehuaFilmNeedsLoginToCollectAndABoundBoxToPlay() {
        Screens.remote(Guide.GEHUA);
        ProgramDetailActivity detail = openFromVideoTab("长空之翼");
        // A film shows no episode area.
        assertEquals(View.GONE, detail.findViewById(R.id.itemcontent).getVisibility());

        // While logged out, collect opens the login screen instead of sending a request.
        detail.findViewById(R.id.ll_collect).performClick();
        Guide.next(detail, LoginActivity.class);

        // No box is bound yet, so push answers only with the toast asking for a box to be bound.
        tapAndAwaitToast(detail, R.id.ll_push, "该用户未绑定机顶盒，请先绑定");

        // Logging in and binding while this page stays open lets the same page push without being
        // reopened.
        Screens.login(server, "13900070005");
        Guide.boundRemote(Guide.GEHUA, "8000700022");
        tapAndAwaitToast(detail, R.id.ll_push, "播放成功");
        List<Map<String, String>> pushes = server.pushes();
        Map<String, String> push = pushes.get(pushes.size() - 1);
        // For this box kind the push carries asset, provider and video-type fields instead of
        // content and parent ids, and the film's watch record keeps the provider code but no media
        // type.
        assertEquals("PVf01", push.get("assetId"));
        assertEquals("cp01", push.get("providerId"));
        assertEquals("vod", push.get("videoType"));
        assertEquals("cp01", watchRecords().get(0).cpCode);
        assertNull(watchRecords().get(0).mediaType);
    }

    /** A programme the server no longer has, opened as a collect or watch record would open it. */
    private static ProgramDetailActivity openMissing(BaseActivity from, JumpParameter parameter) {
        // jump starts the page from the given parameters, as a collect or watch-record entry
        // would, with no list tap involved.
        from.jump(ProgramDetailActivity.class, parameter);
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class,
                Guide.next(from, ProgramDetailActivity.class)).setup().get();
        // The latest dialog is taken as the one shown while the details load, so its closing marks
        // the lookup as answered, here with nothing found.
        Net.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return detail;
    }

    @Test
    public void missingContentLeavesThePageEmptyAndPushStillWorks() {
        Screens.login(server, "13900070008");
        Guide.boundRemote(Guide.JILIN, "8000700023");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A serial with an id the server lacks can still be pushed, and the push carries that id.
        ProgramDetailActivity serial = openMissing(main, new JumpParameter().put("contentId", "t99").put("mediaType", "serial"));
        tapAndAwaitToast(serial, R.id.ll_push, "播放成功");
        assertEquals("t99", server.pushes().get(server.pushes().size() - 1).get("contentId"));

        // Switching the box kind and opening from the serial page starts a film page from an
        // activity other than main.
        Screens.remote(Guide.GEHUA);
        ProgramDetailActivity film = openMissing(serial, new JumpParameter().put("contentId", "f99").put("kankeId", "kk-f99"));
        // The page stays open with an empty name instead of finishing when its content is missing.
        assertFalse(film.isFinishing());
        assertEquals("", text(film, R.id.name));
    }
}
