/*
 * Checks the IR remote screen opened from the main shell's control tab. Each key press must reach
 * ConsumerIrManager as the carrier frequency followed by the pattern from the matching command
 * class. open stores a default remote by TV and box names, clicks the control tab, and builds
 * ControlActivity from the intent that click started. Expected frames are taken from the command
 * classes themselves, so the tests check which command each key and page switch sends, not the
 * code values.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Vibrator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.command.ControlIRCommand;
import com.obrotix.mobilecontrol.command.HisenseIRCommand;
import com.obrotix.mobilecontrol.command.JiLinIRCommand;
import com.obrotix.mobilecontrol.command.NewThreeCommonIRCommand;
import com.obrotix.mobilecontrol.fragment.ControlBoxFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

import standin.ShadowConsumerIrManager;

/** Jobs 13 and 14: TV and box keys sent by IR from the remote the main shell's control tab opens. */
@RunWith(RobolectricTestRunner.class)
public class ControlActivityTest {

    @Before
    public void setUp() {
        Net.server();
        Screens.newProcess();
        ControlActivity.handlerUi = null; // a new process: the screen's static handler is made anew
        // The list of sent frames is static, so it is emptied for each test.
        ShadowConsumerIrManager.SENT.clear();
    }

    /** Stores the remote as the default and opens it as the main shell's control tab does. */
    private static ControlActivity open(String tv, String box) {
        Screens.storeRemote(tv, box);
        // Building the main shell and clicking its control tab yields the intent that
        // ControlActivity is actually started with.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.index_bottom_bar_control).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(ControlActivity.class, intent).setup().get();
    }

    private static int[] press(ControlActivity control, int key) {
        int before = ShadowConsumerIrManager.SENT.size();
        control.findViewById(key).performClick();
        // Each click must send exactly one frame.
        assertEquals(before + 1, ShadowConsumerIrManager.SENT.size());
        return last();
    }

    private static int[] last() {
        return ShadowConsumerIrManager.SENT.get(ShadowConsumerIrManager.SENT.size() - 1);
    }

    /** What the emitter must get: the carrier frequency, then the pattern. */
    private static int[] sent(int frequency, int[] pattern) {
        // For example, a frequency of 38000 and a pattern of {1,2} give {38000,1,2}.
        int[] record = new int[pattern.length + 1];
        record[0] = frequency;
        System.arraycopy(pattern, 0, record, 1, pattern.length);
        return record;
    }

