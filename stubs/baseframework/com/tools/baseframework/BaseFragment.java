package com.tools.baseframework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tools.baseframework.interfaces.Layout;
import com.tools.baseframework.util.JumpParameter;
import com.tools.baseframework.util.OnJumpResponseListener;
import com.tools.baseframework.util.OnPermissionResponseListener;
import com.tools.baseframework.util.toast.Toaster;

/**
 * A page of a BaseActivity: inflates its @Layout, binds its @BindView fields, then calls initViews,
 * initDatas and setEvents. me is the hosting activity.
 */
public abstract class BaseFragment<T extends BaseActivity> extends Fragment {
    public T me;

    @SuppressWarnings("unchecked")
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        me = (T) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Layout layout = getClass().getAnnotation(Layout.class);
        View root = inflater.inflate(layout.value(), container, false);
        BaseActivity.bindViews(this, getClass(), BaseFragment.class, root);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        initDatas();
        setEvents();
    }

    public abstract void initViews();

    public abstract void initDatas();

    public abstract void setEvents();

    public void jump(Class<?> cls) {
        me.jump(cls);
    }

    public void jump(Class<?> cls, JumpParameter parameter) {
        me.jump(cls, parameter);
    }

    public void jump(Class<?> cls, OnJumpResponseListener listener) {
        me.jump(cls, listener);
    }

    public void jump(Class<?> cls, JumpParameter parameter, OnJumpResponseListener listener) {
        me.jump(cls, parameter, listener);
    }

    public int dip2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void requestPermission(String[] permissions, OnPermissionResponseListener listener) {
        me.requestPermission(permissions, listener);
    }

    public void toast(Object text) {
        Toaster.build(getContext()).show(text);
    }
}
