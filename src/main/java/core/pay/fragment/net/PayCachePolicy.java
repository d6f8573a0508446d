/*
 * Holds the OkGo request it is built with in a final field and does nothing further with it.
 */
package core.pay.fragment.net;

import com.lzy.okgo.request.base.Request;

/**
 * The pay page's cache rule for a request: its answer is kept under the request's cache key for
 * its cache time, and the request goes out only when none is kept (the request's cache mode).
 */
public final class PayCachePolicy<T> {
    public final Request<T, ?> request;

    public PayCachePolicy(Request<T, ?> request) {
        this.request = request;
    }
}
