package com.dornevan.blelibrary.systems;

import java.util.UUID;

/**
 * <p>
 * Description:服务uuid的包装,与系统ParcelUuid对应
 * </p>
 */
public final class BleParcelUuid {

    private final UUID uuid;

    public BleParcelUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() {
        return uuid;
    }
}
