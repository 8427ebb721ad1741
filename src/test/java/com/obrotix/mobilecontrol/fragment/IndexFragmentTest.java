/*
 * Tests the home page, IndexFragment, inside the main shell for JILIN and GEHUA remotes. It covers
 * the banner of remote cards, the live channel list with its time window and progress,
 * recommendations, week highlights, shortcut icons that need a login, and the marks on collected
 * channels. openHome() builds the shell and stores the fragment's root view in the field home. The
 * list, row and card helpers all read that field, so openHome() must run before them, and again
 * after state changes such as logging in. Rows are fetched only once the adapter holds enough
 * items, and swipes are simulated with ViewPager2 fake drags on the main looper's clock.
 */
package com.obrotix.mobilecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.BindDeviceNewActivity;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.activity.LoginActivity;
import com.obrotix.mobilecontrol.activity.MyCollectActivity;
import com.obrotix.mobilecontrol.activity.MyReverseActivity;
import com.obrotix.mobilecontrol.activity.MyWatchHistoryActivity;
import com.obrotix.mobilecontrol.activity.ProgramDetailActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.entity.YkqCollectRecordEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.request.ApiProvider;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Job 20: the home page for both providers, its remote cards and shortcut icons. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {
    private StubServer server;
    private MainActivity main;
    /**
     * Root view of the IndexFragment from the latest openHome(); it keeps pointing at the old
     * shell's view until openHome() runs again.
     */
    private View home;

    @Before
    public void setUp() {
        server = Net.server();
        Screens.newProcess();
    }

    /**
     * Finds the IndexFragment among the shell's fragments, then settles 300 ms so first loads and
     * layout can run.
     */
    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof IndexFragment) {
                home = f.requireView();
            }
        }
        Screens.settle(main, 300);
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    /**
     * Waits until the list's adapter has more than position items, then settles with 0 ms so the
     * rows are laid out. findViewHolderForAdapterPosition only returns holders for rows that are
     * laid out.
     */
    private View row(int listId, int position) {
        Net.await(() -> list(listId).getAdapter() != null && list(listId).getAdapter().getItemCount() > position);
        Screens.settle(main, 0);
        return list(listId).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The remote card the banner shows now. */
    private View currentCard() {
        Banner banner = home.findViewById(R.id.banner);
        // The banner's cards live in the RecyclerView that is the first child of its ViewPager2.
        // The card is the holder at the banner's current item.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        return pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView;
    }

    /** A user's swipe to the next card: a drag of 60% of the page width over 160 ms. */
    private void swipeToNextCard() {
        ViewPager2 pages = ((Banner) home.findViewById(R.id.banner)).getViewPager2();
        pages.beginFakeDrag();
        // Ten steps, each idling the main looper 16 ms and then dragging 6% of the width to the
        // left. That makes 10 × 6% = 60% and 10 × 16 ms = 160 ms. The 1000 ms settle afterwards
        // lets the pager snap and the page react.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pages.fakeDragBy(-pages.getWidth() * 0.06f);
        }
        pages.endFakeDrag();
        Screens.settle(main, 1000);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void jilinHomeShowsCardLiveChannelsAndRecommendations() {
        Screens.storeRemote("海信", "吉林-吉林");
        openHome();

        // The stored JILIN remote sets the current provider.
        assertEquals(ApiProvider.Provider.JILIN, ApiProvider.INSTANCE.getCurrentProvider());
        View card = currentCard();
        assertEquals("吉林-吉林", text(card, R.id.boxname));
        assertEquals("海信电视机", text(card, R.id.tv_title));
        assertEquals(View.VISIBLE, card.findViewById(R.id.defaultflag).getVisibility());

        View cctv1 = row(R.id.rv_live, 0);
        assertEquals("CCTV1", text(cctv1, R.id.tv_live_category));
        // The shown start time is checked against now: the program must have begun within the last
        // hour and must end 60 minutes after its start.
        String start = text(cctv1, R.id.tv_start_time);
        LocalTime now = LocalTime.now();
        LocalTime from = LocalTime.parse(start);
        int into = now.toSecondOfDay() - from.toSecondOfDay();
        assertTrue(into >= 0 && into < 3600);
        assertEquals(from.plusMinutes(60).toString(), text(cctv1, R.id.tv_end_time));
        List<String> titles = Arrays.asList("朝闻天下", "新闻30分", "今日说法", "山海情深", "新闻联播", "焦点访谈", "晚间新闻", "人与自然");
        // The expected title is picked from the eight names by (epoch day + start hour) mod 8. For
        // example, epoch day 19000 and hour 9 give 19009 mod 8 = 1, so the second name.
        assertEquals(titles.get((int) ((LocalDate.now().toEpochDay() + from.getHour()) % 8)), text(cctv1, R.id.tv_live_title));
        // Progress is the percentage of the hour already elapsed, with 1 allowed for rounding and
        // for time passing between render and check. For example, 1800 s into the hour gives 50.
        assertTrue(Math.abs(((SeekBar) cctv1.findViewById(R.id.seekbar)).getProgress() - into * 100 / 3600) <= 1);
        assertEquals(6, list(R.id.rv_live).getAdapter().getItemCount());

        // the first block after the banner of the home guidance: "猜你喜欢"
        assertEquals("长空之翼", text(row(R.id.rv_intelligence, 0), R.id.tv_name));
        // JILIN shows seven recommendations and hides the week highlights block.
        assertEquals(7, list(R.id.rv_intelligence).getAdapter().getItemCount());
        assertEquals(View.GONE, home.findViewById(R.id.cl_all_week_point).getVisibility());
    }

    @Test
    public void gehuaHomeShowsWeekHighlightsAndFilms() {
        Screens.storeRemote("小米", "北京-北京");
        openHome();

        assertEquals(ApiProvider.Provider.GEHUA, ApiProvider.INSTANCE.getCurrentProvider());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_all_week_point).getVisibility());
        View highlight = row(R.id.rv_week_point, 0);
        assertEquals("山海情深", text(highlight, R.id.tv_name));
        assertEquals("热播", text(highlight, R.id.tv_category));
        assertEquals(LocalDate.now().toString(), text(highlight, R.id.tv_time));
        assertEquals("CCTV1", text(row(R.id.rv_live, 0), R.id.tv_live_category));

        assertEquals("长空之翼", text(row(R.id.rv_intelligence, 0), R.id.tv_name));
        // GEHUA serves eight recommendations, and tapping the first starts ProgramDetailActivity.
        assertEquals(8, list(R.id.rv_intelligence).getAdapter().getItemCount());
        row(R.id.rv_intelligence, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProgramDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void swipingTheCardsSelectsTheDefaultRemoteAndItsProvider() {
        Screens.storeRemote("海信", "吉林-吉林");
        ControlBoxEntity beijing = Screens.storeRemote("小米", "北京-北京");
        openHome();
        assertEquals(View.GONE, home.findViewById(R.id.cl_all_week_point).getVisibility());

        // After the swipe, the second card's remote must be the default in ControlBoxManager and
        // in Common.controlBox, and the provider must switch to GEHUA. The week block shows once
        // its list has an adapter.
        swipeToNextCard();

        assertEquals(beijing.timespan, ControlBoxManager.getDefault().timespan);
        assertEquals(beijing.timespan, Common.controlBox.timespan);
        assertEquals(ApiProvider.Provider.GEHUA, ApiProvider.INSTANCE.getProvider());
        Net.await(() -> list(R.id.rv_week_point).getAdapter() != null);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_all_week_point).getVisibility());
        View card = currentCard();
        assertEquals("北京-北京", text(card, R.id.boxname));
        assertEquals(View.VISIBLE, card.findViewById(R.id.defaultflag).getVisibility());
    }

    @Test
    public void cardsTurnOnlyBySwipe() {
        ControlBoxEntity jilin = Screens.storeRemote("海信", "吉林-吉林");
        Screens.storeRemote("小米", "北京-北京");
        openHome();

        // Settles 2 s five times, 10 s in all. After each step the first card, the default remote
        // and Common.controlBox must all still be the JILIN remote, so the banner never turns on
        // its own.
        for (int second = 2; second <= 10; second += 2) {
            Screens.settle(main, 2000);
            assertEquals("吉林-吉林", text(currentCard(), R.id.boxname));
            assertEquals(jilin.timespan, ControlBoxManager.getDefault().timespan);
            assertEquals(jilin.timespan, Common.controlBox.timespan);
        }
    }

    @Test
    public void tappingACardOpensBindingForItAndThePlusForANewOne() {
        Screens.storeRemote("海信", "吉林-吉林");
        openHome();
        View card = currentCard();

        // The card body opens binding titled for a box, and the plus opens it titled for a TV.
        // Each started intent is consumed as it is used.
        card.findViewById(R.id.totalLayout).performClick();
        BindDeviceNewActivity edit = Robolectric.buildActivity(BindDeviceNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("添加机顶盒", text(edit, R.id.titletv));

        card.findViewById(R.id.img_add_control).performClick();
        BindDeviceNewActivity add = Robolectric.buildActivity(BindDeviceNewActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("添加电视机", text(add, R.id.titletv));
    }

    @Test
    public void shortcutsNeedLoginAndCollectedChannelsAreMarked() {
        Screens.storeRemote("海信", "吉林-吉林");
        openHome();
        int[] icons = {R.id.img_reverse, R.id.img_collect, R.id.img_video};
        for (int icon : icons) {
            // Before login, each of the three icons starts LoginActivity.
            home.findViewById(icon).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // After login, a collect record titled CCTV1 is sent directly. openHome() then rebuilds
        // the shell so it loads with the login and the record.
        Screens.login(server, "13900004001");
        YkqCollectRecordEntity collect = new YkqCollectRecordEntity();
        collect.channelId = "101";
        collect.collectTitle = "CCTV1";
        collect.programType = 1;
        Guide.send(PlatformNetRequest.appAddYkqCollectRecord(collect));
        openHome();

        Class<?>[] screens = {MyReverseActivity.class, MyCollectActivity.class, MyWatchHistoryActivity.class};
        for (int i = 0; i < icons.length; i++) {
            home.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The first live row is marked collected (ic_collect_s) and the second is not
        // (ic_collect_n). The marks are compared by the resource id each drawable was created
        // from.
        ImageView mark0 = row(R.id.rv_live, 0).findViewById(R.id.img_collect);
        ImageView mark1 = row(R.id.rv_live, 1).findViewById(R.id.img_collect);
        assertEquals(R.mipmap.ic_collect_s, shadowOf(mark0.getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.ic_collect_n, shadowOf(mark1.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void liveCardOpensChannelDetailAndMoreOpensTheLiveTab() {
        Screens.storeRemote("海信", "吉林-吉林");
        openHome();

        // The second live row opens detail for CCTV2. "More" moves the shell's pager to page 1,
        // the live tab.
        row(R.id.rv_live, 1).findViewById(R.id.cl_index).performClick();
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("CCTV2", text(detail, R.id.title));

        home.findViewById(R.id.tv_more).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.index_vp_fragment_list_top)).getCurrentItem());
    }
}
