package com.obrotix.mobilecontrol;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.shadows.ShadowAudioRecord;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/** Test helper: the microphone (Robolectric's AudioRecord fed a tone) and holding a key down. */
public final class Mic {
    /** Buffers the recorder has read since speak(). */
    public static final AtomicInteger READS = new AtomicInteger();

    private Mic() {
    }

    /** The microphone hears a 440 Hz tone: 16-bit little-endian samples, about real time. */
    public static void speak() {
        READS.set(0);
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                for (int i = 0; i + 1 < size; i += 2) {
                    short sample = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / 4) / 44100.0));
                    buffer[offset + i] = (byte) sample;
                    buffer[offset + i + 1] = (byte) (sample >> 8);
                }
                READS.incrementAndGet();
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    /** How tall the drawing of view is: from its highest to its lowest drawn pixel (needs GraphicsMode NATIVE). */
    public static int drawnHeight(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int top = -1;
        int bottom = -1;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) != bitmap.getPixel(0, 0)) {
                    top = top < 0 ? y : top;
                    bottom = y;
                }
            }
        }
        return top < 0 ? 0 : bottom - top + 1;
    }

    /** Presses key; while it is down, waits for recorded sound when expected and lets the clock run on; then lets go. */
    public static void hold(View key, long millis, boolean sound, Runnable whileDown) {
        long down = SystemClock.uptimeMillis();
        key.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        if (sound) {
            Net.await(() -> READS.get() >= 3);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        whileDown.run();
        key.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
    }
}
