/*
 * Covers the search screens reached from the video tab: SearchActivity with its hot list and
 * history chips, and SearchResultActivity with its video and channel lists. Each new screen is
 * built from the intent the previous one started, through Guide.next. results() first waits for
 * the search screen to finish, since that screen closes once it hands the word on. shows retries
 * in 50 ms steps until a view with the text appears, so lists filled by network replies are read
 * without fixed delays. History is kept per logged-in user, which one test checks by switching
 * logins.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.fragment.VideoPageFragment;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.widgets.RadioFlowLayoutextends;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Job 30: search from the video tab: hot list, history chips, typed search, video and channel results. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Net.server();
        // The static box state is cleared so each test starts with no control box set.
        Common.controlBox = null;
    }

    /** Taps the video tab's search box and returns the screen it opens. */
    private static MainActivity mainWithVideoTab(String box) {
        // The box kind decides where the search box leads. In the Guide.JILIN test it opens
        // SearchResultActivity directly; in the Guide.GEHUA test it opens SearchActivity.
        Screens.remote(box);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_integral).performClick();
        Screens.page(main, VideoPageFragment.class).findViewById(R.id.searchcontent).performClick();
        return main;
    }

    private static SearchActivity searchScreen() {
        // Built without an intent, as a fresh start of the search screen; the 100 ms lets the work
        // it queued on start run.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        Screens.later(100);
        return search;
    }

    private static SearchResultActivity results(android.app.Activity from) {
        // Waits until the source screen is finishing, which it does once it has started the
        // results.
        Net.await(from::isFinishing);
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                Guide.next(from, SearchResultActivity.class)).setup().get();
        Screens.later(100);
        return results;
    }

    /** Waits until the view under root shows this text. */
    private static TextView shows(View root, String text) {
        Net.await(() -> {
            Screens.later(50);
            return Screens.text(root, text) != null;
        });
        return Screens.text(root, text);
    }

    @Test
    public void hotWordAndHistoryChipSearchThenDeleteHistory() {
        Screens.login(server, "13900070002");
        MainActivity main = mainWithVideoTab(Guide.GEHUA);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, Guide.next(main, SearchActivity.class)).setup().get();
        ListView hot = search.findViewById(R.id.search_hot);
        // The hot list counts as ready once its adapter holds ten entries.
        Net.await(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 10);

        // Clicking the first hot word copies it into the search field and starts a search; its
        // list entry reads "1. " followed by the word.
        hot.performItemClick(null, 0, 0);
        String word = ((EditText) search.findViewById(R.id.searchcontent)).getText().toString();
        shows(hot, "1. " + word);
        SearchResultActivity results = results(search);
        ListView videos = results.findViewById(R.id.search_result);
        shows(videos, word);
        // By the time the next search screen opens, this word is in history and shows as a chip.
        assertTrue(Screens.tapItem(videos, word));
        Guide.next(results, ProgramDetailActivity.class);

        search = searchScreen();
        // The chip's text view sits inside a clickable parent, so the click goes to the parent; it
        // fills the field with the word and searches again.
        RadioFlowLayoutextends chips = search.findViewById(R.id.rv_part);
        ((View) shows(chips, word).getParent()).performClick();
        assertEquals(word, ((EditText) search.findViewById(R.id.searchcontent)).getText().toString());
        results(search);

        search = searchScreen();
        shows(search.findViewById(R.id.rv_part), word);
        // Delete hides the chip layout and removes its children, and a fresh search screen loads
        // none, so the deletion reached the server as well.
        search.findViewById(R.id.tv_delete).performClick();
        Net.await(() -> "删除搜索记录成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, search.findViewById(R.id.rv_part).getVisibility());
        assertEquals(0, ((RadioFlowLayoutextends) search.findViewById(R.id.rv_part)).getChildCount());
        search = searchScreen();
        assertEquals(0, ((RadioFlowLayoutextends) search.findViewById(R.id.rv_part)).getChildCount());
    }

    @Test
    public void typedSearchNeedsLoginAndTextAndShowsChannelsWhenNoVideoMatches() {
        Screens.remote(Guide.GEHUA);
        SearchActivity search = searchScreen();
        // While logged out, the search button opens login instead of searching.
        search.findViewById(R.id.tv_search).performClick();
        Guide.next(search, LoginActivity.class);

        Screens.login(server, "13900070003");
        search.findViewById(R.id.tv_search).performClick();
        // Once logged in, an empty field is refused with a toast.
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) search.findViewById(R.id.searchcontent)).setText("卫视");
        search.findViewById(R.id.tv_search).performClick();
        SearchResultActivity results = results(search);
        // This word matches no video, so the video side shows its no-data panel while channels
        // still match.
        Net.await(() -> results.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals("没找到相关内容", ((TextView) results.findViewById(R.id.tv_nodata)).getText().toString());
        // channelItems is a private field read by reflection; once it is set, the channel reply
        // has arrived and the channel tab has data to show.
        Net.await(() -> ReflectionHelpers.getField(results, "channelItems") != null);
        results.findViewById(R.id.ll_channel).performClick();
        View channels = results.findViewById(R.id.search_result2);
        // Only the matching channel is listed, not an unrelated one, and the channel tab's own
        // no-data panel stays hidden.
        shows(channels, "北京卫视");
        assertNull(Screens.text(channels, "CCTV1"));
        assertEquals(View.GONE, results.findViewById(R.id.ll_no_data2).getVisibility());

        // new searches on the result screen: one that finds nothing, then one that finds a video
        results.findViewById(R.id.ll_video).performClick();
        EditText field = results.findViewById(R.id.searchcontent);
        field.setText("无此节目");
        // The search editor action runs a new search from the result screen's own field, as
        // pressing search on the keyboard does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search with no match hides the tab row.
        Net.await(() -> results.findViewById(R.id.ll_tab).getVisibility() == View.GONE);
        field.setText("警界");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNotNull(shows(results.findViewById(R.id.search_result), "警界先锋"));
        // A match brings the tab row back and hides the no-data panel again.
        assertEquals(View.VISIBLE, results.findViewById(R.id.ll_tab).getVisibility());
        assertEquals(View.GONE, results.findViewById(R.id.ll_no_data).getVisibility());
    }

    @Test
    public void searchHistoryBelongsToTheLoggedInUser() {
        Screens.remote(Guide.GEHUA);
        Screens.login(server, "13900070006");
        // Records are added straight through the request helper under each login, so the second
        // user's screen must show only that user's word.
        Guide.send(PlatformNetRequest.addYkqSearchRecord(1, 100L, "山海"));
        Screens.login(server, "13900070007");
        Guide.send(PlatformNetRequest.addYkqSearchRecord(1, 100L, "警界"));
        SearchActivity search = searchScreen();
        View chips = search.findViewById(R.id.rv_part);
        shows(chips, "警界");
        assertNull(Screens.text(chips, "山海"));
        // Deleting under the second user leaves the first user's record, which shows again after
        // logging back in.
        search.findViewById(R.id.tv_delete).performClick();
        Net.await(() -> "删除搜索记录成功！".equals(ShadowToast.getTextOfLatestToast()));

        Screens.login(server, "13900070006");
        shows(searchScreen().findViewById(R.id.rv_part), "山海");
    }

    @Test
    public void jilinSearchBoxOpensResultsWhereTypedWordsFindAndOpenVideos() {
        Screens.login(server, "13900070004");
        MainActivity main = mainWithVideoTab(Guide.JILIN);
        // For this box kind the video tab's search box opens the result screen directly, with no
        // SearchActivity in between.
        SearchResultActivity results = Robolectric.buildActivity(SearchResultActivity.class,
                Guide.next(main, SearchResultActivity.class)).setup().get();
        EditText field = results.findViewById(R.id.searchcontent);
        field.setText("山海");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView videos = results.findViewById(R.id.search_result);
        shows(videos, "山海情深");

        // a result carries no media type; the programme page still shows it
        assertTrue(Screens.tapItem(videos, "山海情深"));
        ProgramDetailActivity detail = Robolectric.buildActivity(ProgramDetailActivity.class,
                Guide.next(results, ProgramDetailActivity.class)).setup().get();
        // The page counts as loaded once the name view shows the title.
        Net.await(() -> "山海情深".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
    }
}
