/*
 * Holds a manufacturer id and payload bytes for BLE advertising and returns them unchanged through
 * the getters. toString also builds the raw advertising layout: the id converted by
 * BleManager.intToByteArrayLength2, with its byte order reversed, followed by the payload, shown
 * as hex.
 */
package com.dornevan.blelibrary;

/**
 * <p>
 * Description:广播数据对象,用于BLE广告
 * </p>
 */
public final class AdvertiseData {

    /**
     * 广告数据允许的最大长度
     */
    public static final int MAX_ADVERTISE_DATA_LENGTH = 29;
    /**
     * 制造商id
     */
    private final int manufacturerId;

    /**
     * 广播数据
     */
    private final byte[] data;

    public AdvertiseData(int manufacturerId, byte[] data) {
        this.manufacturerId = manufacturerId;
        // The array is stored as given, not copied, so later changes by the caller show through
        // getData and toString.
        this.data = data;
    }

    public int getManufacturerId() {
        return this.manufacturerId;
    }

    public byte[] getData() {
        return this.data;
    }

    @Override
    public String toString() {
        byte[] bytes = BleManager.intToByteArrayLength2(manufacturerId);
        // Reverses the id bytes in place, so a helper result of {0x12, 0x34} is printed as {0x34,
        // 0x12}.
        revertData(bytes);
        // A null data array throws NullPointerException here.
        byte[] idAndData = new byte[bytes.length + this.data.length];
        System.arraycopy(bytes, 0, idAndData, 0, bytes.length);
        System.arraycopy(this.data, 0, idAndData, bytes.length, this.data.length);
        return "AdvertiseData{" +
                "manufacturerId=" + manufacturerId +
                ", data=" + BleManager.byteArrayToHexStr(data) + "}" +
                "\nparse to hex bytes array:" + BleManager.byteArrayToHexStr(idAndData);
    }

    /**
     * 原地反转字节数组顺序
     */
    private void revertData(byte[] bytes) {
        // Swaps only up to the midpoint, so for length 3 indexes 0 and 2 swap and the middle byte
        // stays.
        for (int i = 0; i < bytes.length / 2; i++) {
            byte temp = bytes[bytes.length - 1 - i];
            bytes[bytes.length - 1 - i] = bytes[i];
            bytes[i] = temp;
        }
    }
}
