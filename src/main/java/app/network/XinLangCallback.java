package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.XinLangBean;

import f.k.a.d.e_2;
import f.k.a.i.a;

import kotlin.jvm.internal.Intrinsics;

public final class XinLangCallback extends e_2<XinLangBean> {

    public final ResponseHandler listener;

    public XinLangCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a<XinLangBean> response) {
        if (null == response) {
            Intrinsics.checkNotNullParameter(null, "response");
            throw null;
        }
        super.a(response);
        if (listener != null) {
            listener.handleXinLangBean(false, response);
        }
    }

    @Override
    public void b(a<XinLangBean> response) {
        if (response == null || response.a == null) return;
        if (listener != null) {
            listener.handleXinLangBean(true, response);
        }
    }

    @Override
    public void c(a<XinLangBean> response) {
        b(response);
    }
}
