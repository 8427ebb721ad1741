package com.tools.baseframework.interfaces;

import java.io.File;

/** Told of an uncaught exception; returns true when it handled it. */
public interface OnBugReportListener {
    boolean onCrash(Exception e, File logFile);
}
