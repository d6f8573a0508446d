package app.network;

import app.paging.ResponseHandler;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

public final class EventCallback extends e_2 {

    public final ResponseHandler listener;

    public EventCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a response) {
        super.onError(response);
        ResponseHandler responseHandler = this.listener;
        if (responseHandler != null) {
            responseHandler.handleRecommendList(false, response);
        }
    }

    @Override
    public void b(a response) {
        ResponseHandler responseHandler = this.listener;
        if (responseHandler != null) {
            responseHandler.handleRecommendList(true, response);
        }
    }

    @Override
    public void c(a response) {
        ResponseHandler responseHandler = this.listener;
        if (responseHandler != null) {
            responseHandler.handleRecommendList(true, response);
        }
    }
}
