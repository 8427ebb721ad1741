/*
 * Drives the list of stored remotes as the Mine tab of the index screen reaches it. Remotes are
 * seeded with Screens.storeRemote. Each later screen is built by hand from the intent the previous
 * one recorded, so the hand-offs run in order. Results are checked both on screen and in
 * ControlBoxManager's local list, and on the static Common.controlBox, which follows deletions.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.fragment.MinePageFragment;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Job 16: the remotes list from the Mine page, opening one, and EditControlBoxActivity's changes and delete. */
@RunWith(RobolectricTestRunner.class)
public class MobileControlListTest {

    @Before
    public void setUp() {
        // Net.server() is called here only for its effect before any screen opens; its return
        // value is not kept.
        Net.server();
        // Screens.newProcess() runs before each test, ahead of any remote being stored.
        Screens.newProcess();
    }

    @After
    public void tearDown() {
        Common.editFlag = false; // static; the edit screen clears it when destroyed
    }

    /**
     * Clicks the me tab, then looks for MinePageFragment among all attached fragments and clicks
     * its device entry; the intent that click records builds the list. The controller is returned
     * so tests can pause and resume the list to make it reread storage.
     */
    private static ActivityController<MobileControlList> openFromMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_me).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MinePageFragment) {
                f.requireView().findViewById(R.id.myDevice).performClick();
            }
        }
        // The list is built from the intent the device entry recorded, not started on its own.
        ActivityController<MobileControlList> list = Robolectric.buildActivity(MobileControlList.class, next(main)).setup();
        Screens.settle(list.get(), 0);
        return list;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next recorded
     * start, or null once none is left.
     */
    private static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Each entry of the edit screen is a composite view with its value in an inner tvRight label;
     * this reads that label for the entry with the given id.
     */
    private static String right(Activity edit, int id) {
        return ((TextView) edit.findViewById(id).findViewById(R.id.tvRight)).getText().toString();
    }

    private static List<ControlBoxEntity> stored() {
        // Stored order follows storeRemote order, so index 1 is the second remote seeded in each
        // test.
        return ControlBoxManager.getLocalControlBoxList();
    }

    /**
     * row is a ListView child index, so it picks among the laid-out rows; clicking that row's
     * settings button records the edit screen's intent.
     */
    private static ActivityController<EditControlBoxActivity> edit(MobileControlList list, int row) {
        ListView rows = list.findViewById(R.id.boxList);
        rows.getChildAt(row).findViewById(R.id.settingBtn).performClick();
        return Robolectric.buildActivity(EditControlBoxActivity.class, next(list)).setup();
    }

    @Test
    public void listOpensARemoteRenamesAndDeletesIt() {
        Screens.storeRemote("海信", "中国广电-北京");
        Screens.storeRemote("TCL", "中国联通-吉林");
        ActivityController<MobileControlList> screen = openFromMine();
        MobileControlList list = screen.get();
        ListView rows = list.findViewById(R.id.boxList);
        assertEquals(2, rows.getChildCount());
        // A remote's name joins the TV brand and the box label with "+": TCL and 中国联通-吉林 give
        // TCL+中国联通-吉林.
        assertEquals("TCL+中国联通-吉林", ((TextView) rows.getChildAt(1).findViewById(R.id.controlName)).getText().toString());

        // A plain row click opens the control screen for that remote, unlike the settings button.
        rows.performItemClick(rows.getChildAt(1), 1, 0);
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class, next(list)).setup().get();
        assertEquals("TCL+中国联通-吉林", ((TextView) control.findViewById(R.id.titletv)).getText().toString());

        EditControlBoxActivity edit = edit(list, 1).get();
        assertEquals("TCL+中国联通-吉林", right(edit, R.id.nameContent));
        edit.findViewById(R.id.nameContent).performClick();
        EditControlNameActivity name = Robolectric.buildActivity(EditControlNameActivity.class, next(edit)).setup().get();
        EditText field = name.findViewById(R.id.editName);
        assertEquals("TCL+中国联通-吉林", field.getText().toString());
        // An empty name is refused with a toast and the name screen stays open; only the second,
        // non-empty save finishes it.
        field.setText("");
        name.findViewById(R.id.savetv).performClick();
        assertEquals("请输入遥控器名称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        field.setText("卧室");
        name.findViewById(R.id.savetv).performClick();
        assertTrue(name.isFinishing());
        // The new name shows on the edit screen without a resume and is also written to stored
        // index 1.
        assertEquals("卧室", right(edit, R.id.nameContent));
        assertEquals("卧室", stored().get(1).controlName);

        edit.findViewById(R.id.deleteBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除遥控器？", ((TextView) confirm.findViewById(R.id.tv_bottom_dialog_title)).getText().toString());
        // The left button cancels, so both remotes are still stored.
        confirm.findViewById(R.id.tv_leftBtn).performClick();
        assertEquals(2, stored().size());
        edit.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(1, stored().size());
        // After TCL is deleted, the current remote is the one left, 海信.
        assertEquals("海信", Common.controlBox.tvName);

        // Pausing and resuming the list makes it reload; rows is the same ListView, now with one
        // child.
        screen.pause().resume();
        Screens.settle(list, 0);
        assertEquals(1, rows.getChildCount());
        assertEquals(View.GONE, list.findViewById(R.id.emptyView).getVisibility());

        // the last one deleted: the list shows its empty view and no remote is current
        edit = edit(list, 0).get();
        edit.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_rightBtn).performClick();
        assertNull(Common.controlBox);
        // The empty view is checked straight after the resume, with no settle step before it.
        screen.pause().resume();
        assertEquals(View.VISIBLE, list.findViewById(R.id.emptyView).getVisibility());
    }

    @Test
    public void editChangesTheTvBrandAndTheBoxAndProvince() {
        Screens.storeRemote("海信", "中国广电-北京");
        Screens.storeRemote("TCL", "中国联通-吉林");
        MobileControlList list = openFromMine().get();
        ActivityController<EditControlBoxActivity> controller = edit(list, 1);
        EditControlBoxActivity edit = controller.get();

        edit.findViewById(R.id.tvBrandContent).performClick();
        ChooseDeviceActivity device = Robolectric.buildActivity(ChooseDeviceActivity.class, next(edit)).setup().get();
        Screens.settle(device, 0);
        RecyclerView brands = device.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the settle above is needed before taking position 13.
        brands.findViewHolderForAdapterPosition(13).itemView.findViewById(R.id.itemContent).performClick(); // 小米
        assertTrue(device.isFinishing());
        // The brand change shows on the edit screen only after the pause and resume; the stored
        // name already carries the new brand.
        controller.pause().resume();
        assertEquals("小米", right(edit, R.id.tvBrandContent));
        assertEquals("小米+中国联通-吉林", stored().get(1).controlName);

        edit.findViewById(R.id.boxBrandContent).performClick();
        ChooseBoxActivity box = Robolectric.buildActivity(ChooseBoxActivity.class, next(edit)).setup().get();
        Screens.settle(box, 0);
        ListView operators = box.findViewById(R.id.boxList);
        assertEquals("中国广电", ((TextView) operators.getChildAt(0).findViewById(R.id.boxName)).getText().toString());
        // Choosing an operator finishes the box screen and records the province picker. For 中国广电
        // the picker offers two provinces, with 北京 first.
        operators.performItemClick(operators.getChildAt(0), 0, 0);
        assertTrue(box.isFinishing());
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class, next(box)).setup().get();
        Screens.settle(city, 0);
        RecyclerView provinces = city.findViewById(R.id.recyclerView);
        assertEquals(2, provinces.getAdapter().getItemCount());
        View beijing = provinces.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("北京", ((TextView) beijing.findViewById(R.id.name)).getText().toString());
        beijing.findViewById(R.id.itemContent).performClick();
        assertTrue(city.isFinishing());
        assertNull(next(city)); // editing: no new home page

        controller.pause().resume();
        assertEquals("中国广电-北京", right(edit, R.id.boxBrandContent));
        ControlBoxEntity changed = stored().get(1);
        // The name is rebuilt from the kept TV brand and the new box label, 小米+中国广电-北京. The city
        // field holds only the province, 北京.
        assertEquals("小米+中国广电-北京", changed.controlName);
        assertEquals("北京", changed.city);
        // Editing replaces the stored remote in place, so the count stays at two.
        assertEquals(2, stored().size());
    }
}
