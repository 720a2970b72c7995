// Replacement for the Wilddog Sync snapshot: null, String, Long, Double, Boolean, HashMap or ArrayList.
package com.wilddog.client;

import com.alibaba.fastjson.util.TypeUtils;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    public <T> T getValue(Class<T> type) {
        return TypeUtils.castToJavaBean(value, type);
    }
}
