/*
 * Shows a questionnaire as a RecyclerView list and sends the user's answers back. initData reads
 * the intent bundle and takes one of two paths. When "typeBol" is true it submits the product id
 * through AdRepository. Otherwise it fetches the question list for the order id with a GET
 * request. Both paths report to a ResponseHandler. recordAnswer inserts the user's reply and the
 * next question from showQuestions, and stores the answer in answerBean. convertGuideQuestions
 * adds the after-guide entries of questionListBean to showQuestions, and openResultPage opens the
 * result web page.
 */
package cn.lannoro.lib_code.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.paging.ResponseHandler;
import app.network.AdRepository;
import app.network.QuestionListCallback;
import app.home.adapter.QuestionAdapter;
import app.config.ApiUrls;
import app.config.DebugConfig;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.seltevo.util.EventTracker;

import cn.lannoro.lib_code.bean.QuestionAnswerBean;
import cn.lannoro.lib_code.bean.QuestionListBean;
import cn.lannoro.lib_code.bean.ShowQuestionBean;
import cn.lannoro.lib_public.base.activity.BaseActivity;
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;

import f.l.f.a.session.LoginSession;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.velviria.lib_code.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import oms.mmc.web.WebIntentParams;

import sdk.core.log.SdkDebugSettings;

/**
 * 问卷调查页面
 */
