package com.obrotix.mobilecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import cn.rallevex.netrequest.dns.HttpDNSInterceptor;
import stubserver.StubServer;

/** Test helper: the local server in-process with the app pointed at it, and waiting for its replies. */
public final class Net {
    private Net() {
    }

    public static StubServer server() {
        StubServer server = StubServer.start();
        HttpDNSInterceptor.mIp = StubServer.HOST;
        return server;
    }

    /** Runs the main looper, where replies are delivered, until the condition holds (10 s at most). */
    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
