/*
 * OkGo JSON callback that parses a MainDataBean and sends every outcome to
 * ResponseHandler.handleMainData with a success flag, with cache hits treated like network
 * replies.
 */
package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.MainDataBean;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

public final class MainDataCallback extends JsonCallback<MainDataBean> {

    public final ResponseHandler listener;

    public MainDataCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<MainDataBean> response) {
        super.onError(response);
        this.listener.handleMainData(false, response);
    }

    @Override
    public void onSuccess(Response<MainDataBean> response) {
        // The flag starts true and turns false when the response or its body is null. For example,
        // a parsed body gives true, and a null body gives false with the same response object.
        boolean succ = true;
        ResponseHandler responseHandler;
        if ((response != null ? response.body() : null) == null) {
            responseHandler = this.listener;
            succ = false;
        } else {
            responseHandler = this.listener;
        }
        responseHandler.handleMainData(succ, response);
    }

    @Override
    public void onCacheSuccess(Response<MainDataBean> response) {
        // Cache hits apply the same null-body rule.
        onSuccess(response);
    }
}