    private static void showTvPage(ControlActivity control) {
        control.findViewById(R.id.tvTab).performClick();
        // The TV page is index 1, and the box page is index 0, where the screen opens.
        assertEquals(1, ((ViewPager) control.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void tvKeysSendTheBrandCodesWithAnimationAndVibration() {
        ControlActivity control = open("海信", "中国广电-北京");
        assertEquals("海信+中国广电-北京", ((TextView) control.findViewById(R.id.titletv)).getText().toString());
        assertEquals("有线电视", ((TextView) control.findViewById(R.id.boxTab)).getText().toString());
        showTvPage(control);

        ControlIRCommand hisense = new HisenseIRCommand();
        // This brand is checked against a fixed 38000. The three-mode test instead reads
        // getCarrierFrequency.
        assertArrayEquals(sent(38000, hisense.getPowerCommand()), press(control, R.id.turnonbtn_tv));
        assertArrayEquals(sent(38000, hisense.getVoiceUpCommand()), press(control, R.id.audioupbtn_tv));
        assertArrayEquals(sent(38000, hisense.getOKCommand()), press(control, R.id.confirmbtn));
        assertArrayEquals(sent(38000, hisense.getHomeCommand()), press(control, R.id.homebtn_tv));

        // After the presses, the IR image's animation is running and the vibrator has received a
        // 50 ms pulse.
        AnimationDrawable animation = (AnimationDrawable) control.findViewById(R.id.ir_imageview).getBackground();
        assertTrue(animation.isRunning());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void threeModeTvComputesItsCodes() {
        ControlActivity control = open("三模通用", "中国联通-吉林");
        showTvPage(control);

        ControlIRCommand three = new NewThreeCommonIRCommand();
        assertArrayEquals(sent(three.getCarrierFrequency(), three.getPowerCommand()), press(control, R.id.turnonbtn_tv));
        assertArrayEquals(sent(three.getCarrierFrequency(), three.getBackCommand()), press(control, R.id.backbtn_tv));
    }

    @Test
    public void boxKeysSendDigitsChannelAndVolume() {
        ControlActivity control = open("海信", "中国联通-吉林");
        assertEquals("IPTV", ((TextView) control.findViewById(R.id.boxTab)).getText().toString());
        assertEquals(0, ((ViewPager) control.findViewById(R.id.viewPager)).getCurrentItem());

        ControlIRCommand jilin = new JiLinIRCommand();
        assertArrayEquals(sent(38000, jilin.getOneCommand()), press(control, R.id.onebtn));
        assertArrayEquals(sent(38000, jilin.getNineCommand()), press(control, R.id.ninebtn));
        assertArrayEquals(sent(38000, jilin.getZeroCommand()), press(control, R.id.zerobtn));
        assertArrayEquals(sent(38000, jilin.getChannelUpCommand()), press(control, R.id.channelupbtn));
        assertArrayEquals(sent(38000, jilin.getChannelDownCommand()), press(control, R.id.channeldownbtn));
        assertArrayEquals(sent(38000, jilin.getVoiceDownCommand()), press(control, R.id.audiodownbtn));
        assertArrayEquals(sent(38000, jilin.getNoVoiceCommand()), press(control, R.id.noVoice));
        // the box's Home is stored under YELLOW; its Back key shares its id with the title bar's
        assertArrayEquals(sent(38000, jilin.getHomeCommand()), press(control, R.id.homebtn));
        // The button is found inside ControlBoxFragment's own view. A lookup from the activity
        // would reach the title bar's view with that id.
        for (Fragment page : control.getSupportFragmentManager().getFragments()) {
            if (page instanceof ControlBoxFragment) {
                page.requireView().findViewById(R.id.backbtn).performClick();
            }
        }
        // The click above does not go through press, so the frame is read with last().
        assertArrayEquals(sent(38000, jilin.getBackCommand()), last());
    }

    @Test
    public void switchingPagesSendsTheInputSwitchKeys() {
        ControlActivity control = open("海信", "中国联通-吉林");
        ControlIRCommand hisense = new HisenseIRCommand();
        ControlIRCommand jilin = new JiLinIRCommand();

        showTvPage(control);
        // The 700 ms idle lets the delayed key sent after a page switch go out. On the TV page,
        // that key is the TV's Home.
        shadowOf(control.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertArrayEquals(sent(38000, hisense.getHomeCommand()), last());

        ShadowConsumerIrManager.SENT.clear();
        control.findViewById(R.id.boxTab).performClick();
        // the TV goes to the box's input (海信: its LIVETV key), then the box shows live TV
        assertArrayEquals(sent(38000, hisense.getTVCommand()), ShadowConsumerIrManager.SENT.get(0));
        // After the wait, the box's TV command follows, for two frames in all.
        shadowOf(control.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2, ShadowConsumerIrManager.SENT.size());
        assertArrayEquals(sent(38000, jilin.getTVCommand()), ShadowConsumerIrManager.SENT.get(1));
    }

    @Test
    public void brandWithoutCodesSendsAnEmptyPattern() {
        ControlActivity control = open("乐视", "中国联通-吉林");
        showTvPage(control);
        ShadowConsumerIrManager.SENT.clear();

        control.findViewById(R.id.turnonbtn_tv).performClick();

        // A brand with no codes still sends one frame, made of the frequency alone.
        assertEquals(1, ShadowConsumerIrManager.SENT.size());
        // Comparing with Arrays.toString shows the contents if the test fails.
        assertEquals(Arrays.toString(new int[]{38000}), Arrays.toString(last()));
    }
}
