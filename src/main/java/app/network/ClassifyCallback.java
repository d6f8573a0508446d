package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.ClassfyBean;

import f.k.a.d.e_2;
import f.k.a.i.a;

public final class ClassifyCallback extends e_2<ClassfyBean> {

    public final ResponseHandler listener;

    public ClassifyCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a<ClassfyBean> response) {
        super.a(response);
        this.listener.handleClassify(false, response);
    }

    @Override
    public void b(a<ClassfyBean> response) {
        ResponseHandler responseHandler;
        boolean succ = true;
        if ((response != null ? response.a : null) == null) {
            responseHandler = this.listener;
            succ = false;
        } else {
            responseHandler = this.listener;
        }
        responseHandler.handleClassify(succ, response);
    }

    @Override
    public void c(a<ClassfyBean> response) {
        b(response);
    }
}
