// Stand-in for OkGo 3's request base (see com.lzy.okgo.OkGo): builds the OkHttp request, applies
// the cache mode, converts the body on OkHttp's thread and calls back on the main thread.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.adapter.Call;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.convert.Converter;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;

public abstract class Request<T, R extends Request> {
    protected String url;
    protected Object tag;
    protected String cacheKey;
    protected long cacheTime = -1L;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected final HttpParams params = new HttpParams();
    protected final HttpHeaders headers = new HttpHeaders();
    protected Converter<T> converter;
    private volatile okhttp3.Call rawCall;
    private volatile boolean canceled;

    public Request(String url) {
        this.url = url;
    }

    public abstract HttpMethod getMethod();

    @SuppressWarnings("unchecked")
    private R self() {
        return (R) this;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return self();
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return self();
    }

    /** How long a cached body stays valid, in milliseconds; -1 never expires. */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime <= -1 ? -1 : cacheTime;
        return self();
    }

    /** The cache rule a caller names for this request; its cache mode, key and time carry it out. */
    public R cachePolicy(Object policy) {
        // The policy is ignored in this stub; OkGo 3 keeps the given policy and runs it in place
        // of the one its cache mode picks.
        return self();
    }

    public R converter(Converter<T> converter) {
        this.converter = converter;
        return self();
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return self();
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return self();
    }

    public R params(HttpParams params) {
        this.params.put(params);
        return self();
    }

    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.put(params, isReplace);
        return self();
    }

    public R params(String key, String value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, int value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, long value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, float value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, double value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public R params(String key, boolean value, boolean... isReplace) {
        params.put(key, value, isReplace);
        return self();
    }

    public String getUrl() {
        return url;
    }

    public HttpParams getParams() {
        return params;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public Object getTag() {
        return tag;
    }

    public Call<T> adapt() {
        return new Call<>(this);
    }

    public void cancel() {
        canceled = true;
        okhttp3.Call call = rawCall;
        if (call != null) {
            call.cancel();
        }
    }

    public boolean isCanceled() {
        return canceled;
    }

    public String getCacheKey() {
        if (cacheKey != null) {
            return cacheKey;
        }
        return getMethod() + " " + url + " " + params.urlParamsMap;
    }

    /** The OkHttp request: GET sends the parameters (common ones first) in the query, the others as a form body. */
    public okhttp3.Request generateRequest() {
        HttpUrl parsed = HttpUrl.get(OkGo.serverUrl(url));
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        Map<String, List<String>> all = new java.util.LinkedHashMap<>(OkGo.getInstance().getCommonParams().urlParamsMap);
        all.putAll(params.urlParamsMap);
        for (Map.Entry<String, List<String>> e : all.entrySet()) {
            for (String value : e.getValue()) {
                if (getMethod().hasBody()) {
                    form.add(e.getKey(), value);
                } else {
                    urlBuilder.addQueryParameter(e.getKey(), value);
                }
            }
        }
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(urlBuilder.build()).tag(tag);
        for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        builder.method(getMethod().name(), getMethod().hasBody() ? form.build() : null);
        return builder.build();
    }

    private Object[] validCache() {
        Object[] entry = OkGo.getInstance().getCache().get(getCacheKey());
        if (entry == null) {
            return null;
        }
        long stored = (Long) entry[0];
        long now = System.currentTimeMillis();
        if (cacheMode == CacheMode.VALID_FOR_TODAY) {
            Calendar a = Calendar.getInstance();
            a.setTimeInMillis(stored);
            Calendar b = Calendar.getInstance();
            if (a.get(Calendar.YEAR) != b.get(Calendar.YEAR) || a.get(Calendar.DAY_OF_YEAR) != b.get(Calendar.DAY_OF_YEAR)) {
                return null;
            }
        }
        if (cacheTime >= 0 && now - stored > cacheTime) {
            return null;
        }
        return entry;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        // onStart here, and a cached body in the two branches below, reach the callback on the
        // calling thread; OkGo 3 delivers them on the main thread.
        callback.onStart(this);
        // DEFAULT counts as no cache here, whereas OkGo 3's DEFAULT follows the HTTP cache headers
        // and answers a 304 from the stored body.
        boolean usesCache = cacheMode != CacheMode.NO_CACHE && cacheMode != CacheMode.DEFAULT;
        Object[] cached = usesCache ? validCache() : null;
        if (cached != null && (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST || cacheMode == CacheMode.VALID_FOR_TODAY)) {
            callback.onCacheSuccess(Response.success(true, (T) cached[1], null));
            callback.onFinish();
            return;
        }
        if (cached != null && cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            callback.onCacheSuccess(Response.success(true, (T) cached[1], null));
        }
        okhttp3.Request request;
        try {
            request = generateRequest();
        } catch (RuntimeException e) {
            callback.onError(Response.<T>error(false, null, e));
            callback.onFinish();
            return;
        }
        rawCall = okGo.getOkHttpClient().newCall(request);
        if (canceled) {
            rawCall.cancel();
        }
        rawCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                // No retry in this stub; OkGo 3 reissues a call that timed out, up to the retry
                // count, which is 3 by default.
                deliverError(callback, null, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response raw) {
                try {
                    // Every non-2xx code is an error here; OkGo 3 fails only 404 and 5xx and
                    // passes other codes on to the converter.
                    if (!raw.isSuccessful()) {
                        // the error's body stays readable from the raw response after this one closes
                        okhttp3.Response kept = raw.newBuilder().body(raw.peekBody(Long.MAX_VALUE)).build();
                        deliverError(callback, kept, new IOException("HTTP " + raw.code() + " " + raw.message()));
                        return;
                    }
                    T body = converter != null ? converter.convertResponse(raw) : callback.convertResponse(raw);
                    if (usesCache && body != null) {
                        okGo.getCache().put(getCacheKey(), new Object[]{System.currentTimeMillis(), body});
                    }
                    final Response<T> response = Response.success(false, body, raw);
                    okGo.getDelivery().post(() -> {
                        callback.onSuccess(response);
                        callback.onFinish();
                    });
                } catch (Throwable e) {
                    deliverError(callback, raw, e);
                } finally {
                    raw.close();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliverError(final Callback<T> callback, okhttp3.Response raw, Throwable e) {
        final Object[] cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? validCache() : null;
        OkGo.getInstance().getDelivery().post(() -> {
            if (cached != null) {
                callback.onCacheSuccess(Response.success(true, (T) cached[1], raw));
            } else {
                callback.onError(Response.<T>error(false, raw, e));
            }
            callback.onFinish();
        });
    }
}
