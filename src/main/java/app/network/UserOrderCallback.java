/*
 * OkGo JSON callback that passes a list of UserOrderBean to handleOrderList. An error reports
 * false and a network reply with a body reports true.
 */
package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.UserOrderBean;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public final class UserOrderCallback extends JsonCallback<ArrayList<UserOrderBean>> {

    public final ResponseHandler listener;

    public UserOrderCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<ArrayList<UserOrderBean>> response) {
        super.onError(response);
        // The error path passes the response on even if it has no body.
        listener.handleOrderList(false, response);
    }

    @Override
    public void onSuccess(Response<ArrayList<UserOrderBean>> response) {
        // A null response or body returns without telling the listener anything.
        if ((response != null ? response.body() : null) == null) {
            return;
        }
        listener.handleOrderList(true, response);
    }

}
