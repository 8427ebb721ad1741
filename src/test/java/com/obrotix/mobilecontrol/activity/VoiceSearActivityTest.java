/*
 * Exercises VoiceSearActivity with native graphics, so the wave view is really drawn and measured.
 * setUp starts the stub server, picks a box and calls Mic.speak. Each test sets the system
 * property stubserver.voiceWords to the words the upload should come back with, and tearDown
 * clears it so no later test inherits it. open waits for the hint to leave its placeholder and
 * checks it lists four hot searches. One test grants the microphone permission and follows the
 * words into the search records and the result screen; the other withholds the permission and
 * expects no search.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.obrotix.mobilecontrol.Mic;
import com.obrotix.mobilecontrol.Net;
import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.Screens;
import com.obrotix.mobilecontrol.retrofit.PlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import cn.rallevex.netrequest.HttpRequestCallBack;

/** Job 31: voice search, from the hot-search hints to the results for the recognised words. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class VoiceSearActivityTest {

    @Before
    public void setUp() {
        Net.server();
        Screens.remote("中国广电-北京");
        Mic.speak();
    }

    @After
    public void tearDown() {
        System.clearProperty("stubserver.voiceWords");
    }

    private static VoiceSearActivity open() {
        VoiceSearActivity voice = Robolectric.buildActivity(VoiceSearActivity.class).setup().get();
        TextView tip = voice.findViewById(R.id.voice_tip);
        // The tip shows a bare placeholder until the hot-search reply arrives.
        Net.await(() -> !tip.getText().toString().equals("..."));
        // four hot searches, one a line, then "..."
        String[] hints = tip.getText().toString().split("\n");
        assertEquals(5, hints.length);
        assertEquals("...", hints[4]);
        return voice;
    }

    /** The server's search records for this app's user, as the app asks for them. */
    private static String searchRecords() {
        // Both success and failure set the reference, so the wait ends either way, and a failure's
        // message simply fails the later contains check.
        AtomicReference<String> reply = new AtomicReference<>();
        // The raw reply is kept as a String, so the test only looks for the words inside it.
        WebApiFactory.getWebApiImpl().netRequest(PlatformNetRequest.getYkqSearchRecordListBySearchUserId(0), String.class,
                new HttpRequestCallBack<String>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String result) {
                        reply.set(result);
                    }

                    @Override
                    public void onFailure(Throwable error, int errorNo, String strMsg) {
                        reply.set(strMsg);
                    }
                });
        Net.await(() -> reply.get() != null);
        return reply.get();
    }

    @Test
    public void recognisedWordsAreRecordedAndSearched() {
        VoiceSearActivity voice = open();
        View wave = voice.findViewById(R.id.audiowave);
        // Set before the hold so that the upload made on release is answered with these words.
        System.setProperty("stubserver.voiceWords", "熊猫小队");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // Holds the voice button for 1500 ms with the permission granted; the lambda's checks are
        // made while it is pressed, when the wave must be visible and drawn taller than a quarter
        // of its height.
        Mic.hold(voice.findViewById(R.id.img_voice), 1500, true, () -> {
            assertEquals(View.VISIBLE, wave.getVisibility());
            assertTrue(Mic.drawnHeight(wave) > wave.getHeight() / 4);
        });
        // After release the wave is hidden again.
        assertEquals(View.GONE, wave.getVisibility());

        // The screen finishes once the results are started, and by then the words are in the
        // search records.
        Net.await(voice::isFinishing);
        assertTrue(searchRecords().contains("熊猫小队"));
        Intent next = shadowOf(voice).getNextStartedActivity();
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, next).setup().get();
        // Settles the result screen 10 ms at a time until a row with the words appears.
        Net.await(() -> {
            Screens.settle(result, 10);
            return Screens.text(result.findViewById(R.id.search_result), "熊猫小队") != null;
        });
    }

    @Test
    public void emptyRecordingSearchesNothing() {
        VoiceSearActivity voice = open();
        System.setProperty("stubserver.voiceWords", "熊猫小队");

        // without the permission the press only asks for it, so the hold uploads an empty recording
        Mic.hold(voice.findViewById(R.id.img_voice), 1500, false, () -> { });
        String[] asked = shadowOf(voice).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.RECORD_AUDIO));
        // Drains the permission screen's intent, so the null check below would catch only a search
        // being started.
        shadowOf(voice).getNextStartedActivity(); // the system's permission screen

        // A progress dialog shows while the empty recording is sent. Once it closes, the screen
        // stays open, starts nothing and shows no toast, even though voiceWords is set.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress);
        Net.await(() -> !progress.isShowing());
        assertFalse(voice.isFinishing());
        assertNull(shadowOf(voice).getNextStartedActivity());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
