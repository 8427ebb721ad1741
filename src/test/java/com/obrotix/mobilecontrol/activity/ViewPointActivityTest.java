/*
 * Opens ViewPointActivity from MainActivity's enter button and reads its highlights list. Row 0 of
 * that list is a date-range header, and each later row is a programme with a type heading, a
 * channel line and one booking button per broadcast time. highlights, programme and slotButton
 * find these rows and buttons by title and index. Booking and cancelling are checked by toast and
 * by button text, and a screen opened again must still show the booking, so the booked state
 * survives a fresh load.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 27 on ViewPointActivity: the week highlights grouped by type, book and cancel a broadcast time. */
@RunWith(RobolectricTestRunner.class)
public class ViewPointActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        Guide.freshStart();
        // Every test starts fresh with the same box kind, and toasts are cleared so a toast a test
        // waits for is one that test raised.
        Screens.remote(Guide.GEHUA);
        ShadowToast.reset();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits for the highlights list under root (after its delayed pull to refresh) and returns it. */
    public static ListView highlights(View root) {
        ListView list = root.findViewById(R.id.viewpointlistView);
        Net.await(() -> {
            Screens.later(100);
            // More than one item means at least one programme below the date header.
            return list.getAdapter() != null && list.getAdapter().getCount() > 1;
        });
        return list;
    }

    /** The row of the highlight with this title (the list's first row is the date header). */
    public static View programme(ListView list, String title) {
        // Starts at 1 to skip the date header; when no row has the title, the error names the
        // missing programme.
        for (int p = 1; p < list.getAdapter().getCount(); p++) {
            View row = Guide.row(list, p);
            if (title.equals(text(row, R.id.ptitle))) {
                return row;
            }
        }
        throw new AssertionError("no highlight " + title);
    }

    /** The booking button of broadcast time i of the highlight with this title. */
    public static TextView slotButton(ListView list, String title, int i) {
        // ptimelist holds one child per broadcast time, and index i picks that time's button.
        return ((ViewGroup) programme(list, title).findViewById(R.id.ptimelist)).getChildAt(i).findViewById(R.id.btn);
    }

    private static ViewPointActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_enter).performClick();
        return Robolectric.buildActivity(ViewPointActivity.class, Guide.next(main, ViewPointActivity.class)).setup().get();
    }

    @Test
    public void highlightsGroupedByTypeBookAndCancel() {
        Guide.login(server, "13900006050");
        ViewPointActivity screen = open();
        ListView list = highlights(screen.getWindow().getDecorView());
        // The header holds two yyyy-MM-dd dates joined by two dashes.
        assertTrue(text(Guide.row(list, 0), R.id.title).matches("\\d{4}-\\d{2}-\\d{2}——\\d{4}-\\d{2}-\\d{2}"));
        View drama = programme(list, "山海情深");
        assertEquals("电视剧", text(drama, R.id.totaltitle));
        // The type heading is visible on the drama row and hidden on the other programme's row, so
        // rows are grouped under a shared heading.
        assertEquals(View.VISIBLE, drama.findViewById(R.id.totaltitlelayout).getVisibility());
        assertEquals(View.GONE, programme(list, "警界先锋").findViewById(R.id.totaltitlelayout).getVisibility());
        assertEquals("综艺", text(programme(list, "欢乐周末夜"), R.id.totaltitle));
        assertEquals("播出频道：北京卫视", text(programme(list, "警界先锋"), R.id.pchannel));

        TextView slot = slotButton(list, "警界先锋", 0);
        assertEquals("预约", slot.getText().toString());
        slot.performClick();
        Net.await(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
        // The short wait lets the list redraw, and the button is looked up again afterwards
        // because rows may be rebuilt.
        Screens.later(50);
        assertEquals("已预约", slotButton(list, "警界先锋", 0).getText().toString());

        // A second screen loads the list anew: the booked first time shows as booked and the
        // second time of the same programme does not, so bookings are kept per broadcast time.
        ListView again = highlights(open().getWindow().getDecorView());
        assertEquals("已预约", slotButton(again, "警界先锋", 0).getText().toString());
        assertEquals("预约", slotButton(again, "警界先锋", 1).getText().toString());
        slotButton(again, "警界先锋", 0).performClick();
        Net.await(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        Screens.later(50);
        assertEquals("预约", slotButton(again, "警界先锋", 0).getText().toString());
    }

    @Test
    public void loggedOutBookingOpensLogin() {
        ViewPointActivity screen = open();
        slotButton(highlights(screen.getWindow().getDecorView()), "长空之翼", 0).performClick();
        // While logged out, a booking tap opens login.
        Guide.next(screen, LoginActivity.class);
    }
}
