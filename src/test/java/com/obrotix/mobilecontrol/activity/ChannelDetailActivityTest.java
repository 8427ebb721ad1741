/*
 * Exercises the channel detail screen against StubServer. It covers the header's current programme
 * and progress bar, the three day tabs of the guide, collecting, replay and live pushes to a bound
 * box, and booking. Tests log in and choose a remote through Guide helpers, open a channel, and
 * find guide rows by the label on their button. Requests finish asynchronously, so each result is
 * awaited with Net.await on a toast or on the server's push list. A push is checked by counting
 * the pushes before the click and reading the single new entry.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import stubserver.StubServer;

/** Jobs 22, 23 and 24 on the channel detail screen: current programme, 3-day guide, collect, pushes, booking. */
@RunWith(RobolectricTestRunner.class)
public class ChannelDetailActivityTest {
    /**
     * App and server share this JVM's zone: one where it is about noon when the class starts, so
     * today's guide has programmes left to book whatever the hour.
     */
    private static final TimeZone NOON = TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).getHour()));
    /**
     * Its recorded pushes are counted before and after a click.
     */
    private StubServer server;

    @Before
    public void setUp() {
        // Set before any screen is built, so every LocalDate.now() in the test and the app uses
        // NOON's zone.
        TimeZone.setDefault(NOON);
        server = Net.server();
        Guide.freshStart();
        // Cleared so that a toast from an earlier test cannot satisfy a Net.await check.
        ShadowToast.reset();
    }

    /** The guide list of day i (0 the day before yesterday, 2 today), that tab shown. */
    static ListView day(ChannelDetailActivity detail, int i) {
        ViewPager pager = detail.findViewById(R.id.viewpager);
        pager.setCurrentItem(i);
        // The short wait lets the newly selected page lay out before its list is read.
        Screens.later(50);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i)
                .getView().findViewById(R.id.floorListView);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(ChannelDetailActivity detail, int id) {
        return text(detail.getWindow().getDecorView(), id);
    }

    /** The first row of the list whose button reads label, or null. */
    static View rowWithButton(ListView list, String label) {
        // Scans the rows in order and returns the first match. It returns null when no row
        // matches, which bookAndCancelFutureProgramme relies on after cancelling.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = Guide.row(list, i);
            if (label.equals(text(row, R.id.btn))) {
                return row;
            }
        }
        return null;
    }

    static int icon(ChannelDetailActivity detail) {
        // The icon is identified by the resource id its drawable was created from, so it can be
        // compared with ic_collect_s or ic_collect_n.
        return shadowOf(((ImageView) detail.findViewById(R.id.img_collect)).getDrawable()).getCreatedFromResId();
    }

    private static Map<String, String> lastPush(StubServer server, int before) {
        List<Map<String, String>> pushes = server.pushes();
        // Exactly one push must be new since the count was taken, and it sits at index before.
        assertEquals(before + 1, pushes.size());
        return pushes.get(before);
    }

    /** Header, day tabs and today's guide agree with each other and with the clock. */
    private static void assertHeaderAndGuide(ChannelDetailActivity detail) {
        TabLayout tabs = detail.findViewById(R.id.topTagLayout);
        assertEquals(3, tabs.getTabCount());
        // Today is tab 2, and it is the tab selected when the screen opens.
        assertEquals(2, tabs.getSelectedTabPosition());
        assertEquals("前天", text(tabs.getTabAt(0).getCustomView(), R.id.tablayout_channel_name));
        assertEquals("今天", text(tabs.getTabAt(2).getCustomView(), R.id.tablayout_channel_name));

        ListView today = day(detail, 2);
        // The row whose button reads "直播中" is the programme on air. The header's title and start
        // time must match it.
        View live = rowWithButton(today, "直播中");
        assertEquals(text(detail, R.id.des), text(live, R.id.name));
        assertEquals(text(detail, R.id.start), text(live, R.id.time));
        LocalDateTime start = LocalDate.now().atTime(LocalTime.parse(text(detail, R.id.start)));
        LocalDateTime end = LocalDate.now().atTime(LocalTime.parse(text(detail, R.id.end)));
        // An end that is not after the start is taken as past midnight. For example, 23:30 to
        // 00:30 becomes a one-hour span.
        end = end.isAfter(start) ? end : end.plusDays(1);
        // This is the fraction of the programme elapsed. For example, a start of 12:00, an end of
        // 13:00 and a time of 12:15 give 0.25, so the seek bar must read 25, give or take 2.
        double elapsed = Duration.between(start, LocalDateTime.now()).toMillis() / (double) Duration.between(start, end).toMillis();
        assertEquals(elapsed * 100, ((SeekBar) detail.findViewById(R.id.seekbar)).getProgress(), 2);
        ListView yesterday = day(detail, 1);
        // Yesterday's last programme has already aired, so its button reads "回放".
        assertEquals("回放", text(Guide.row(yesterday, yesterday.getAdapter().getCount() - 1), R.id.btn));
    }

    @Test
    public void jilinCurrentProgrammeGuideAndCollect() {
        Guide.login(server, "13900006010");
        Screens.remote(Guide.JILIN);
        ChannelDetailActivity detail = Guide.openChannel("CCTV1");
        assertEquals("CCTV1", text(detail, R.id.name));
        assertHeaderAndGuide(detail);

        detail.findViewById(R.id.img_collect).performClick();
        // Collecting is a server call, so the test waits for its toast before checking the icon.
        Net.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collect_s, icon(detail));

        // A fresh screen must fetch and show the collected state, and clicking it again removes
        // the collection.
        ChannelDetailActivity again = Guide.openChannel("CCTV1");
        Net.await(() -> icon(again) == R.mipmap.ic_collect_s);
        again.findViewById(R.id.img_collect).performClick();
        Net.await(() -> "删除收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_collect_n, icon(again));
    }

    @Test
    public void loggedOutCollectAndBookOpenLogin() {
        Screens.remote(Guide.JILIN);
        ChannelDetailActivity detail = Guide.openChannel("CCTV13");
        detail.findViewById(R.id.img_collect).performClick();
        // When logged out, collect leads to LoginActivity, and booking does the same below.
        Guide.next(detail, LoginActivity.class);

        rowWithButton(day(detail, 2), "预约").findViewById(R.id.btn).performClick();
        Guide.next(detail, LoginActivity.class);
    }

    @Test
    public void gehuaReplayAndLivePushWithWatchRecord() {
        Guide.login(server, "13900006011");
        Guide.boundRemote(Guide.GEHUA, "CA13900006011");
        ChannelDetailActivity detail = Guide.openChannel("CCTV2");
        assertHeaderAndGuide(detail);
        int before = server.pushes().size();

        // Tab 1 is yesterday. Its second row is replayed.
        View replay = Guide.row(day(detail, 1), 1);
        replay.findViewById(R.id.btn).performClick();
        Net.await(() -> "播放成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> push = lastPush(server, before);
        assertEquals("liveBackPush", push.get("kind"));
        assertEquals("2", push.get("channelId"));
        assertEquals(text(replay, R.id.name), push.get("title"));
        // The replay start is yesterday's date, a space, then the row's time text.
        String yesterday = LocalDate.now().minusDays(1).toString();
        assertEquals(yesterday + " " + text(replay, R.id.time), push.get("startTime"));
        // The end time is only checked to sort after the start as text.
        assertTrue(push.get("endTime").compareTo(push.get("startTime")) > 0);

        ShadowToast.reset();
        // Pushing the row on air records a second push, of kind livePush.
        rowWithButton(day(detail, 2), "直播中").findViewById(R.id.btn).performClick();
        Net.await(() -> "播放成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("livePush", lastPush(server, before + 1).get("kind"));
        MyWatchHistoryActivity history = Robolectric.buildActivity(MyWatchHistoryActivity.class).setup().get();
        // The watch history loads from the server, so the test polls with short waits until CCTV2
        // appears.
        Net.await(() -> {
            Screens.later(50);
            return Screens.text(history.findViewById(R.id.search_result), "CCTV2") != null;
        });
    }

    @Test
    public void jilinReplayPushSendsCompactTimes() {
        Guide.login(server, "13900006012");
        Guide.boundRemote(Guide.JILIN, "CA13900006012");
        ChannelDetailActivity detail = Guide.openChannel("CCTV5");
        int before = server.pushes().size();

        // Tab 0 is two days ago.
        View replay = Guide.row(day(detail, 0), 2);
        replay.findViewById(R.id.btn).performClick();
        Net.await(() -> server.pushes().size() > before);
        Map<String, String> push = lastPush(server, before);
        assertEquals("liveBackPush", push.get("kind"));
        assertEquals("jliptv", push.get("platform"));
        assertEquals("5", push.get("channelId"));
        // This remote sends compact times: two days ago at the row's time, formatted as
        // yyyyMMddHHmmss.
        String startTime = LocalDate.now().minusDays(2).atTime(LocalTime.parse(text(replay, R.id.time)))
                .format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"));
        assertEquals(startTime, push.get("startTime"));
        assertEquals("播放成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void replayToUnboundBoxShowsServerMessage() {
        Guide.login(server, "13900006013");
        Screens.remote(Guide.JILIN);
        ChannelDetailActivity detail = Guide.openChannel("CCTV9");
        int before = server.pushes().size();

        // A remote is chosen but no box is bound. The server's refusal shows as a toast, and no
        // push is recorded.
        Guide.row(day(detail, 1), 0).findViewById(R.id.btn).performClick();
        Net.await(() -> "该用户未绑定机顶盒，请先绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, server.pushes().size());
    }

    @Test
    public void bookAndCancelFutureProgramme() {
        Guide.login(server, "13900006014");
        Screens.remote(Guide.GEHUA);
        ChannelDetailActivity detail = Guide.openChannel("CCTV13");
        // The first row marked "预约" is a programme later today. The NOON zone makes sure such a
        // row exists.
        View row = rowWithButton(day(detail, 2), "预约");
        String title = text(row, R.id.name);
        String time = text(row, R.id.time);

        row.findViewById(R.id.btn).performClick();
        Net.await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已预约", text(rowWithButton(day(detail, 2), "已预约"), R.id.btn));

        // A reopened screen must show the booking from the server with the same title and time.
        // Cancelling it leaves no booked row.
        ChannelDetailActivity again = Guide.openChannel("CCTV13");
        View booked = rowWithButton(day(again, 2), "已预约");
        assertEquals(title, text(booked, R.id.name));
        assertEquals(time, text(booked, R.id.time));
        booked.findViewById(R.id.btn).performClick();
        Net.await(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(rowWithButton(day(again, 2), "已预约"));
    }
}
