/*
 * Pairs a service UUID wrapper with its data bytes; getParcelUuid makes a new Android ParcelUuid
 * on each call by converting the wrapped UUID to a string and parsing it back.
 */
package com.dornevan.blelibrary;

import android.os.ParcelUuid;

import com.dornevan.blelibrary.systems.BleParcelUuid;

/**
 * <p>
 * Description:广告服务uuid
 * </p>
 */
final class AdvertiseServiceUuid {

    private final BleParcelUuid bleParcelUuid;

    private final byte[] data;

    AdvertiseServiceUuid(BleParcelUuid bleParcelUuid, byte[] data) {
        this.bleParcelUuid = bleParcelUuid;
        this.data = data;
    }

    BleParcelUuid getBleParcelUuid() {
        return bleParcelUuid;
    }

    byte[] getData() {
        return data;
    }

    ParcelUuid getParcelUuid() {
        return ParcelUuid.fromString(bleParcelUuid.getUuid().toString());
    }
}
