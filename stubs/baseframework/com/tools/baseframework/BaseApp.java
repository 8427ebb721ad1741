package com.tools.baseframework;

import android.app.Application;

import com.tools.baseframework.interfaces.OnBugReportListener;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/** The application: keeps its instance, runs init() and reports uncaught exceptions. */
public abstract class BaseApp<T extends BaseApp> extends Application {
    private static BaseApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        init();
    }

    public abstract void init();

    public static <A extends BaseApp> A getInstance(Class<A> type) {
        return type.cast(instance);
    }

    public static BaseApp getPrivateInstance() {
        return instance;
    }

    /** Writes each uncaught exception to a log file and asks the listener; it goes on unless handled. */
    public void setOnCrashListener(OnBugReportListener listener) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            File logFile = new File(getCacheDir(), "crash.log");
            try (PrintWriter out = new PrintWriter(new FileWriter(logFile, true))) {
                error.printStackTrace(out);
            } catch (Exception ignored) {
                // the report goes on without its file
            }
            Exception e = error instanceof Exception ? (Exception) error : new Exception(error);
            if (!listener.onCrash(e, logFile) && previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }
}
