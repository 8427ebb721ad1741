/*
 * Exercises the video tab of MainActivity for both Guide providers, JILIN and GEHUA: category tab
 * names, banner and floor items opening ProgramDetailActivity, the search entry, a provider switch
 * over EventBus, surviving a recreate, and binding a box by a manually entered code. openVideoTab
 * picks the remote through Screens.remote, builds the shell, clicks the bottom-bar entry and waits
 * for the category tabs. category selects a tab and polls that tab's fragment view until a named
 * floor appears. setUp resets the static Common fields, because the provider and scan tests set or
 * wait on them.
 */
package com.obrotix.mobilecontrol.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.obrotix.mobilecontrol.Guide;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.ProgramDetailActivity;
import com.obrotix.mobilecontrol.activity.ScanActivity;
import com.obrotix.mobilecontrol.activity.SearchActivity;
import com.obrotix.mobilecontrol.activity.SearchResultActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.UpdateDataCmd;
import com.obrotix.mobilecontrol.request.ApiProvider;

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

/** Job 29: the video tab of the main shell (categories, banner, floors, opening a programme, scan), for both providers. */
@RunWith(RobolectricTestRunner.class)
public class VideoPageFragmentTest {
    private MainActivity main;
    /**
     * View of the VideoPageFragment, set by openVideoTab.
     */
    private View page;

    @Before
    public void setUp() {
        Net.server();
        Common.controlBox = null;
        // Cleared so that the scan test's wait passes only after the binding sets the number.
        Common.pushVodDeviceNo = "";
    }

