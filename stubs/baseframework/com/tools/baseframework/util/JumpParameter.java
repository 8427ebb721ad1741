package com.tools.baseframework.util;

import java.util.HashMap;
import java.util.Map;

/** Values handed from one activity to the one it starts, and back as its response. */
public class JumpParameter {
    private final Map<String, Object> values = new HashMap<>();

    public JumpParameter put(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }
}
