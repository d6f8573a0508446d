/*
 * Collects a quiz's answers keyed by question index, plus the profile choices.
 */
package cn.lannoro.lib_code.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The answers given in a quiz, by question index, with the gender and birthday chosen; -1 means
 * isSolar or clearHour is unset.
 */
public class QuestionAnswerBean {
    /**
     * LinkedHashMap keeps answers in the order their indexes were first added; re-answering an
     * index replaces the text but keeps its place.
     */
    public Map<Integer, String> answerKey = new LinkedHashMap<>();
    public String gender;
    public String birthday;
    public int isSolar = -1;
    public int clearHour = -1;

    public boolean isExistAnswer(int index) {
        return answerKey.containsKey(index);
    }

    public void addAnswer(int index, String answer) {
        answerKey.put(index, answer);
    }
}