    /** Opens the video page from the main shell's bottom bar and waits for its category tabs. */
    private void openVideoTab(String boxName) {
        Screens.remote(boxName);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_integral).performClick();
        Screens.later(300);
        page = Screens.page(main, VideoPageFragment.class);
        TabLayout tabs = page.findViewById(R.id.topTagLayout);
        // A tab count above zero means the categories have arrived from the stub server.
        Net.await(() -> tabs.getTabCount() > 0);
    }

    private List<String> tabNames() {
        TabLayout tabs = page.findViewById(R.id.topTagLayout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab must have a custom view with tablayout_item_txt; otherwise getCustomView
            // or the lookup gives null and this line throws.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tablayout_item_txt)).getText().toString());
        }
        return names;
    }

    /** Selects a category tab and returns its page once the floor with this name shows. */
    private View category(int index, String floor) {
        ((TabLayout) page.findViewById(R.id.topTagLayout)).getTabAt(index).select();
        ViewPager pager = page.findViewById(R.id.viewpager);
        // The tab's view is captured once, before the wait, from the fragment the pager's adapter
        // returns for this index.
        View tab = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // Each poll first advances by 100 through Screens.later and then searches for the floor
        // text; Screens.text returns null while the text is absent.
        Net.await(() -> {
            Screens.later(100);
            return Screens.text(tab, floor) != null;
        });
        return tab;
    }

    private Intent opened(Class<?> screen) {
        // Returns the intent that Guide.next gives for main and this screen; some tests use it
        // only as a check that the screen was opened.
        return Guide.next(main, screen);
    }

    @Test
    public void jilinCategoriesBannerAndFloorsOpenTheProgramme() {
        openVideoTab(Guide.JILIN);
        // Both providers are expected to show the same five category names.
        assertEquals(List.of("推荐", "电影", "电视剧", "综艺", "少儿"), tabNames());

        View recommend = category(0, "猜你喜欢");
        assertNotNull(Screens.text(recommend, "热门电影"));
        ((View) Screens.text(recommend, "长空之翼 全网首播").getParent()).performClick();
        ProgramDetailActivity banner = Robolectric.buildActivity(ProgramDetailActivity.class, opened(ProgramDetailActivity.class)).setup().get();
        // The detail page fills its name asynchronously, so the test waits for it instead of
        // asserting at once.
        Net.await(() -> "长空之翼".equals(((TextView) banner.findViewById(R.id.name)).getText().toString()));

        // a category tab drops the banner block and its first floor
        View film = category(1, "热门电影");
        // A block present on the recommend tab must be absent on the film tab.
        assertNull(Screens.text(film, "精选推荐"));
        // tapItem returns true once it has found the named item and tapped it.
        assertTrue(Screens.tapItem(film, "深海密令"));
        ProgramDetailActivity floor = Robolectric.buildActivity(ProgramDetailActivity.class, opened(ProgramDetailActivity.class)).setup().get();
        Net.await(() -> "深海密令".equals(((TextView) floor.findViewById(R.id.name)).getText().toString()));

        // For JILIN the search box leads to SearchResultActivity, while GEHUA's tv_search leads to
        // SearchActivity.
        page.findViewById(R.id.searchcontent).performClick();
        opened(SearchResultActivity.class);
    }

    @Test
    public void anotherProviderRebuildsTheCategoryPages() {
        openVideoTab(Guide.JILIN);
        category(0, "猜你喜欢");
        ViewPager pager = page.findViewById(R.id.viewpager);
        // Stores the adapter's identity, so a new adapter shows that the pages were rebuilt.
        Object before = pager.getAdapter();

        Common.controlBox = Screens.remote(Guide.GEHUA); // as a swipe to the Beijing card does
        // The fragment is expected to rebuild its pager after this event; the wait polls in steps
        // of 100 until the adapter object changes.
        EventBus.getDefault().post(new UpdateDataCmd(ApiProvider.Provider.GEHUA));
        Net.await(() -> {
            Screens.later(100);
            return pager.getAdapter() != before;
        });
        // The first tab now shows GEHUA's recommend floor name instead of JILIN's.
        category(0, "智能推荐");
    }

    @Test
    public void recreatedShellKeepsItsVideoTab() {
        Screens.remote(Guide.JILIN);
        // Kept as a controller so that recreate can be called later.
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        shell.get().findViewById(R.id.index_bottom_bar_integral).performClick();
        Screens.later(300);
        TabLayout tabs = Screens.page(shell.get(), VideoPageFragment.class).findViewById(R.id.topTagLayout);
        Net.await(() -> tabs.getTabCount() > 0);

        shell.recreate();
        // After recreation, the new shell must still hold a VideoPageFragment.
        assertNotNull(Screens.page(shell.get(), VideoPageFragment.class));
    }

    @Test
    public void gehuaFloorsAreNamedAndBannerOpensTheProgramme() {
        openVideoTab(Guide.GEHUA);
        assertEquals(List.of("推荐", "电影", "电视剧", "综艺", "少儿"), tabNames());

        View recommend = category(0, "智能推荐");
        ((View) Screens.text(recommend, "长空之翼 全网首播").getParent()).performClick();
        ProgramDetailActivity banner = Robolectric.buildActivity(ProgramDetailActivity.class, opened(ProgramDetailActivity.class)).setup().get();
        Net.await(() -> "长空之翼".equals(((TextView) banner.findViewById(R.id.name)).getText().toString()));

        View serials = category(2, "热门电视剧");
        assertTrue(Screens.tapItem(serials, "警界先锋"));
        ProgramDetailActivity floor = Robolectric.buildActivity(ProgramDetailActivity.class, opened(ProgramDetailActivity.class)).setup().get();
        Net.await(() -> "警界先锋".equals(((TextView) floor.findViewById(R.id.name)).getText().toString()));

        page.findViewById(R.id.tv_search).performClick();
        opened(SearchActivity.class);
    }

    @Test
    public void scannedCodeBindsTheBeijingBox() {
        openVideoTab(Guide.GEHUA);
        // The totaltip view is expected to be visible with the GEHUA remote.
        assertEquals(View.VISIBLE, page.findViewById(R.id.totaltip).getVisibility());

        page.findViewById(R.id.scanBtn).performClick();
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, opened(ScanActivity.class)).setup().get();
        // Switches the scan screen to manual entry, so no camera is needed.
        scan.findViewById(R.id.manulInput).performClick();
        ((TextView) scan.findViewById(R.id.cacontent)).setText("8000700001");
        scan.findViewById(R.id.confirmbtn).performClick();

        // A successful binding sets Common.pushVodDeviceNo to the entered number, and only then is
        // the success toast checked.
        Net.await(() -> "8000700001".equals(Common.pushVodDeviceNo));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }
}
