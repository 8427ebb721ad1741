/*
 * Tests the My reservations screen, which has two tabs: not started and started. Bookings are
 * posted through PlatformNetRequest with start times relative to the current clock. Which tab a
 * booking lands in therefore follows from its hour offset. The tests then check tab contents,
 * opening a channel from a started booking, and edit mode with single and select-all deletes.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.entity.YkqReverseRecordEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubserver.StubServer;

/** Job 24's list: My reservations, not started and started tabs, edit, select, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyReverseActivityTest {
    /**
     * Start and end times are sent as text in this pattern, e.g. 2030-01-01 08:00:00.
     */
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        Guide.freshStart();
        Screens.remote(Guide.JILIN);
        ShadowToast.reset();
    }

    /** A booking as the guide sends it, starting hoursFromNow from now. */
    private static void book(String title, long hoursFromNow) {
        YkqReverseRecordEntity booking = new YkqReverseRecordEntity();
        booking.reservationTitle = title;
        booking.reservationContent = title + "节目";
        booking.channelId = "101";
        booking.programType = 1;
        booking.televisiontFirm = 2;
        // playCode is derived from the title, e.g. PC早间新闻.
        booking.playCode = "PC" + title;
        // A negative offset puts the start in the past: -1 starts an hour ago and ends at about
        // now, since the end is hoursFromNow + 1 = 0 hours away.
        booking.liveStartTime = LocalDateTime.now().plusHours(hoursFromNow).format(TIME);
        booking.liveEndTime = LocalDateTime.now().plusHours(hoursFromNow + 1).format(TIME);
        Guide.send(PlatformNetRequest.appAddYkqReservationRecord(booking));
    }

    /** My reservations as the home page opens it, once the first tab's list has arrived. */
    private static MyReverseActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_reverse).performClick();
        MyReverseActivity screen = Robolectric.buildActivity(MyReverseActivity.class,
                Guide.next(main, MyReverseActivity.class)).setup().get();
        // Waits only for the not-started list's adapter; the started tab loads later, when it is
        // clicked.
        Net.await(() -> ((android.widget.ListView) screen.findViewById(R.id.slv_ready_result)).getAdapter() != null);
        Screens.later(50);
        return screen;
    }

    /**
     * Each tab has its own list, so the list id decides where the title is searched; null means no
     * row there shows it.
     */
    private static View row(MyReverseActivity screen, int list, String title) {
        View found = Screens.text(screen.findViewById(list), title);
        return found == null ? null : (View) found.getParent().getParent();
    }

    @Test
    public void tabsListBookingsAndRowOpensChannel() {
        Guide.login(server, "13900006020");
        book("早间新闻", 2);
        book("午间新闻", -1);
        MyReverseActivity screen = open();
        // Two hours ahead lands in the not-started tab; one hour back does not. The started list
        // stays hidden until its tab is chosen.
        assertNotNull(row(screen, R.id.slv_ready_result, "早间新闻"));
        assertNull(row(screen, R.id.slv_ready_result, "午间新闻"));
        assertEquals(View.GONE, screen.findViewById(R.id.slv_start_result).getVisibility());

        // The started tab fills after a request, so this polls, running posted work each time,
        // until the past booking's row appears.
        screen.findViewById(R.id.rl_start_reverse).performClick();
        Net.await(() -> {
            Screens.later(50);
            return row(screen, R.id.start_result, "午间新闻") != null;
        });
        assertNull(row(screen, R.id.start_result, "早间新闻"));

        // A started booking's row opens the channel detail, titled with the reservation title.
        row(screen, R.id.start_result, "午间新闻").performClick();
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                Guide.next(screen, ChannelDetailActivity.class)).setup().get();
        assertEquals("午间新闻", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void editWithoutListAndLeavingEditWithAllSelected() {
        Guide.login(server, "13900006022");
        Guide.deleteAllWithoutList(MyReverseActivity.class);
        // This screen's nothing-selected toast differs in wording from the collect and history
        // screens.
        assertEquals("没有选中需要删除预约", ShadowToast.getTextOfLatestToast());

        book("财经早班车", 2);
        MyReverseActivity screen = open();
        Guide.editSelectAllThen(screen, R.id.tv_edit);
        Screens.later(50);
        assertEquals(View.GONE, row(screen, R.id.slv_ready_result, "财经早班车").findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void editSelectOneThenAllAndDelete() {
        Guide.login(server, "13900006021");
        book("体育晨报", 3);
        book("体育晚报", 4);
        book("体育夜话", 5);
        MyReverseActivity screen = open();
        TextView edit = screen.findViewById(R.id.tv_edit);
        edit.performClick();
        // Entering edit mode turns the button into 取消 and shows the delete bar; leaving turns it
        // back to 编辑.
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cl_delete).getVisibility());
        screen.findViewById(R.id.tv_delete).performClick();
        assertEquals("没有选中需要删除预约", ShadowToast.getTextOfLatestToast());
        // While editing, tapping the started tab leaves its list hidden.
        screen.findViewById(R.id.rl_start_reverse).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.slv_start_result).getVisibility());

        Screens.later(50);
        CheckBox first = row(screen, R.id.slv_ready_result, "体育晨报").findViewById(R.id.checkbox);
        assertEquals(View.VISIBLE, first.getVisibility());
        // Only 体育晨报 is ticked, so the delete removes that row alone; the rows left still show
        // checkboxes because edit mode stays on.
        first.performClick();
        screen.findViewById(R.id.tv_delete).performClick();
        Net.await(() -> {
            Screens.later(50);
            return row(screen, R.id.slv_ready_result, "体育晨报") == null;
        });
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, row(screen, R.id.slv_ready_result, "体育晚报").findViewById(R.id.checkbox).getVisibility());

        ((CheckBox) screen.findViewById(R.id.cl_delete).findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.tv_delete).performClick();
        Net.await(() -> {
            Screens.later(50);
            return row(screen, R.id.slv_ready_result, "体育晚报") == null && row(screen, R.id.slv_ready_result, "体育夜话") == null;
        });

        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.cl_delete).getVisibility());
    }
}
