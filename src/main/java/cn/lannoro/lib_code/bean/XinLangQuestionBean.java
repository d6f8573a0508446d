/*
 * Carries the question text, its answers and three int counters; each answer pairs a string value
 * with an int answer_no.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * The next question of a free test.
 */
public class XinLangQuestionBean {
    public String type;
    public String question_title;
    public int current_num;
    public int current_score;
    public int question_num;
    public List<AnswersBean> answers;

    public static class AnswersBean {
        public String value;
        public int answer_no;
    }
}
