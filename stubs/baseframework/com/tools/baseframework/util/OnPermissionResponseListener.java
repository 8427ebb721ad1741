package com.tools.baseframework.util;

/** The answer to BaseActivity.requestPermission. */
public interface OnPermissionResponseListener {
    void onSuccess(String[] permissions);

    void onFail();
}
