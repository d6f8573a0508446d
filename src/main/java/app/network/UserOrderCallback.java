package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.UserOrderBean;

import f.k.a.d.e_2;
import f.k.a.i.a;

import java.util.ArrayList;

public final class UserOrderCallback extends e_2<ArrayList<UserOrderBean>> {

    public final ResponseHandler listener;

    public UserOrderCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a<ArrayList<UserOrderBean>> response) {
        super.a(response);
        listener.handleOrderList(false, response);
    }

    @Override
    public void b(a<ArrayList<UserOrderBean>> response) {
        if ((response != null ? response.a : null) == null) {
            return;
        }
        listener.handleOrderList(true, response);
    }

}
