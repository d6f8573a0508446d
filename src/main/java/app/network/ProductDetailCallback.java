/*
 * OkGo JSON callback that passes ProductDetailBean replies to handleProductDetail: true for
 * network or cached replies, false after an error.
 */
package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.ProductDetailBean;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

public final class ProductDetailCallback extends JsonCallback<ProductDetailBean> {

    public final ResponseHandler listener;

    public ProductDetailCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<ProductDetailBean> response) {
        super.onError(response);
        listener.handleProductDetail(false, response);
    }

    @Override
    public void onSuccess(Response<ProductDetailBean> response) {
        // No null check is made, so success reports true even when the body is empty, and the
        // handler must check it.
        listener.handleProductDetail(true, response);
    }

    @Override
    public void onCacheSuccess(Response<ProductDetailBean> response) {
        listener.handleProductDetail(true, response);
    }
}
