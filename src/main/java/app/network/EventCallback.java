/*
 * OkGo JSON callback for a list of RecommentBean that forwards errors, network replies and cache
 * hits to handleRecommendList, doing nothing if no listener was given.
 */
package app.network;

import app.paging.ResponseHandler;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

import cn.lannoro.lib_code.bean.RecommentBean;

import java.util.List;

public final class EventCallback extends JsonCallback<List<RecommentBean>> {

    public final ResponseHandler listener;

    public EventCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    /**
     * The raw Response type lets the handler take the response without a generic type.
     */
    @Override
    public void onError(Response response) {
        super.onError(response);
        ResponseHandler responseHandler = this.listener;
        if (responseHandler != null) {
            responseHandler.handleRecommendList(false, response);
        }
    }

    @Override
    public void onSuccess(Response response) {
        ResponseHandler responseHandler = this.listener;
        if (responseHandler != null) {
            responseHandler.handleRecommendList(true, response);
        }
    }

    @Override
    public void onCacheSuccess(Response response) {
        // Cache hits are reported exactly like a network success.
        ResponseHandler responseHandler = this.listener;
        if (responseHandler != null) {
            responseHandler.handleRecommendList(true, response);
        }
    }
}
