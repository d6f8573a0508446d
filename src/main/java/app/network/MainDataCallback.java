package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.MainDataBean;

import f.k.a.d.e_2;
import f.k.a.i.a;

public final class MainDataCallback extends e_2<MainDataBean> {

    public final ResponseHandler listener;

    public MainDataCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a<MainDataBean> response) {
        super.a(response);
        this.listener.handleMainData(false, response);
    }

    @Override
    public void b(a<MainDataBean> response) {
        boolean succ = true;
        ResponseHandler responseHandler;
        if ((response != null ? response.a : null) == null) {
            responseHandler = this.listener;
            succ = false;
        } else {
            responseHandler = this.listener;
        }
        responseHandler.handleMainData(succ, response);
    }

    @Override
    public void c(a<MainDataBean> response) {
        b(response);
    }
}
