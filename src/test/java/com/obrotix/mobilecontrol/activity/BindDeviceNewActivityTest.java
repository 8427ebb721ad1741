/*
 * Walks the three-step add-remote screen opened from the home page's remote card under
 * Robolectric: a TV brand from the sorted list or a header button, an operator and province, then
 * a CA number typed or scanned and bound through the local server. Helpers open the screen from
 * the intent the card starts, read rows of its RecyclerViews and move on with the shared
 * secondbtn, and the title tells which step is showing. Results are read back from the remotes
 * ControlBoxManager stores, the latest toast and a freshly opened home card.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.fragment.IndexFragment;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/** Job 12: adding a remote from the home page card: TV brand, operator and province, CA number, bind. */
@RunWith(RobolectricTestRunner.class)
public class BindDeviceNewActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Kept for Screens.login, which logs a phone number in against this server.
        server = Net.server();
        Screens.newProcess();
    }

    private static BindDeviceNewActivity openFromHomeCard() {
        return openFromHomeCard(R.id.img_add_control);
    }

    /** Taps on the home page's card its "+" (img_add_control) or the card itself (totalLayout). */
    private static BindDeviceNewActivity openFromHomeCard(int tapped) {
        View card = homeCard();
        card.findViewById(tapped).performClick();
        // The screen is built from the intent the card started, read from the application's
        // shadow.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BindDeviceNewActivity bind = Robolectric.buildActivity(BindDeviceNewActivity.class, intent).setup().get();
        Screens.settle(bind, 0);
        return bind;
    }

    /** The remote card on a newly opened home page. */
    private static View homeCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Screens.settle(main, 300);
        View home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Keeps the view of the last IndexFragment among the main screen's fragments.
            home = f instanceof IndexFragment ? f.requireView() : home;
        }
        Banner banner = home.findViewById(R.id.banner);
        // The card is the item view of the banner adapter's current view holder.
        return banner.getAdapter().getViewHolder().itemView;
    }

    private static View row(BindDeviceNewActivity bind, int list, int position) {
        Screens.settle(bind, 0);
        // Settled first so the row is laid out, since findViewHolderForAdapterPosition gives null
        // for a row with no view.
        return ((RecyclerView) bind.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> brands(BindDeviceNewActivity bind) {
        RecyclerView list = bind.findViewById(R.id.recyclerView);
        List<String> names = new ArrayList<>();
        // Starts at 1 because position 0 is the header, not a brand; for the 14 brands the adapter
        // holds 15 items.
        for (int p = 1; p < list.getAdapter().getItemCount(); p++) {
            names.add(((TextView) row(bind, R.id.recyclerView, p).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static String title(BindDeviceNewActivity bind) {
        return ((TextView) bind.findViewById(R.id.titletv)).getText().toString();
    }

    private static void tap(BindDeviceNewActivity bind, int id) {
        bind.findViewById(id).performClick();
    }

    /** Step 2: the operator from the header, then its province (the one row it leaves). */
    private static void chooseBox(BindDeviceNewActivity bind, int operator) {
        // Row 0 of the box list is the header with the operator buttons; row 1 is the first
        // province row under the chosen operator.
        row(bind, R.id.recyclerViewBox, 0).findViewById(operator).performClick();
        row(bind, R.id.recyclerViewBox, 1).findViewById(R.id.itemContent).performClick();
        tap(bind, R.id.secondbtn);
    }

    @Test
    public void brandListInPinyinOrderWithSearchAndSideBar() {
        BindDeviceNewActivity bind = openFromHomeCard();
        assertEquals("添加电视机", title(bind));
        // Grouped by the first letter of each name's pinyin, or of the Latin name itself, in A to
        // Z order.
        List<String> all = Arrays.asList("长虹", "创维", "飞利浦", "海尔", "海信", "康佳", "乐视", "LG", "三模通用", "三星",
                "索尼", "TCL", "小米", "夏普");
        assertEquals(all, brands(bind));

        EditText search = bind.findViewById(R.id.edt_search);
        // The search matches the start of the pinyin spelling without regard to case: hai gives
        // the two hai brands, and CH gives the chang and chuang ones.
        search.setText("hai");
        assertEquals(Arrays.asList("海尔", "海信"), brands(bind));
        search.setText("CH");
        assertEquals(Arrays.asList("长虹", "创维"), brands(bind));
        // Clearing the search brings back the full list.
        search.setText("");
        assertEquals(all, brands(bind));

        // a short window, so the list scrolls; touching "K" on the side bar brings 康佳 to the top
        View root = bind.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 700);
        View letters = bind.findViewById(R.id.sortView);
        // The side bar is split into 27 equal slots and K is slot 10; the extra 0.5 aims at its
        // middle, so for a bar 540 pixels high y = 540 × 10.5 / 27 = 210.
        float y = letters.getHeight() * (10 + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("K", ((TextView) bind.findViewById(R.id.tvTips)).getText().toString());
        letters.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Two idle seconds on the main looper let the scroll that follows the release finish.
        shadowOf(bind.getMainLooper()).idleFor(Duration.ofSeconds(2));
        RecyclerView list = bind.findViewById(R.id.recyclerView);
        // Plus one for the header row: the brand at index 5 of the list sits at adapter position
        // 6.
        assertEquals(all.indexOf("康佳") + 1, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void addsRemotesForBothProvidersAndTheFirstIsDefault() throws Exception {
        Screens.login(server, "13900005001");
        // the first from the empty card itself: the bind takes the place of the card's placeholder
        BindDeviceNewActivity bind = openFromHomeCard(R.id.totalLayout);
        // Adapter position 5 is the fifth brand, the one the saved name later starts with; its
        // state mark shows once it is chosen.
        row(bind, R.id.recyclerView, 5).findViewById(R.id.itemContent).performClick();
        assertEquals(View.VISIBLE, row(bind, R.id.recyclerView, 5).findViewById(R.id.state).getVisibility());
        tap(bind, R.id.secondbtn);
        assertEquals("添加运营商和省份", title(bind));
        chooseBox(bind, R.id.guangdian);
        assertEquals("添加机顶盒", title(bind));
        ((EditText) bind.findViewById(R.id.cacontent)).setText("8000500001");
        tap(bind, R.id.secondbtn);

        Net.await(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Exactly one remote is stored, and as the first it is the default.
        assertEquals(1, ControlBoxManager.getLocalControlBoxList().size());
        ControlBoxEntity first = ControlBoxManager.getLocalControlBoxList().get(0);
        assertEquals("海信+中国广电-北京", first.controlName);
        assertEquals("8000500001", first.CA); // the number the server reports bound
        assertTrue(first.defaultFlag);
        View card = homeCard();
        // A newly opened home page now shows the bound remote on its card.
        assertEquals("中国广电-北京", ((TextView) card.findViewById(R.id.boxname)).getText().toString());
        assertEquals("海信电视机", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());

        // the second one: a hot pick, then a scanned CA number, bound on the JILIN platform
        bind = openFromHomeCard();
        // A header button picks the brand without using the list.
        tap(bind, R.id.tcl);
        chooseBox(bind, R.id.liantong);
        // The scan button shows the barcode view, whose callback scan then calls with the CA
        // number.
        tap(bind, R.id.scanbtn);
        scan(bind.findViewById(R.id.dbv_custom), "9000500002");

        Net.await(bind::isFinishing);
        List<ControlBoxEntity> remotes = ControlBoxManager.getLocalControlBoxList();
        assertEquals(2, remotes.size());
        assertEquals("TCL+中国联通-吉林", remotes.get(1).controlName);
        assertEquals("9000500002", remotes.get(1).CA);
        // The second remote is not the default; the first keeps the flag.
        assertFalse(remotes.get(1).defaultFlag);
        assertTrue(remotes.get(0).defaultFlag);
    }

    /** The camera is not there: the code reaches the scanner's callback as a decoded frame would. */
    static void scan(DecoratedBarcodeView scanner, String code) throws Exception {
        Object view = scanner.getBarcodeView();
        // The barcode view's callback field is private, so reflection reads it after setAccessible
        // lifts the access check.
        Field callback = view.getClass().getDeclaredField("callback");
        callback.setAccessible(true);
        ((BarcodeCallback) callback.get(view)).barcodeResult(
                new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null));
    }

    @Test
    public void bindRefusedKeepsTheCaStepAndSavesNothing() {
        // not logged in, so the JILIN user code is empty and the server refuses the binding
        BindDeviceNewActivity bind = openFromHomeCard();
        // Counted before the attempt and compared after, showing nothing was stored.
        int stored = ControlBoxManager.getLocalControlBoxList().size();
        tap(bind, R.id.xiaomi);
        chooseBox(bind, R.id.liantong);
        ((EditText) bind.findViewById(R.id.cacontent)).setText("9000500003");
        tap(bind, R.id.secondbtn);

        // The refusal comes back from the server, so the test waits for the failure toast; the
        // screen stays on the CA step.
        Net.await(() -> "绑定失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        assertEquals("添加机顶盒", title(bind));
        assertEquals(stored, ControlBoxManager.getLocalControlBoxList().size());
    }

    @Test
    public void eachStepAsksForWhatIsMissing() {
        BindDeviceNewActivity bind = openFromHomeCard();
        // Each tap of secondbtn with its step incomplete shows a toast naming what is missing and
        // stays on that step.
        tap(bind, R.id.secondbtn);
        assertEquals("请选择电视机", ShadowToast.getTextOfLatestToast());

        tap(bind, R.id.haixin);
        // A province tapped before any operator is refused with its own toast.
        row(bind, R.id.recyclerViewBox, 1).findViewById(R.id.itemContent).performClick();
        assertEquals("请先选择运营商！", ShadowToast.getTextOfLatestToast());
        tap(bind, R.id.secondbtn);
        assertEquals("请选择运营商", ShadowToast.getTextOfLatestToast());
        row(bind, R.id.recyclerViewBox, 0).findViewById(R.id.guangdian).performClick();
        tap(bind, R.id.secondbtn);
        assertEquals("请选择省份", ShadowToast.getTextOfLatestToast());

        row(bind, R.id.recyclerViewBox, 1).findViewById(R.id.itemContent).performClick();
        // The first tap leaves the province step; the second, with no CA number typed, is refused.
        tap(bind, R.id.secondbtn);
        tap(bind, R.id.secondbtn);
        assertEquals("请绑定机顶盒", ShadowToast.getTextOfLatestToast());
        // firstbtn steps back from the CA step to operator and province.
        tap(bind, R.id.firstbtn);
        assertEquals("添加运营商和省份", title(bind));
    }
}
