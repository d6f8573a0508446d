// Stand-in for MMKV (com.tencent:mmkv): its Java side loads a native library built for Android
// devices, which this host cannot load. Keeps the key-value pairs of one process in memory, with
// only the members this app calls.
package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();

    /**
     * Values live only in this process's memory and are gone when it ends, unlike MMKV, which
     * keeps them in files.
     */
    private final Map<String, String> values = new HashMap<>();

    public static MMKV defaultMMKV() {
        return DEFAULT;
    }

    public synchronized boolean encode(String key, String value) {
        values.put(key, value);
        return true;
    }

    public synchronized String decodeString(String key, String defaultValue) {
        String value = values.get(key);
        return value != null ? value : defaultValue;
    }
}
