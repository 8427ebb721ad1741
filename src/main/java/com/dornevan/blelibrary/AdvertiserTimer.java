/*
 * Stops a BleAdvertiser once a timeout passes. startTimer schedules the stop on a fresh executor
 * from BleManager, and stopTimer cancels it by shutting that executor down. The advertiser is held
 * weakly, so a pending timer does not keep it alive.
 */
package com.dornevan.blelibrary;

import java.lang.ref.WeakReference;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

final class AdvertiserTimer {

    private final WeakReference<BleAdvertiser> bleAdvertiserWeakReference;

    /**
     * 超时后停止广播
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            BleAdvertiser bleAdvertiser = bleAdvertiserWeakReference.get();
            // The advertiser has already been garbage collected, so there is nothing to stop.
            if (bleAdvertiser == null) {
                return;
            }
            bleAdvertiser.stopAdvertising();
        }
    };

    private ScheduledExecutorService scheduledExecutorService;

    AdvertiserTimer(BleAdvertiser bleAdvertiser) {
        this.bleAdvertiserWeakReference = new WeakReference<>(bleAdvertiser);
    }

    void startTimer(long timeoutMillis) {
        // The executor is kept in the field so stopTimer can cancel the pending stop; the delay
        // counts from this call.
        scheduledExecutorService = BleManager.newScheduledExecutorService();
        scheduledExecutorService.schedule(runnable, timeoutMillis, TimeUnit.MILLISECONDS);
    }

    void stopTimer() {
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
            // Cleared so that later stopTimer calls do nothing.
            scheduledExecutorService = null;
        }
    }
}
