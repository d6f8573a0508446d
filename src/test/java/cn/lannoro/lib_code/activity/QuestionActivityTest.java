/*
 * Checks the questionnaire screen. Paid questionnaires add rows of questions and answers to a
 * chat-like list, while free quizzes replace one question at a time. `open` builds the activity
 * from an "intentValueKey" bundle and settles its requests. `tapText` scrolls to the last row and
 * clicks the first view showing a given text. `questions` flattens the adapter's rows, marking
 * user answers with "> ", so that whole conversations can be compared as lists.
 */
package cn.lannoro.lib_code.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velviria.lib_code.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog;
import app.dialog.LoginDialog;
import app.question.QuestionLoginCallback;
import cn.lannoro.lib_code.bean.ShowQuestionBean;
import cn.lannoro.lib_public.webview.SeltevoWebBrowerActivity;
import oms.mmc.widget.LunarDateTimeView;
import server.WithApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest extends WithApiServer {
    /** The questionnaire of a paid order of test 1001, opened as the detail page opens it after payment. */
    private static QuestionActivity openOrder(String orderId) throws Exception {
        // The order stored on the server is always "paid-1", whatever id is passed. Opening with
        // "no-such-order" therefore asks for an order the server does not have.
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "paid-1");
        order.addProperty("product_id", "1001");
        order.addProperty("status", "paid");
        server.orders.put("paid-1", order);
        Bundle bundle = new Bundle();
        bundle.putString("productId", "1001");
        bundle.putString("orderId", orderId);
        bundle.putString("intentTitle", "性格色彩测试");
        return open(bundle);
    }

    private static QuestionActivity open(Bundle bundle) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("intentValueKey", bundle);
        QuestionActivity activity = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        settle();
        return activity;
    }

    private static RecyclerView list(QuestionActivity activity) {
        return activity.findViewById(R.id.questionListRec);
    }

    /**
     * Collects the view and all of its descendants, depth first with parents before children, into
     * `into`.
     */
    private static List<View> views(View view, List<View> into) {
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** Brings the last row into view and taps the shown option or answer with that text. */
    private static void tapText(QuestionActivity activity, String text) throws Exception {
        RecyclerView list = list(activity);
        // New rows are added at the end, so scrolling to the last position makes sure the newest
        // options are bound before they are searched.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        // The first match in tree order is clicked. If no view shows that exact text, the test
        // fails with the text named.
        for (View view : views(list, new ArrayList<>())) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                view.performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Answers the birthday question: 1990-05-20 at 8 o'clock, solar, in the picker it opens. */
    private static void pickBirthday(QuestionActivity activity) throws Exception {
        tapText(activity, "选择出生日期");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        for (View view : views(popup.getContentView(), new ArrayList<>())) {
            if (view instanceof LunarDateTimeView) {
                ((LunarDateTimeView) view).updateDate(LunarDateTimeView.TYPE_SOLAR, 1990, 5, 20, 8);
            }
        }
        popup.getContentView().findViewById(R.id.lunar_date_confirm_btn).performClick();
        settle();
    }

    private static List<String> questions(QuestionActivity activity) {
        List<String> texts = new ArrayList<>();
        for (ShowQuestionBean row : activity.adapter.questionAndAnswerList) {
            // Answer rows appear as "> " plus the answer text, and question rows appear as their
            // question text.
            texts.add(row.isUserAnswer() ? "> " + row.getUserAnswer() : row.getQuestion());
        }
        return texts;
    }

    @Test
    public void aPaidQuestionnaireTakesEveryKindOfAnswerAndSubmitsThem() throws Exception {
        QuestionActivity activity = openOrder("paid-1");
        // Row 1 is an answer row showing "notUse-点击登录", the phone/login answer that is shown
        // before the quiz starts.
        assertEquals("> notUse-点击登录", questions(activity).get(1));
        tapText(activity, "A.好的，开始吧");
        tapText(activity, "女");
        pickBirthday(activity);
        // The birthday answer reads 公历 (solar) with year, month, day and hour, as picked in
        // `pickBirthday`.
        assertTrue(questions(activity).contains("> notUse-公历 1990年5月20日8时"));
        tapText(activity, "A.和朋友聚会");
        tapText(activity, "B.先想清楚再说");
        tapText(activity, "A.倾听的人");
        tapText(activity, "A.提交答案");

        JsonObject submitted = server.orders.get("paid-1").getAsJsonObject("submitted");
        // The three choice answers are sent as their letters in order, here A, B, A, together with
        // gender "female", the birthday as "yyyy-MM-dd HH:mm" and `is_solar` "1".
        assertEquals("[\"A\",\"B\",\"A\"]", submitted.get("answers").toString());
        assertEquals("female", submitted.get("gender").getAsString());
        assertEquals("1990-05-20 08:00", submitted.get("birthday").getAsString());
        assertEquals("1", submitted.get("is_solar").getAsString());
        // After a submit, the result web page is started and the questionnaire finishes.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeltevoWebBrowerActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theGenderChosenAddsItsOwnQuestions() throws Exception {
        QuestionActivity activity = openOrder("paid-1");
        tapText(activity, "A.好的，开始吧");
        tapText(activity, "男");
        List<String> asked = new ArrayList<>();
        for (ShowQuestionBean question : activity.showQuestions) {
            asked.add(question.getQuestion());
        }
        // Choosing 男 adds the male question set. The question shown only in the other set must
        // then be absent.
        assertTrue(asked.contains("在团队里，你更常是？"));
        assertFalse(asked.contains("和朋友相处时，你更常是？"));
        // The question list always ends with a "finish" row, which is where the submit option
        // comes from.
        assertEquals("finish", activity.showQuestions.get(activity.showQuestions.size() - 1).getTypeStr());
    }

    @Test
    public void theListIsToldEachRowWhereItLands() throws Exception {
        QuestionActivity activity = openOrder("paid-1");
        List<String> told = new ArrayList<>();
        // Each insertion is recorded as its start position together with the item count after it,
        // so an insert at the end reads "n-1 of n".
        activity.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                told.add(positionStart + " of " + activity.adapter.getItemCount());
            }
        });
        tapText(activity, "A.好的，开始吧");
        tapText(activity, "女");
        // After the start tap and 女, four single rows are added at positions 3 to 6, each one at
        // the end of the list.
        assertEquals(List.of("3 of 4", "4 of 5", "5 of 6", "6 of 7"), told);
    }

    @Test
    public void aFailedLoadShowsTheRetryDialogAndRetryLoadsAgain() throws Exception {
        QuestionActivity activity = openOrder("no-such-order");
        ConfirmDialog retry = null;
        // The retry dialog is found by type, because the loop keeps the last `ConfirmDialog` among
        // the fragments.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ConfirmDialog) retry = (ConfirmDialog) fragment;
        }
        server.requests.clear();
        retry.getView().findViewById(R.id.confirmOkBtn).performClick();
        settle();
        // A retry sends the question request again.
        assertTrue(server.requests.contains("GET /api/question/get/"));
    }

    @Test
    public void thePhoneAnswerOpensLoginAndTheQuizGoesOnWhenItEnds() throws Exception {
        QuestionActivity activity = openOrder("paid-1");
        // Tapping the login answer opens a `LoginDialog`. Its listener is the questionnaire's own
        // callback.
        tapText(activity, "点击登录");
        LoginDialog login = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof LoginDialog) login = (LoginDialog) fragment;
        }
        assertTrue(login.loginStatusListener instanceof QuestionLoginCallback);
        // Opening the login dialog leaves the answer row as it was.
        assertEquals("> notUse-点击登录", questions(activity).get(1));
        server.requests.clear();
        // `onFinish` is called directly, as the dialog would call it when it ends. This makes the
        // questionnaire sync orders so that the quiz can go on.
        login.loginStatusListener.onFinish();
        settle();
        assertTrue(server.requests.contains("GET /api/orders/sync"));
        tapText(activity, "A.好的，开始吧");
        // The quiz then goes on from the start answer to the gender question.
        assertEquals("你的性别是？", questions(activity).get(questions(activity).size() - 1));
    }

    @Test
    public void thePhoneAnswersRowReboundToAnotherAnswerNoLongerOpensLogin() throws Exception {
        QuestionActivity activity = openOrder("paid-1");
        tapText(activity, "A.好的，开始吧");
        RecyclerView list = list(activity);
        list.scrollToPosition(0);
        settle();
        // Position 1 holds the phone answer, so this holder is the one that opened login.
        app.home.adapter.QuestionAdapter.AnswerViewHolder row = (app.home.adapter.QuestionAdapter.AnswerViewHolder) list.findViewHolderForAdapterPosition(1);
        int answer = 2;
        while (!activity.adapter.questionAndAnswerList.get(answer).isUserAnswer()) answer++;
        // Rebinding the same holder to another answer must replace its click behaviour, so the tap
        // below must not open login.
        activity.adapter.onBindViewHolder(row, answer);
        row.getAnswerText().performClick();
        settle();
        assertTrue(activity.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof LoginDialog));
    }

    @Test
    public void theFreeQuizAsksOneQuestionAtATimeAndEndsWithTheResultOfItsScore() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("productId", "2001");
        // With "typeBol" true the quiz is free: no order, and each answer replaces row 0 with the
        // next question.
        bundle.putBoolean("typeBol", true);
        bundle.putString("intentTitle", "你的恋爱观是什么样");
        QuestionActivity activity = open(bundle);
        assertEquals("朋友约你临时出门，你会？", questions(activity).get(0));
        tapText(activity, "马上答应");
        assertEquals("一天结束时，你更想？", questions(activity).get(0));
        tapText(activity, "找人聊聊");
        tapText(activity, "慢慢适应");
        // After the third answer the list holds a single row, the result for the score, starting
        // with its heading and text.
        assertEquals(1, activity.adapter.getItemCount());
        assertTrue(questions(activity).get(0).startsWith("你热情外向\n\n你喜欢和人在一起"));
    }
}
