/*
 * Singleton that sends two GET requests through OkGo and passes each outcome to a ResponseHandler.
 * loadAds fetches an AdBean for a location, using signed headers and cache settings. submitAnswer
 * sends one answer as query parameters and reads the reply as a plain string. Neither method
 * returns a result: the handler's handleAd or handleXinLangQuestion is called later, after
 * execute. Cached replies take the same path as network replies.
 */
package app.network;

import android.content.Context;

import app.config.ApiUrls;
import app.pay.request.PayRequestFactory;
import app.paging.ResponseHandler;
import app.seltevo.util.DeviceUtils;

import cn.lannoro.lib_public.bean.AdBean;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.request.GetRequest;

import com.lzy.okgo.callback.JsonCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import kotlin.jvm.internal.Intrinsics;


public final class AdRepository {

    public static final AdRepository INSTANCE = new AdRepository();

    /**
     * Checks its three arguments, then builds and runs the request. The listener later gets
     * handleAd with a success flag, the response and the same location string, so it can tell
     * which location the result is for.
     */
    public final void loadAds(final ResponseHandler listener, final String location, Context application) {
        // A null argument fails fast through Kotlin's parameter check, which throws a
        // NullPointerException naming the parameter, so the throw null after it is not reached.
        if (null == listener) {
            Intrinsics.checkNotNullParameter(null, "listener");
            throw null;
        }
        if (null == location) {
            Intrinsics.checkNotNullParameter(null, "location");
            throw null;
        }
        if (null == application) {
            Intrinsics.checkNotNullParameter(null, "application");
            throw null;
        }
        ApiUrls apiUrls = ApiUrls.instance;
        String url = ApiUrls.operatingListUrl;
        // This literal path, not url, is what the header builder signs, so it must match the
        // endpoint that url points to.
        String actualApiPath = "/operating/v2/list";

        // Headers come from PayRequestFactory using the base URL, the GET method name and the
        // path. The cache mode and time decide whether OkGo also delivers a stored copy through
        // onCacheSuccess.
        new GetRequest<AdBean>(url)
                .headers(
                        PayRequestFactory.buildHeaders(apiUrls.getFxzBaseUrl(false), HttpMethod.GET.toString(), actualApiPath))
                .params("app_id", "YOUR_APP_ID")
                .params("app_version", DeviceUtils.getAppVersion(application))
                .params("app_code", "YOUR_APP_CODE")
                .params("location", location)
                .cacheMode(CacheMode.VALID_FOR_TODAY)
                .cacheTime(2)
                .execute(new JsonCallback<AdBean>() {
                    @Override
                    public void onError(Response<AdBean> response) {
                        // super runs first so JsonCallback's own error handling happens before the
                        // listener hears of the failure. The location is passed back just as on
                        // success.
                        super.onError(response);
                        listener.handleAd(false, response, location);

                    }

                    @Override
                    public void onSuccess(Response<AdBean> response) {
                        // A missing response or body is dropped, so in that case the listener gets
                        // no call at all, neither success nor failure.
                        if (response == null || response.body() == null) return;
                        listener.handleAd(true, response, location);
                    }

                    @Override
                    public void onCacheSuccess(Response<AdBean> response) {
                        // Cached results go through the same null check and listener call as
                        // network results.
                        onSuccess(response);
                    }
                });
    }

    /**
     * Sends one answer as five query parameters, with no extra headers or cache settings. The
     * reply is reported through handleXinLangQuestion, without a location.
     */
    public final void submitAnswer(final ResponseHandler listener,
                                   String testId,
                                   String questionIndex,
                                   String score,
                                   String answerIndex,
                                   String answerValue) {
        if (null == listener) {
            Intrinsics.checkNotNullParameter(null, "listener");
            throw null;
        }
        if (null == testId) {
            Intrinsics.checkNotNullParameter(null, "testId");
            throw null;
        }
        if (null == questionIndex) {
            Intrinsics.checkNotNullParameter(null, "questionIndex");
            throw null;
        }
        if (null == score) {
            Intrinsics.checkNotNullParameter(null, "score");
            throw null;
        }
        if (null == answerIndex) {
            Intrinsics.checkNotNullParameter(null, "answerIndex");
            throw null;
        }
        if (null == answerValue) {
            Intrinsics.checkNotNullParameter(null, "answerValue");
            throw null;
        }
        String url = ApiUrls.sinaQuestionUrl;

        // Each params call adds one query parameter, in the order test_id, question_no, score,
        // answer_no, answer_value. The builder is reassigned after each step.
        GetRequest<String> request = new GetRequest<String>(url)
                .params("test_id", testId)
                .params("question_no", questionIndex);
        request = request
                .params("score", score);
        request = request
                .params("answer_no", answerIndex);
        request = request
                .params("answer_value", answerValue);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // An empty response produces no listener call.
                if (response == null || response.body() == null) return;
                if (listener != null) {
                    listener.handleXinLangQuestion(true, response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (listener != null) {
                    listener.handleXinLangQuestion(false, response);
                }
            }

            @Override
            public void onCacheSuccess(Response<String> response) {
                // Cached replies reuse the success path, including its null check.
                onSuccess(response);
            }
        });
    }

}
