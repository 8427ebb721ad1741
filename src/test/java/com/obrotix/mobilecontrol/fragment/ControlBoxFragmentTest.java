/*
 * Tests the voice key on the box remote. A remote is stored and opened from the main shell's
 * control tab, and the key on its ControlBoxFragment is held through Mic.hold. A system property
 * tells the stub server which words the recording stands for. The IR frames captured in
 * ShadowConsumerIrManager.SENT are compared with patterns rebuilt through NecPattern or
 * CodeCommandRC6, each prefixed with its carrier frequency. setUp clears ControlActivity.handlerUi
 * and the captured frames, tearDown clears the property, and one case without permission checks
 * that the mic is requested and never read.
 */
package com.obrotix.mobilecontrol.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.obrotix.mobilecontrol.Mic;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.ControlActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.utils.CodeCommandRC6;
import com.obrotix.mobilecontrol.utils.NecPattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.ShadowConsumerIrManager;

/** Job 15: hold the box remote's mic key; the recording is uploaded and the replied keys go out by IR. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ControlBoxFragmentTest {

    @Before
    public void setUp() {
        Net.server();
        Screens.newProcess();
        // ControlActivity.handlerUi and SENT are both reached through their classes. Clearing them
        // keeps handlers and frames from an earlier test out of this one.
        ControlActivity.handlerUi = null;
        ShadowConsumerIrManager.SENT.clear();
        Mic.speak();
    }

    @After
    public void tearDown() {
        System.clearProperty("stubserver.voiceWords");
    }

    /** Opens the stored remote from the main shell's control tab and returns its box page. */
    private static View boxPage(String box) {
        Screens.storeRemote("海信", box);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_control).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class, intent).setup().get();
        for (Fragment page : control.getSupportFragmentManager().getFragments()) {
            if (page instanceof ControlBoxFragment) {
                return page.requireView();
            }
        }
        throw new AssertionError("no box page");
    }

    /**
     * Builds the shape SENT records, with the frequency first and the pattern after it. For
     * example, 38000 and {a, b} give {38000, a, b}.
     */
    private static int[] sent(int frequency, int[] pattern) {
        int[] record = new int[pattern.length + 1];
        record[0] = frequency;
        System.arraycopy(pattern, 0, record, 1, pattern.length);
        return record;
    }

    /**
     * Sets the words the stub server should recognise and grants RECORD_AUDIO. The permission test
     * does not call this, so its press runs without the permission.
     */
    private static void say(String words) {
        System.setProperty("stubserver.voiceWords", words);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @Test
    public void heldMicKeyShowsTheLevelAndSendsTheRepliedKeysByNec() {
        View page = boxPage("中国联通-吉林");
        View wave = page.findViewById(R.id.videoView);
        say("音量加，静音");

        // Holds the key for 2100 ms. The callback's checks expect the level view to be visible and
        // drawn taller than a quarter of its height. After release, the wave view is hidden and
        // the tip is shown.
        Mic.hold(page.findViewById(R.id.audiobtn), 2100, true, () -> {
            assertEquals(View.VISIBLE, wave.getVisibility());
            assertTrue(Mic.drawnHeight(wave) > wave.getHeight() / 4);
        });
        assertEquals(View.GONE, wave.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.videoViewTip).getVisibility());

        // Two recognised words give two frames, sent in the order of the reply. The tip is gone
        // once they have gone out.
        Net.await(() -> ShadowConsumerIrManager.SENT.size() == 2);
        // 吉林 replies NEC codes: volume up 0x99, mute 0x9B
        assertArrayEquals(sent(38000, NecPattern.buildPattern(59, 0xC4, 0x99)), ShadowConsumerIrManager.SENT.get(0));
        assertArrayEquals(sent(38000, NecPattern.buildPattern(59, 0xC4, 0x9B)), ShadowConsumerIrManager.SENT.get(1));
        assertEquals(View.GONE, page.findViewById(R.id.videoViewTip).getVisibility());
    }

    @Test
    public void beijingBoxSendsRc6WithTheRepliedCode() {
        View page = boxPage("中国广电-北京");
        say("频道加");

        Mic.hold(page.findViewById(R.id.audiobtn), 2100, true, () -> { });

        Net.await(() -> ShadowConsumerIrManager.SENT.size() == 1);
        // GEHUA's channel up is 0x20: its two digits go into the RC6 frame
        assertEquals(2, CodeCommandRC6.WHOLE_CODE[6]);
        // Checks that the reply's digits were written into WHOLE_CODE. The expected frame is then
        // rebuilt from that array with KEY_HEADER.
        assertEquals(0, CodeCommandRC6.WHOLE_CODE[7]);
        int[] rc6 = CodeCommandRC6.build_ray(CodeCommandRC6.KEY_HEADER, CodeCommandRC6.build_command(CodeCommandRC6.WHOLE_CODE));
        assertArrayEquals(sent(38000, rc6), ShadowConsumerIrManager.SENT.get(0));
    }

    @Test
    public void wordsWithoutAKeyShowTheReplyErrorAndSendNothing() {
        View page = boxPage("中国联通-吉林");
        say("今天天气");

        Mic.hold(page.findViewById(R.id.audiobtn), 2100, true, () -> { });

        Net.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The error toast repeats the words heard, and no frame is sent.
        assertEquals("没有识别到遥控指令：今天天气", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ShadowConsumerIrManager.SENT.size());
    }

    @Test
    public void withoutPermissionThePressAsksForTheMicAndRecordsNothing() {
        View page = boxPage("中国联通-吉林");

        // Held for 500 ms without the permission. The activity's last permission request must
        // include RECORD_AUDIO, and Mic.READS must stay at zero, showing no audio was read.
        Mic.hold(page.findViewById(R.id.audiobtn), 500, false, () -> { });

        String[] asked = shadowOf((Activity) page.getContext()).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
        assertEquals(0, Mic.READS.get());
    }
}
