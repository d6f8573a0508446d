// Stand-in for OkGo 3's adapter.Call (see com.lzy.okgo.OkGo).
package com.lzy.okgo.adapter;

import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.request.base.Request;

/**
 * Unlike OkGo 3's Call interface, no blocking execute().
 */
public class Call<T> {
    private final Request<T, ?> request;

    public Call(Request<T, ?> request) {
        this.request = request;
    }

    public void execute(Callback<T> callback) {
        request.execute(callback);
    }

    public void cancel() {
        request.cancel();
    }

    public boolean isCanceled() {
        return request.isCanceled();
    }
}
