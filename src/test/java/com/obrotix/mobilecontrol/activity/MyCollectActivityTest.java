/*
 * Tests the My collects screen against the stub server. Collect records are posted through
 * PlatformNetRequest after logging in with a phone number that differs from test to test. The
 * screen is then opened from the home page's collect icon and its rows checked. Checks cover which
 * detail screen a row opens, depending on programType, plus edit mode, single and select-all
 * deletion, and the empty list.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.entity.YkqCollectRecordEntity;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 26: My collects: list, open the channel or programme, edit, select all, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // The server handle is kept for Guide.login in each test.
        server = Net.server();
        Guide.freshStart();
        Screens.remote(Guide.JILIN);
        // Latest-toast checks read a shared record, so it is cleared to keep earlier tests' toasts
        // out.
        ShadowToast.reset();
    }

    /** A collect as the channel detail (programType 1) or programme detail (2) screen sends it. */
    private static void collect(int programType, String title, String channelId, String contentId) {
        YkqCollectRecordEntity record = new YkqCollectRecordEntity();
        record.programType = programType;
        record.collectTitle = title;
        record.collectContent = title + "简介";
        record.channelId = channelId;
        record.contentTestId = contentId;
        // Programme collects get a derived id, for example f01 becomes kk-f01; channel collects
        // pass a null contentId and keep it null.
        record.kankeiContentId = contentId == null ? null : "kk-" + contentId;
        record.televisiontFirm = 2;
        // Records are sent before the screen opens so its first load already includes them.
        Guide.send(PlatformNetRequest.appAddYkqCollectRecord(record));
    }

    private static MyCollectActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.img_collect).performClick();
        MyCollectActivity screen = Robolectric.buildActivity(MyCollectActivity.class,
                Guide.next(main, MyCollectActivity.class)).setup().get();
        // Waits until the first response has given the list an adapter, then lets 50 ms of posted
        // work run so rows exist.
        Net.await(() -> ((ListView) screen.findViewById(R.id.search_result)).getAdapter() != null);
        Screens.later(50);
        return screen;
    }

    /**
     * Finds the text showing the title and climbs two parents to its row; returns null when no row
     * shows it, which lets tests assert a row is gone.
     */
    private static View row(MyCollectActivity screen, String title) {
        View found = Screens.text(screen.findViewById(R.id.search_result), title);
        return found == null ? null : (View) found.getParent().getParent();
    }

    @Test
    public void listOpensChannelOrProgramme() {
        Guide.login(server, "13900006030");
        collect(1, "CCTV5", "105", null);
        collect(2, "长空之翼", null, "f01");
        MyCollectActivity screen = open();
        // A channel collect hides its intro line. A programme collect shows collectContent, built
        // as title plus 简介.
        assertEquals(View.GONE, row(screen, "CCTV5").findViewById(R.id.tv_intro).getVisibility());
        assertEquals("长空之翼简介", ((TextView) row(screen, "长空之翼").findViewById(R.id.tv_intro)).getText().toString());

        // A programme row only has its intent checked. A channel row's intent is built into a
        // ChannelDetailActivity, whose title must match.
        row(screen, "长空之翼").performClick();
        Intent programme = Guide.next(screen, ProgramDetailActivity.class);
        assertNotNull(programme);
        row(screen, "CCTV5").performClick();
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                Guide.next(screen, ChannelDetailActivity.class)).setup().get();
        assertEquals("CCTV5", ((TextView) detail.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void editWithoutListAndLeavingEditWithAllSelected() {
        Guide.login(server, "13900006032");
        // Select-all and delete with no list loaded gives the nothing-selected toast.
        Guide.deleteAllWithoutList(MyCollectActivity.class);
        assertEquals("没有选中需要删除的收藏", ShadowToast.getTextOfLatestToast());

        collect(1, "CCTV3", "103", null);
        MyCollectActivity screen = open();
        // Leaving edit mode with everything selected hides the row checkboxes again.
        Guide.editSelectAllThen(screen, R.id.tv_edit);
        Screens.later(50);
        assertEquals(View.GONE, row(screen, "CCTV3").findViewById(R.id.checkbox).getVisibility());
    }

    @Test
    public void editSelectAllDeleteAndEmptyList() {
        Guide.login(server, "13900006031");
        collect(1, "CCTV9", "109", null);
        collect(2, "归途如虹", null, "f02");
        MyCollectActivity screen = open();
        TextView edit = screen.findViewById(R.id.tv_edit);
        edit.performClick();
        // In edit mode a row click selects instead of navigating, so nothing is started.
        row(screen, "CCTV9").performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        screen.findViewById(R.id.tv_delete).performClick();
        assertEquals("没有选中需要删除的收藏", ShadowToast.getTextOfLatestToast());

        ((CheckBox) screen.findViewById(R.id.cl_delete).findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(R.id.tv_delete).performClick();
        // Each poll runs 50 ms of posted work first, so the reload after the delete can land
        // before both titles are checked.
        Net.await(() -> {
            Screens.later(50);
            return row(screen, "CCTV9") == null && row(screen, "归途如虹") == null;
        });
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());

        // A freshly opened screen shows zero rows, yet edit still brings up the delete bar.
        MyCollectActivity empty = open();
        assertEquals(0, ((ListView) empty.findViewById(R.id.search_result)).getAdapter().getCount());
        ((TextView) empty.findViewById(R.id.tv_edit)).performClick();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.cl_delete).getVisibility());
    }
}
