package com.tools.baseframework;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.tools.baseframework.interfaces.BindView;
import com.tools.baseframework.interfaces.DarkStatusBarTheme;
import com.tools.baseframework.interfaces.FragmentLayout;
import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.AppManager;
import com.tools.baseframework.util.FragmentChangeUtil;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnJumpResponseListener;
import com.tools.baseframework.util.OnPermissionResponseListener;
import com.tools.baseframework.util.StatusBarUtil;
import com.tools.baseframework.util.toast.Toaster;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * A screen: sets its @Layout, binds its @BindView fields, then calls initViews, initFragment (when
 * @FragmentLayout names a ViewPager), initDatas with the JumpParameter it was started with, setEvents
 * and getActivityBundle.
 */
public abstract class BaseActivity extends AppCompatActivity {
    private static final String JUMP_ID = "base_jump_id";
    private static final Map<Integer, JumpParameter> PARAMETERS = new HashMap<>();
    private static final Map<Integer, OnJumpResponseListener> LISTENERS = new HashMap<>();
    private static int nextJumpId = 1;
    private static final int PERMISSION_REQUEST = 0x6e;

    public BaseActivity me = this;
    public boolean isActive;
    private FragmentChangeUtil fragmentChangeUtil;
    private JumpParameter response;
    private OnPermissionResponseListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().add(this);
        Layout layout = getClass().getAnnotation(Layout.class);
        if (layout != null) {
            setContentView(layout.value());
        }
        getWindow().setStatusBarColor(getStatusDefaultColor());
        if (isFullScreen()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        DarkStatusBarTheme dark = getClass().getAnnotation(DarkStatusBarTheme.class);
        if (dark != null && dark.value()) {
            StatusBarUtil.setLightMode(this);
        }
        bindViews(this, getClass(), BaseActivity.class, getWindow().getDecorView());
        initViews();
        FragmentLayout fragmentLayout = getClass().getAnnotation(FragmentLayout.class);
        if (fragmentLayout != null && findViewById(fragmentLayout.value()) instanceof ViewPager) {
            fragmentChangeUtil = new FragmentChangeUtil(getSupportFragmentManager(), findViewById(fragmentLayout.value()));
            initFragment(fragmentChangeUtil);
        }
        JumpParameter parameter = PARAMETERS.get(getIntent().getIntExtra(JUMP_ID, 0));
        initDatas(parameter != null ? parameter : new JumpParameter());
        setEvents();
        getActivityBundle(savedInstanceState);
    }

    /** Fills each @BindView field of the classes from type up to (not including) top. */
    static void bindViews(Object target, Class<?> type, Class<?> top, View root) {
        for (Class<?> c = type; c != null && c != top; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                BindView bind = field.getAnnotation(BindView.class);
                if (bind != null) {
                    try {
                        field.setAccessible(true);
                        field.set(target, root.findViewById(bind.value()));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    public abstract void initViews();

    public abstract void initDatas(JumpParameter parameter);

    public abstract void setEvents();

    public void initFragment(FragmentChangeUtil fragmentChangeUtil) {
    }

    protected void getActivityBundle(Bundle savedInstanceState) {
    }

    /** True draws the layout under the status bar. */
    protected boolean isFullScreen() {
        return false;
    }

    protected int getStatusDefaultColor() {
        return Color.TRANSPARENT;
    }

    /** A screen's own answer to back; true when it handled it. */
    public boolean onBack() {
        return false;
    }

    public FragmentChangeUtil getFragmentChangeUtil() {
        return fragmentChangeUtil;
    }

    public void changeFragment(int index) {
        fragmentChangeUtil.show(index);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().remove(this);
        super.onDestroy();
    }

    public void jump(Class<?> cls) {
        jump(cls, null, null);
    }

    public void jump(Class<?> cls, JumpParameter parameter) {
        jump(cls, parameter, null);
    }

    public void jump(Class<?> cls, OnJumpResponseListener listener) {
        jump(cls, null, listener);
    }

    /** Starts cls with the parameter; the listener gets its response when it finishes. */
    public void jump(Class<?> cls, JumpParameter parameter, OnJumpResponseListener listener) {
        int id = nextJumpId++;
        if (parameter != null) {
            PARAMETERS.put(id, parameter);
        }
        if (listener != null) {
            LISTENERS.put(id, listener);
        }
        startActivity(new Intent(this, cls).putExtra(JUMP_ID, id));
    }

    /** What the screen that started this one gets when this one finishes. */
    public void setResponse(JumpParameter response) {
        this.response = response;
    }

    @Override
    public void finish() {
        int id = getIntent().getIntExtra(JUMP_ID, 0);
        PARAMETERS.remove(id);
        OnJumpResponseListener listener = LISTENERS.remove(id);
        super.finish();
        if (listener != null) {
            listener.OnResponse(response);
        }
    }

    public void finishActivity() {
        finish();
    }

    public void toast(Object text) {
        Toaster.build(this).show(text);
    }

    /** Asks for the permissions that are not granted yet; onSuccess once all are. */
    public void requestPermission(String[] permissions, OnPermissionResponseListener listener) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionListener = listener;
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST);
                return;
            }
        }
        listener.onSuccess(permissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST || permissionListener == null) {
            return;
        }
        OnPermissionResponseListener listener = permissionListener;
        permissionListener = null;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                listener.onFail();
                return;
            }
        }
        listener.onSuccess(permissions);
    }
}
