/*
 * OkGo JSON callback that parses a ClassfyBean and reports every outcome to
 * ResponseHandler.handleClassify with a success flag, including errors and cache hits.
 */
package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.ClassfyBean;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

public final class ClassifyCallback extends JsonCallback<ClassfyBean> {

    public final ResponseHandler listener;

    public ClassifyCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<ClassfyBean> response) {
        super.onError(response);
        this.listener.handleClassify(false, response);
    }

    /**
     * A network success still reports false when the response or its body is null, so the handler
     * is called on every path. Both branches pick the same listener; only the flag differs.
     */
    @Override
    public void onSuccess(Response<ClassfyBean> response) {
        ResponseHandler responseHandler;
        boolean succ = true;
        if ((response != null ? response.body() : null) == null) {
            responseHandler = this.listener;
            succ = false;
        } else {
            responseHandler = this.listener;
        }
        responseHandler.handleClassify(succ, response);
    }

    @Override
    public void onCacheSuccess(Response<ClassfyBean> response) {
        // Cache hits follow the same null-body rule as network replies.
        onSuccess(response);
    }
}
