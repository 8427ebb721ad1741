package com.obrotix.mobilecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obrotix.mobilecontrol.activity.ChannelDetailActivity;
import com.obrotix.mobilecontrol.activity.index.MainActivity;
import com.obrotix.mobilecontrol.biz.UserInfoManager;
import com.obrotix.mobilecontrol.bluetoothremote.Common;
import com.obrotix.mobilecontrol.entity.ControlBoxEntity;
import com.obrotix.mobilecontrol.fragment.ChannelPageFragmentNew;
import com.obrotix.mobilecontrol.request.GHBaseResult;
import com.obrotix.mobilecontrol.retrofit.GHPlatformNetRequest;
import com.obrotix.mobilecontrol.retrofit.WebApiFactory;
import com.obrotix.mobilecontrol.utils.ControlBoxManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;


import cn.rallevex.netrequest.BaseResult;
import cn.rallevex.netrequest.HttpRequestCallBack;
import cn.rallevex.netrequest.dns.HttpDNSInterceptor;
import stubserver.StubServer;

/** Test helper for the TV guide jobs: logging in by SMS, a remote bound to a box, and opening the next screen. */
public final class Guide {
    public static final String JILIN = "吉视传媒-吉林";
    public static final String GEHUA = "中国广电-北京";

    private Guide() {
    }

    /**
     * What a fresh app process starts with: Robolectric keeps the app's static fields from one
     * test to the next, and the home page's selected remote card (a static index) would point past
     * this test's list of remotes.
     */
    public static void freshStart() {
        Screens.newProcess();
    }

    /** Logs in by SMS code through LoginActivity (the server makes the account on first login). */
    public static void login(StubServer server, String phone) {
        Screens.login(server, phone);
        if (!phone.equals(UserInfoManager.INSTANCE.getUserPhoneNumber())) {
            throw new AssertionError("not logged in as " + phone);
        }
    }

    /**
     * A stored default remote for this box, bound to the CA number with the request
     * BindDeviceNewActivity sends for it, and left as that screen leaves it (CA, pushVodDeviceNo).
     */
    public static ControlBoxEntity boundRemote(String boxName, String ca) {
        ControlBoxEntity box = Screens.remote(boxName);
        String userCode = Common.getUserCode(RuntimeEnvironment.getApplication());
        boolean[] bound = new boolean[1];
        if (boxName.contains("吉林")) {
            WebApiFactory.getWebApiImpl().netRequest(GHPlatformNetRequest.INSTANCE.bindControlJL(userCode, ca), BaseResult.class,
                    callback(r -> bound[0] = r.code == 200));
        } else {
            WebApiFactory.getWebApiImpl().netRequestGH(GHPlatformNetRequest.INSTANCE.bindControl(userCode, ca, "0"), GHBaseResult.class,
                    callback(r -> bound[0] = r.code == 200));
        }
        Net.await(() -> bound[0]);
        box.CA = ca;
        box.CATrue = ca;
        Common.pushVodDeviceNo = ca;
        ControlBoxManager.addLocalControlBox(box);
        return box;
    }

    /** Sends a request through the app's web API and waits until the server answers it with code 200. */
    public static void send(cn.rallevex.netrequest.RequestEntity request) {
        boolean[] done = new boolean[1];
        WebApiFactory.getWebApiImpl().netRequest(request, BaseResult.class, callback(r -> done[0] = r.code == 200));
        Net.await(() -> done[0]);
    }

    /** A callback that hands the reply to done and fails the test on a transport failure. */
    public static <T> HttpRequestCallBack<T> callback(java.util.function.Consumer<T> done) {
        return new HttpRequestCallBack<T>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(T result) {
                done.accept(result);
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                throw new AssertionError(strMsg, error);
            }
        };
    }

    /** The main shell switched to its channel tab (ChannelPageFragmentNew's view), once the groups have arrived. */
    public static View channelTab(MainActivity main) {
        main.findViewById(R.id.index_bottom_bar_live_state).performClick();
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            page = f instanceof ChannelPageFragmentNew ? f.getView() : page;
        }
        TabLayout tabs = page.findViewById(R.id.topTagLayout);
        Screens.later(300);
        Net.await(() -> tabs.getTabCount() > 0);
        Screens.later(50);
        return page;
    }

    /** The channel tab's grid item showing this channel, scrolled into view, or null. */
    public static View gridItem(View page, String channel) {
        GridView grid = page.findViewById(R.id.rightListView);
        for (int p = 0; p < grid.getAdapter().getCount(); p++) {
            View item = row(grid, p);
            if (Screens.text(item, channel) != null) {
                return item;
            }
        }
        return null;
    }

    /** ChannelDetailActivity as the channel tab opens it for a channel of the first group, once its guide has arrived. */
    public static ChannelDetailActivity openChannel(String channel) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        gridItem(channelTab(main), channel).performClick();
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class,
                next(main, ChannelDetailActivity.class)).setup().get();
        TabLayout days = detail.findViewById(R.id.topTagLayout);
        Net.await(() -> days.getTabCount() > 0);
        Screens.later(50);
        return detail;
    }

    /** The row of a list at this position, scrolled into view. */
    public static View row(AbsListView list, int position) {
        list.setSelection(position);
        Screens.later(20);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** On a record list (collects, bookings, history): taps edit, ticks select-all, then taps button. */
    public static void editSelectAllThen(Activity screen, int button) {
        screen.findViewById(R.id.tv_edit).performClick();
        ((CheckBox) screen.findViewById(R.id.cl_delete).findViewById(R.id.checkbox)).setChecked(true);
        screen.findViewById(button).performClick();
    }

    /** Opens a record list while the server is unreachable, so it has no list, and deletes all there; then the server is back. */
    public static void deleteAllWithoutList(Class<? extends Activity> screenType) {
        HttpDNSInterceptor.mIp = "127.0.0.254";
        Activity screen = Robolectric.buildActivity(screenType).setup().get();
        Screens.later(500);
        editSelectAllThen(screen, R.id.tv_delete);
        HttpDNSInterceptor.mIp = StubServer.HOST;
    }

    /** The Intent the activity started last, checked to open the given screen. */
    public static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + " to open, got " + intent);
        }
        return intent;
    }
}
