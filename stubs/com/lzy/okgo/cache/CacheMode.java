// Stand-in for OkGo 3's CacheMode (see com.lzy.okgo.OkGo). VALID_FOR_TODAY, which the app asks for,
// serves a body cached the same day while it is younger than the request's cacheTime, else requests.
package com.lzy.okgo.cache;

public enum CacheMode {
    DEFAULT,
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE,
    IF_NONE_CACHE_REQUEST,
    FIRST_CACHE_THEN_REQUEST,
    VALID_FOR_TODAY
}
