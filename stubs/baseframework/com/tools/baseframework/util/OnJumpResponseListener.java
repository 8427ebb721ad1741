package com.tools.baseframework.util;

/** Gets what the started activity set with setResponse, or null, when it finishes. */
public interface OnJumpResponseListener {
    void OnResponse(JumpParameter parameter);
}
