package com.tools.baseframework.interfaces;

import com.tools.baseframework.BaseFragment;

/** Told when the pager shows another fragment. */
public interface OnFragmentChangeListener {
    void onChange(int index, BaseFragment fragment);
}
