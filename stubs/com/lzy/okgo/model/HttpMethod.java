// Stand-in for OkGo 3's HttpMethod (see com.lzy.okgo.OkGo).
package com.lzy.okgo.model;

public enum HttpMethod {
    GET, POST, PUT, DELETE, HEAD, PATCH, OPTIONS, TRACE;

    public boolean hasBody() {
        return this == POST || this == PUT || this == PATCH || this == DELETE || this == OPTIONS;
    }
}
