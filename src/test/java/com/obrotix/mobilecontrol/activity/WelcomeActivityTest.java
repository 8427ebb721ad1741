/*
 * Checks the welcome chooser when it is started on its own. Each of its three choices is clicked
 * in turn, and the class of the activity that click starts is read back. The two choices that open
 * ControlActivity also leave Common.controlType at 1 or 0, and the test reads it right after each
 * click.
 */
package com.obrotix.mobilecontrol.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.obrotix.mobilecontrol.R;
import com.obrotix.mobilecontrol.bluetoothremote.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 18: WelcomeActivity's chooser, started directly: IR or Bluetooth remote, or the Bluetooth test remote. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Clicks the view with the given id and returns the class name of the next started activity.
     * getNextStartedActivity consumes that intent, so each call sees only the start its own click
     * caused.
     */
    private static String opened(WelcomeActivity welcome, int choice) {
        welcome.findViewById(choice).performClick();
        return shadowOf(welcome).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void chooserOpensTheRemotes() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

        assertEquals(ControlActivity.class.getName(), opened(welcome, R.id.btcontrol));
        assertEquals(1, Common.controlType);
        assertEquals(ControlActivity.class.getName(), opened(welcome, R.id.hwcontrol));
        assertEquals(0, Common.controlType);
        assertEquals(BluetoothControlActivity.class.getName(), opened(welcome, R.id.bttestcontrol));
    }
}
