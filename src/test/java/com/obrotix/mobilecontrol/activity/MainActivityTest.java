/*
 * Checks the IR remote screen end to end under Robolectric. Button clicks are replayed, and the
 * infrared transmissions recorded by ShadowConsumerIrManager are compared with patterns built by
 * CodeCommandKonka. Opening the screen should show the "supports infrared" toast. The Bluetooth
 * button should hand over to BluetoothControlActivity.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.utils.CodeCommandKonka;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ShadowConsumerIrManager;

/** Job 18: the IR test remote (activity/MainActivity), started directly, sends Konka codes at 38 kHz. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // SENT is static and so outlives a single test; clearing it makes the size check below
        // count only this test's transmissions.
        ShadowConsumerIrManager.SENT.clear();
    }

    /**
     * Builds the record one transmit call leaves in SENT: the carrier frequency followed by the
     * pattern. For a 3-entry pattern the result has 4 entries, with 38000 at index 0 and the
     * pattern at indexes 1 to 3.
     */
    private static int[] sent(int[] pattern) {
        int[] record = new int[pattern.length + 1];
        record[0] = 38000;
        System.arraycopy(pattern, 0, record, 1, pattern.length);
        return record;
    }

    @Test
    public void keysSendKonkaCodesAndBluetoothOpensTheHidRemote() {
        // setup() runs the activity through create, start and resume, and the toast read on the
        // next line comes out of that start-up.
        MainActivity remote = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("支持红外", ShadowToast.getTextOfLatestToast());

        // Power is clicked twice on purpose: the two equal entries at indexes 0 and 1 show that a
        // repeated key is sent again, not dropped.
        remote.findViewById(R.id.turnonbtn).performClick();
        remote.findViewById(R.id.turnonbtn).performClick();
        remote.findViewById(R.id.audioupbtn).performClick();
        remote.findViewById(R.id.fivebtn).performClick();
        remote.findViewById(R.id.channelupbtn).performClick();
        remote.findViewById(R.id.channeldownbtn).performClick();

        List<int[]> sent = ShadowConsumerIrManager.SENT;
        assertEquals(3, sent.size()); // digits and channel keys have no Konka code and send nothing
        // Entries are checked in click order, so a reordered or batched send would fail here.
        // Power maps to Konka code 11 and volume up to code 19.
        assertArrayEquals(sent(CodeCommandKonka.buildPattern(11)), sent.get(0));
        assertArrayEquals(sent(CodeCommandKonka.buildPattern(11)), sent.get(1));
        assertArrayEquals(sent(CodeCommandKonka.buildPattern(19)), sent.get(2));

        // Robolectric only records the intent, so the target is checked by its component class
        // name instead of running the Bluetooth screen.
        remote.findViewById(R.id.bluetoothbtn).performClick();
        assertEquals(BluetoothControlActivity.class.getName(),
                shadowOf(remote).getNextStartedActivity().getComponent().getClassName());
    }
}
