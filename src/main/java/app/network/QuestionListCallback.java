/*
 * OkGo JSON callback that passes QuestionListBean replies to handleQuestionList, with cache hits
 * handled like network replies.
 */
package app.network;

import app.paging.ResponseHandler;

import cn.lannoro.lib_code.bean.QuestionListBean;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.model.Response;

public final class QuestionListCallback extends JsonCallback<QuestionListBean> {

    public final ResponseHandler listener;

    public QuestionListCallback(ResponseHandler listener) {
        this.listener = listener;
    }

    @Override
    public void onError(Response<QuestionListBean> response) {
        super.onError(response);
        listener.handleQuestionList(false, response);
    }

    @Override
    public void onSuccess(Response<QuestionListBean> response) {
        // A missing response or body produces no listener call, unlike an error, which reports
        // false.
        if (response == null || response.body() == null) return;
        listener.handleQuestionList(true, response);
    }

    @Override
    public void onCacheSuccess(Response<QuestionListBean> response) {
        // Cached replies go through the same null check.
        onSuccess(response);
    }
}