public final class QuestionActivity
        extends BaseActivity {
    /**
     * Shared list adapter; recordAnswer reads and edits its questionAndAnswerList directly and
     * convertGuideQuestions writes its counters.
     */
    public QuestionAdapter adapter;
    public LinearLayoutManager layoutManager;
    public LoadingDialog progressDialog;
    /**
     * Running total of guide questions, grown by convertGuideQuestions and copied to
     * adapter.answeredCount.
     */
    public int questionCount;
    public int pageIndex; //当前问题序号，从1开始
    /**
     * Pool of question rows in question order; recordAnswer takes the next question from it by
     * pageIndex, so it must be filled before answers are recorded.
     */
    public List<ShowQuestionBean> showQuestions;

    //问卷列表数据
    public QuestionListBean questionListBean;

    //问卷结果回调
    public ResponseHandler resultCallback;

    /**
     * Taken from the "typeBol" bundle flag; a missing flag means false, which selects the
     * question-fetch path.
     */
    public boolean productMode;
    public LoadingDialog tipDialog;
    /**
     * Created lazily by the first recordAnswer call; getAnswerBean throws until then.
     */
    public QuestionAnswerBean answerBean;

    @Override
    public int getContentLayoutId() {
        return R.layout.question_activity;
    }

    /**
     * 初始化界面的UI控件
     */
    @Override
    public void initView() {
        adapter = new QuestionAdapter(this);

        // Orientation 1 is vertical, and the list is not reversed.
        layoutManager = new LinearLayoutManager(this, 1, false);
        RecyclerView questionListRec = (RecyclerView) findCachedView(R.id.questionListRec);
        Intrinsics.checkNotNullExpressionValue(questionListRec, "questionListRec");
        questionListRec.setLayoutManager(layoutManager);
        // Goes through findCachedView again, which returns the same cached RecyclerView.
        questionListRec = (RecyclerView) findCachedView(R.id.questionListRec);
        Intrinsics.checkNotNullExpressionValue(questionListRec, "questionListRec");
        questionListRec.setAdapter(adapter);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // New dialogs are created on every call, including the rerun from showConfirmDialog.
        tipDialog = new LoadingDialog();
        progressDialog = new LoadingDialog();
        Bundle bundle = getIntentBundle();
        // With no bundle nothing is loaded and the list stays empty.
        if (bundle != null) {
            productMode = bundle.getBoolean("typeBol", false);
            if (productMode) {
                EventTracker.trackEvent();
                if (progressDialog != null) {
                    FragmentManager supportFragmentManager = getSupportFragmentManager();

                    Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "supportFragmentManager");
                    progressDialog.show(supportFragmentManager, "");
                }

                // Kept in a field, unlike the local handler of the fetch path.
                this.resultCallback = new ResponseHandler(this);

                if (this.adapter != null) {
                    // Locks answering in the adapter while the submission is running.
                    this.adapter.answerLocked = true;
                }

                // A missing "productId" is sent as an empty string.
                AdRepository.INSTANCE.submitAnswer(this.resultCallback,
                        bundle.getString("productId", ""), "0", "0", "0", "");
            } else {
                StringBuilder logBuilder = new StringBuilder();

                String logTag = "";

                // Logs the order id under an empty tag.
                Log.e(logTag, logBuilder.append(bundle.getString("orderId", "")).toString());

                ResponseHandler responseHandler = new ResponseHandler(this);

                String orderId = bundle.getString("orderId", "");
                Intrinsics.checkNotNullExpressionValue(orderId, "getBundle()!!.getString(…IntentValue.ID_ORDER, \"\")");


                HttpParams params = new HttpParams();
                LoginSession loginSession = LoginSession.getInstance();
                Intrinsics.checkNotNullExpressionValue(loginSession, "LoginMsgHandler.getMsgHandler()");
                // The token is only added when a session is logged in; otherwise the request goes
                // out without it.
                if (loginSession.isLoggedIn()) {
                    params.put("token", loginSession.getAccessToken());
                }

                StringBuilder stringBuilder = new StringBuilder();
                // The order id is appended straight after the base URL with no separator, so an
                // empty order id requests the base URL alone.
                String picUrl = stringBuilder.append(ApiUrls.questionGetUrl).append(orderId).toString();

                // QuestionListCallback passes the parsed QuestionListBean to responseHandler.
                new GetRequest<QuestionListBean>(picUrl).params(params).execute(new QuestionListCallback(responseHandler));
            }
        }
    }

    //显示确认对话框
    public final void showConfirmDialog() {
        // Dismisses the loading dialog before asking, so the two dialogs never overlap.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        // Skips the dialog when the activity is already closing, because a fragment dialog should
        // not be shown over a finishing activity.
        if (!this.isFinishing()) {
            ConfirmDialog confirmDialog = new ConfirmDialog();
            confirmDialog.title = "";
            confirmDialog.confirmListener =
                    new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void onConfirm() {
                            // On confirm, every shown row is cleared and initData reruns the same
                            // bundle path, starting the questionnaire again.
                            if (adapter != null) {
                                ArrayList<ShowQuestionBean> questionList = adapter.questionAndAnswerList;

                                if (questionList != null) {
                                    questionList.clear();
                                }

                                adapter.notifyDataSetChanged();
                            }

                            initData();
                        }
                    };

            FragmentManager fragmentManager = this.getSupportFragmentManager();

            Intrinsics.checkNotNullExpressionValue(fragmentManager, "supportFragmentManager");
            confirmDialog.show(fragmentManager, "");
        }
    }

    @Override
    public void checkToolbarTitle(TextView toolbarTitle) {
        // Kotlin null check: checkNotNullParameter throws a NullPointerException naming the
        // parameter, so the throw null is never reached.
        if (toolbarTitle == null) {
            Intrinsics.checkNotNullParameter(null, "toolbarTitle");
            throw null;
        }
        super.checkToolbarTitle(toolbarTitle);
        Bundle bundle = this.getIntentBundle();
        // The bundle is required here; without it the toolbar setup fails with a
        // NullPointerException.
        if (bundle == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        // A missing "intentTitle" gives a null, and so empty, title.
        toolbarTitle.setText(bundle.getString("intentTitle"));
    }

    //记录答案，记录后就刷新列表显示
    public final void recordAnswer(ShowQuestionBean systemQuestion,
                                   String userAnswer,
                                   String userAnswerStr, int position) {
        if (systemQuestion == null) {
            Intrinsics.checkNotNullParameter(null, "systemQuestion");
            throw null;
        } else if (userAnswer == null) {
            Intrinsics.checkNotNullParameter(null, "userAnswer");
            throw null;
        } else if (userAnswerStr == null) {
            Intrinsics.checkNotNullParameter(null, "userAnswerStr");
            throw null;
        } else {
            if (this.answerBean == null) {
                this.answerBean = new QuestionAnswerBean();
            }

            ShowQuestionBean userAnswerQuestion = new ShowQuestionBean();
            userAnswerQuestion.setUserAnswer(true);
            // Only "phone" and "birthday" questions keep the separate display string; every other
            // type shows the raw answer.
            if (!systemQuestion.getTypeStr().equals("phone")
                    && !systemQuestion.getTypeStr().equals("birthday")) {
                userAnswerStr = userAnswer;
            }

            // "finish" questions show an empty answer row. convertGuideQuestions gives every guide
            // question this type.
            if (systemQuestion.getTypeStr().equals("finish")) {
                userAnswerStr = "";
            }

            userAnswerQuestion.setUserAnswer(userAnswerStr);
            userAnswerQuestion.setTypeStr(systemQuestion.getTypeStr());

            // Rows alternate question and answer, so integer division maps a question row to its
            // 1-based number: position 0 gives 1, position 2 gives 2, position 4 gives 3. Both
            // branches give 1 for position 0.
            this.pageIndex = position == 0 ? position + 1 : position / 2 + 1;

            // 如果问题已经回答，则只刷新所选答案
            if (this.answerBean.isExistAnswer(position + 1)
                    || this.answerBean.isExistAnswer(position / 2 + 1)) {
                Integer currentPosition = position + 1;
                // The answer row directly below the question is updated only if it exists within
                // the list bounds. Otherwise nothing changes on screen, but the answer is still
                // stored below.
                if (this.adapter.questionAndAnswerList != null
                        && currentPosition.intValue() < this.adapter.questionAndAnswerList.size()) {
                    Object answeredItem = this.adapter.questionAndAnswerList.get(currentPosition.intValue());

                    Intrinsics.checkNotNullExpressionValue(answeredItem, "it.get(position)");
                    ((ShowQuestionBean) answeredItem).setUserAnswer(userAnswer);
                    this.adapter.notifyItemRangeChanged(currentPosition.intValue(), 1);
                }
            } else {
                // The answer row goes directly below its question.
                this.adapter.addItem(userAnswerQuestion, position + 1);
                RecyclerView questionListRec;

                // pageIndex is 1-based, so as a 0-based index it points at the next question:
                // after question 2, get(2) is the third question. After the last question only the
                // answer row is added.
                if (showQuestions.size() > pageIndex) {
                    this.adapter.addItem(showQuestions.get(pageIndex), position + 2);
                    // Moves the scroll target one row further, so the newly added question at
                    // position+2 becomes visible.
                    position += 1;
                    questionListRec = (RecyclerView) findCachedView(R.id.questionListRec);
                } else {
                    questionListRec = (RecyclerView) findCachedView(R.id.questionListRec);
                }
                questionListRec.smoothScrollToPosition(position + 1);
            }

            // Runs on both branches, so a changed answer is stored again under the same pageIndex.
            this.answerBean.addAnswer(pageIndex, userAnswer);
        }
    }

    //打开测试结果页面
    public final void openResultPage(boolean success) {
        // A failed result only shows a short toast with an empty message.
        if (success) {
            StringBuilder orderURLBuilder = new StringBuilder();
            String orderPramsProductID;
            String protocal;
            // The debug flag selects the sandbox URL template.
            if (DebugConfig.debug) {
                protocal = "http://sandbox.quiz-site.example/result?order_id=*orderId*&product_id=";
            } else {
                protocal = "https://quiz-site.example/result?order_id=*orderId*&product_id=";
            }


            Bundle bundle = getIntentBundle();
            if (bundle == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            orderPramsProductID = bundle.getString("orderId", "");
            Intrinsics.checkNotNullExpressionValue(orderPramsProductID, "getBundle()!!.getString(…IntentValue.ID_ORDER,\"\")");
            // Replaces the "*orderId*" placeholder case-sensitively, since the false argument is
            // ignoreCase. Order "A1" gives "...order_id=A1&product_id=".
            StringBuilder urlBuilder = orderURLBuilder.append(StringsKt.replace(protocal, "*orderId*", orderPramsProductID, false));

            bundle = getIntentBundle();
            if (bundle == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The product id is appended after "product_id="; a missing value leaves it empty.
            orderPramsProductID = bundle.getString("productId", "");

            String urlStr = urlBuilder.append(orderPramsProductID).toString();


            String urlName = "";
            SdkDebugSettings.log(urlName, "");

            String title = getString(R.string.psyresult_activity_toolbar_title);
            String url = urlStr;
            String channel = "app_az_2069";
            boolean isgm = false;

            if (url == null) {
                Intrinsics.checkNotNullParameter(null, "url");
                throw null;
            }

            WebIntentParams params = new WebIntentParams();
            params.mChannel = channel;
            params.isgm = isgm;
            params.mAppSpell = "";
            params.mUrl = url;
            // This fixed value is sent no matter which productId the bundle holds.
            params.mProductId = "10091"; //商品ID
            params.mTitle = title;

            SeltevoWebBrowerActivity.launch(this, params);
            // Finishes after launching, so going back skips the questionnaire.
            finish();
            return;
        }

        Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
    }

    /**
     * Throws a NullPointerException if recordAnswer has not run yet.
     */
    public final QuestionAnswerBean getAnswerBean() {
        if (this.answerBean == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        return this.answerBean;
    }

    // 转换问题数据列表
    public final void convertGuideQuestions() {
        if (questionListBean != null) {


            Iterable guideQuestions = questionListBean.getAfterGuide();
            if (guideQuestions != null) {
                Iterator questionIterator = guideQuestions.iterator();

                while (questionIterator.hasNext()) {
                    QuestionListBean.AfterGuideBean questionBean = (QuestionListBean.AfterGuideBean) questionIterator.next();

                    ShowQuestionBean showQuestion = new ShowQuestionBean();
                    showQuestion.setUserAnswer(false);

                    // Each guide entry becomes one unanswered question row, and each of its
                    // answers becomes an Options entry.
                    Intrinsics.checkNotNullExpressionValue(questionBean, "");
                    showQuestion.setQuestion(questionBean.getQuestions());
                    showQuestion.setTypeStr("finish");
                    Iterable answers = questionBean.getAnswers();
                    Intrinsics.checkNotNullExpressionValue(answers, "it.answers");
                    Iterator answerIterator = answers.iterator();

                    while (answerIterator.hasNext()) {
                        QuestionListBean.AfterGuideBean.AnswersBeanXXXX answerBean = (QuestionListBean.AfterGuideBean.AnswersBeanXXXX) answerIterator.next();


                        // Options is an inner class, so a fresh ShowQuestionBean is created just
                        // to own each option.
                        ShowQuestionBean.Options option = new ShowQuestionBean().new Options();
                        Intrinsics.checkNotNullExpressionValue(answerBean, "");
                        option.setItem(answerBean.getItem());
                        option.setKey(answerBean.getKey());
                        option.setShowKey(answerBean.getShow_key());

                        showQuestion.addOption(option);

                    }

                    // Appended after any rows already in the pool, keeping the server order.
                    showQuestions.add(showQuestion);

                }
            }
        }

        // Reads the size before the clear below, because after the clear it would count zero.
        questionCount += questionListBean.getAfterGuide().size();

        if (adapter != null) {
            adapter.answeredCount = questionCount;
        }

        //清空 引导问题
        if (questionListBean != null) {
            List<QuestionListBean.AfterGuideBean> guideList = questionListBean.getAfterGuide();
            if (guideList != null) {
                // Emptying the source list means a second call adds no duplicates and adds nothing
                // to questionCount.
                guideList.clear();
            }

        }

        if (null == adapter) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Total covers the whole pool, including rows added by earlier calls.
        adapter.totalCount = showQuestions.size();
    }

    @Override
    public View findCachedView(int id) {
        // View lookups are cached by id. A null result is stored too, but reads as a miss, so it
        // is looked up again on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Map from view id to View, created on the first findCachedView call.
     */
    public HashMap viewCache;

}
