package com.obrotix.mobilecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrotix.mobilecontrol.activity.LoginActivity;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.fragment.IndexFragment;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;
import com.obrotix.mobilecontrol.widgets.CommonEditView;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

/** Test helper for the main shell: stored remotes, login by SMS code, layout passes. */
public final class Screens {
    private Screens() {
    }

    /** A remote as BindDeviceNewActivity stores it: TV brand, then "operator-province"; the first is the default. */
    public static ControlBoxEntity storeRemote(String tv, String box) {
        ControlBoxEntity remote = new ControlBoxEntity();
        remote.tvName = tv;
        remote.boxName = box;
        remote.controlName = tv + "+" + box;
        remote.type = 2;
        remote.tvType = 1;
        remote.boxType = 1;
        remote.timespan = System.nanoTime();
        remote.defaultFlag = ControlBoxManager.getLocalControlBoxList().isEmpty();
        ControlBoxManager.addLocalControlBox(remote);
        return remote;
    }

    /** The home page keeps its selected card in a static field, which a new app process starts at 0. */
    public static void newProcess() {
        try {
            Field card = IndexFragment.class.getDeclaredField("currentIndexCard");
            card.setAccessible(true);
            card.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in through LoginActivity with an SMS code from the server. */
    public static void login(StubServer server, String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.rl_sms_login).performClick();
        ((CommonEditView) login.findViewById(R.id.cev_phone_num)).getEditText().setText(phone);
        CommonEditView code = login.findViewById(R.id.cev_phone_pwd);
        code.getTvCode().performClick();
        Net.await(() -> server.smsCode(phone) != null);
        code.getEditText().setText(server.smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        Net.await(login::isFinishing);
    }

    /** Runs the delayed tasks due within the given time, then a layout pass so lists bind their rows. */
    public static void settle(Activity activity, long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Stores a remote for this box (the first one is the default) and makes it the current box, as ChooseCityActivity does. */
    public static ControlBoxEntity remote(String boxName) {
        ControlBoxEntity box = new ControlBoxEntity();
        box.tvName = "海信";
        box.boxName = boxName;
        box.controlName = box.tvName + "+" + boxName;
        box.timespan = System.currentTimeMillis();
        box.defaultFlag = ControlBoxManager.getLocalControlBoxList().isEmpty();
        ControlBoxManager.addLocalControlBox(box);
        Common.controlBox = box;
        return box;
    }

    /** The view of the activity's fragment of this type, or null. */
    public static View page(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** Lets the main looper's clock run on, so delayed loads and layout passes happen. */
    public static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    public static TextView text(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the list or grid item under root that shows text: its own click listener, else the list's item click. */
    public static boolean tapItem(View root, String text) {
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                View item = list.getChildAt(i);
                if (text(item, text) != null) {
                    if (tapItem(item, text)) {
                        return true;
                    }
                    int position = list.getFirstVisiblePosition() + i;
                    return item.hasOnClickListeners() ? item.performClick()
                            : list.performItemClick(item, position, list.getItemIdAtPosition(position));
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapItem(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
