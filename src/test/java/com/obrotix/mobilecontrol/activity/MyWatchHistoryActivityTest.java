/*
 * Tests the watch history screen against the stub server. Watch records are posted through
 * PlatformNetRequest after logging in with a phone number that differs from test to test. The
 * screen is opened from the home page's video icon. Checks cover which detail screen a row opens,
 * depending on programType, plus edit mode, single and select-all deletion, and the row state
 * after leaving edit mode.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.entity.YkqWatchRecordEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 25: watch history: list, open the channel or programme, edit, select, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyWatchHistoryActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // The server handle is kept for Guide.login in each test.
        server = Net.server();
        Guide.freshStart();
        // The current remote here is Guide.GEHUA, and records are sent with televisiontFirm 1,
        // where the collect and reservation tests use JILIN and 2.
        Screens.remote(Guide.GEHUA);
        // Clearing toasts keeps earlier tests' messages out of the latest-toast checks.
        ShadowToast.reset();
    }

    /** A watch record as a channel push (programType 1) or a programme push (2) writes it. */
    private static void watched(int programType, String title, String channelId, String contentId) {
        YkqWatchRecordEntity record = new YkqWatchRecordEntity();
        record.programType = programType;
        record.watchTitle = title;
        record.watchContent = title + "简介";
        record.channelId = channelId;
        record.contentTestId = contentId;
        // Programme records derive their id from contentId, e.g. f04 becomes kk-f04; channel
        // records keep it null.
        record.kankeiContentId = contentId == null ? null : "kk-" + contentId;
        record.televisiontFirm = 1;
        Guide.send(PlatformNetRequest.appAddYkqWatchRecord(record));
    }

    private static MyWatchHistoryActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_video).performClick();
        MyWatchHistoryActivity screen = Robolectric.buildActivity(MyWatchHistoryActivity.class,
                Guide.next(main, MyWatchHistoryActivity.class)).setup().get();
        // Waits for the first response to give the list an adapter, then lets 50 ms of posted work
        // run so rows exist.
        Net.await(() -> ((ListView) screen.findViewById(R.id.search_result)).getAdapter() != null);
        Screens.later(50);
        return screen;
    }

    /**
     * Climbs two parents from the matching title text to its row; null when the title is not
     * listed.
     */
    private static View row(MyWatchHistoryActivity screen, String title) {
        View found = Screens.text(screen.findViewById(R.id.search_result), title);
        return found == null ? null : (View) found.getParent().getParent();
    }

    @Test
    public void listOpensChannelOrProgramme() {
        Guide.login(server, "13900006040");
        watched(1, "CCTV6", "106", null);
        watched(2, "深海密令", null, "f04");
        MyWatchHistoryActivity screen = open();

        // A programme row only has its intent checked; a channel row's detail screen is built and
        // its title compared.
        row(screen, "深海密令").performClick();
        assertNotNull(Guide.next(screen, ProgramDetailActivity.class));
        row(screen, "CCTV6").performClick();
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                Guide.next(screen, ChannelDetailActivity.class)).setup().get();
        assertEquals("CCTV6", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void editWithoutListAndLeavingEditWithAllSelected() {
        Guide.login(server, "13900006042");
        Guide.deleteAllWithoutList(MyWatchHistoryActivity.class);
        // This screen uses the same nothing-selected toast text as My collects.
        assertEquals("没有选中需要删除的收藏", ShadowToast.getTextOfLatestToast());

        watched(1, "CCTV4", "104", null);
        MyWatchHistoryActivity screen = open();
        Guide.editSelectAllThen(screen, R.id.tv_edit);
        Screens.later(50);
        // Leaving edit mode with everything selected hides the row checkbox.
        assertEquals(View.GONE, row(screen, "CCTV4").findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void editSelectOneThenAllAndDelete() {
        Guide.login(server, "13900006041");
        watched(1, "CCTV13", "113", null);
        watched(2, "秋日来信", null, "f05");
        watched(1, "CCTV1", "101", null);
        MyWatchHistoryActivity screen = open();
        TextView edit = screen.findViewById(R.id.tv_edit);
        edit.performClick();
        // Delete with nothing ticked shows the toast and removes nothing.
        screen.findViewById(R.id.tv_delete).performClick();
        assertEquals("没有选中需要删除的收藏", ShadowToast.getTextOfLatestToast());

        ((CheckBox) row(screen, "CCTV13").findViewById(R.id.checkbox)).performClick();
        screen.findViewById(R.id.tv_delete).performClick();
        Net.await(() -> {
            Screens.later(50);
            return row(screen, "CCTV13") == null;
        });
        // The success toast here ends in a full-width exclamation mark, unlike the 已删除 of the
        // other two screens.
        assertEquals("已删除！", ShadowToast.getTextOfLatestToast());
        // After a single delete, edit mode stays on and the remaining rows keep their checkboxes.
        assertEquals(View.VISIBLE, row(screen, "秋日来信").findViewById(R.id.checkbox).getVisibility());

        ((CheckBox) screen.findViewById(R.id.cl_delete).findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.tv_delete).performClick();
        Net.await(() -> {
            Screens.later(50);
            return row(screen, "秋日来信") == null && row(screen, "CCTV1") == null;
        });
        edit.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.cl_delete).getVisibility());
        // The row deleted first does not come back after edit mode is left.
        assertNull(row(screen, "CCTV13"));
    }
}
