/*
 * OkGo JSON callback that passes XinLangBean replies to handleXinLangBean, with cache hits handled
 * like network replies and no call if the listener is null.
 */
package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.XinLangBean;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;

public final class XinLangCallback extends JsonCallback<XinLangBean> {

    public final ResponseHandler listener;

    public XinLangCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<XinLangBean> response) {
        // A null response on the error path throws before super.onError, so the listener is not
        // told of that failure.
        if (null == response) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }
        super.onError(response);
        if (listener != null) {
            listener.handleXinLangBean(false, response);
        }
    }

    @Override
    public void onSuccess(Response<XinLangBean> response) {
        // An empty reply produces no listener call.
        if (response == null || response.body() == null) return;
        if (listener != null) {
            listener.handleXinLangBean(true, response);
        }
    }

    @Override
    public void onCacheSuccess(Response<XinLangBean> response) {
        onSuccess(response);
    }
}
