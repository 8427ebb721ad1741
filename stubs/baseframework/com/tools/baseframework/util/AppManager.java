package com.tools.baseframework.util;

import android.content.Context;

import com.tools.baseframework.BaseActivity;

import java.util.ArrayList;
import java.util.Stack;

/** The open BaseActivity screens, newest last. */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();
    private final Stack<BaseActivity> activities = new Stack<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void add(BaseActivity activity) {
        activities.add(activity);
    }

    public void remove(BaseActivity activity) {
        activities.remove(activity);
    }

    public Stack<BaseActivity> getActivityStack() {
        return activities;
    }

    public BaseActivity getActiveActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** Closes every open screen, which ends the app. */
    public void exit(Context context) {
        for (BaseActivity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
