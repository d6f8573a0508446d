/*
 * Handles a date picked for one question of the quiz, unless the activity is finishing. It writes
 * the date, the calendar type and the hour flag into the activity's answer bean. It then answers
 * the question at the stored position with the picked text. The bean is written before the text is
 * checked, so an empty pick still replaces the stored birthday while the question stays
 * unanswered.
 */
package app.question;

import java.util.Locale;

import app.seltevo.util.ToastUtils;
import cn.lannoro.lib_code.activity.QuestionActivity;
import cn.lannoro.lib_code.bean.QuestionAnswerBean;
import cn.lannoro.lib_code.bean.ShowQuestionBean;
import oms.mmc.widget.LunarDateTimeView;

/**
 * Takes the birthday picked for a birthday question: keeps it (as a solar date, whether it was
 * picked as solar, whether the hour is known) and answers the question with its text.
 */
public final class BirthdaySelectListener implements LunarDateTimeView.OnDateSetListener2 {

    public final QuestionActivity activity;
    public final ShowQuestionBean question;
    public final int position;

    public BirthdaySelectListener(QuestionActivity activity, ShowQuestionBean question, int position) {
        this.activity = activity;
        this.question = question;
        this.position = position;
    }

    @Override
    public void onDateSet(LunarDateTimeView datePicker, int type, int year, int monthOfYear, int dayOfMonth,
                          int hourOfDay, String selectText, boolean isBirthdayEnable) {
        if (activity.isFinishing()) {
            return;
        }
        QuestionAnswerBean answers = activity.getAnswerBean();
        // Example: year 7, month 5, day 3 and hour 9 give "0007-05-03 09:00"; minutes are always
        // 00, and Locale.ROOT keeps the digits ASCII.
        answers.birthday = String.format(Locale.ROOT, "%04d-%02d-%02d %02d:00", year, monthOfYear, dayOfMonth, hourOfDay);
        answers.isSolar = type == LunarDateTimeView.TYPE_SOLAR ? 1 : 0;
        answers.clearHour = isBirthdayEnable ? 1 : 0;
        // A null or empty text shows a toast and returns without recording an answer.
        if (selectText == null || selectText.isEmpty()) {
            ToastUtils.showToast("请选择出生日期");
            return;
        }
        // Both text arguments receive the same prefixed text.
        activity.recordAnswer(question, "notUse-" + selectText, "notUse-" + selectText, position);
    }
}
