package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.ProductDetailBean;

import f.k.a.d.e_2;
import f.k.a.i.a;

public final class ProductDetailCallback extends e_2<ProductDetailBean> {

    public final ResponseHandler listener;

    public ProductDetailCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a<ProductDetailBean> response) {
        super.a(response);
        listener.handleProductDetail(false, response);
    }

    @Override
    public void b(a<ProductDetailBean> response) {
        listener.handleProductDetail(true, response);
    }

    @Override
    public void c(a<ProductDetailBean> response) {
        listener.handleProductDetail(true, response);
    }
}
