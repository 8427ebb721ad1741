/*
 * Opens ScanActivity through the video tab's scan button for a stored box, feeds it a code either
 * through the scanner view or by typing, and checks whether that code reaches
 * Common.pushVodDeviceNo. openScan stores the remote before MainActivity is built and keeps main
 * in a field, so the second test can settle main's looper after ScanActivity has finished. With
 * one box the code is bound and a success toast shows; with the other the typed code is dropped
 * and the number stays empty.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.fragment.VideoPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 19: ScanActivity from the video tab returns the scanned or typed code, bound for a 中国广电-北京 box. */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        Net.server();
        Screens.newProcess();
    }

    private ScanActivity openScan(String box) {
        // Stored before MainActivity is built, so the box is in place when the video tab starts.
        Screens.storeRemote("海信", box);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_integral).performClick();
        Screens.settle(main, 300);
        // The video page is found among the attached fragments rather than by a view id, and the
        // scan button is clicked on each VideoPageFragment found.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoPageFragment) {
                f.requireView().findViewById(R.id.scanBtn).performClick();
            }
        }
        // ScanActivity is built from the intent the scan button started, so it keeps that intent's
        // extras.
        return Robolectric.buildActivity(ScanActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void scannedCodeIsBoundForTheBeijingBox() throws Exception {
        ScanActivity scan = openScan("中国广电-北京");

        // Feeds a code to the scanner view through the bind-device test's helper, as if it had
        // been decoded from a camera frame.
        BindDeviceNewActivityTest.scan(scan.findViewById(R.id.dbv_custom), "8000500009");

        assertTrue(scan.isFinishing());
        Net.await(() -> "8000500009".equals(Common.pushVodDeviceNo)); // as the server reports it bound
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typedCodeMustNotBeEmptyAndOtherBoxesDropIt() {
        ScanActivity scan = openScan("中国联通-吉林");
        scan.findViewById(R.id.manulInput).performClick();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.totalmanul).getVisibility());
        scan.findViewById(R.id.confirmbtn).performClick();
        // An empty field is refused with a toast, and the screen stays open.
        assertEquals("请输入CA码", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        ((EditText) scan.findViewById(R.id.cacontent)).setText("9000500010");
        scan.findViewById(R.id.confirmbtn).performClick();
        assertTrue(scan.isFinishing());
        // Gives the looper a second for any bind reply to arrive before checking that none took
        // effect: there is no success toast and the number is still empty.
        Screens.settle(main, 1000);
        assertNotEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", Common.pushVodDeviceNo);
    }
}
