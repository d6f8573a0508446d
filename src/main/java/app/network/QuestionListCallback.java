package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.QuestionListBean;

import f.k.a.d.e_2;
import f.k.a.i.a;

public final class QuestionListCallback extends e_2<QuestionListBean> {

    public final ResponseHandler listener;

    public QuestionListCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void a(a<QuestionListBean> response) {
        super.a(response);
        listener.handleQuestionList(false, response);
    }

    @Override
    public void b(a<QuestionListBean> response) {
        if (response == null || response.a == null) return;
        listener.handleQuestionList(true, response);
    }

    @Override
    public void c(a<QuestionListBean> response) {
        b(response);
    }
}
