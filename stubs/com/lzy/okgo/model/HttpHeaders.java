// Stand-in for OkGo 3's HttpHeaders (see com.lzy.okgo.OkGo).
package com.lzy.okgo.model;

import java.util.LinkedHashMap;

/**
 * Unlike OkGo 3's HttpHeaders, this stub has no remove or clear.
 */
public class HttpHeaders {
    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public HttpHeaders(String key, String value) {
        put(key, value);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            headersMap.putAll(headers.headersMap);
        }
    }

    public String get(String key) {
        return headersMap.get(key);
    }
}
