package com.dornevan.blelibrary;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * <p>
 * Description:BLE库的公共工具:字节转换和定时线程池
 * </p>
 */
public final class BleManager {

    private BleManager() {
    }

    /**
     * The low 16 bits of the value, high byte first, e.g. 0x1234 gives {0x12, 0x34}.
     */
    public static byte[] intToByteArrayLength2(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * Two upper-case hex digits per byte with no separator, e.g. {0x0A, (byte) 0xFF} gives "0AFF".
     */
    public static String byteArrayToHexStr(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    /**
     * A new single-thread scheduler; the caller shuts it down.
     */
    static ScheduledExecutorService newScheduledExecutorService() {
        return Executors.newSingleThreadScheduledExecutor();
    }
}
