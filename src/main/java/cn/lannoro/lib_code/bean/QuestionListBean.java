/*
 * Holds the question lists of a paid test. A QuestionsBean differs from an AfterGuideBean only in
 * carrying images, and in its answers also having a type and an img. Nothing here chooses between
 * questionMale and questionFemale; that is left to the reader of the bean.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * A paid test's questions: guide questions before, the questions (shared, then by gender), and
 * the closing questions after.
 */
public class QuestionListBean {
    /**
     * Every list is null until assigned; nothing here defaults them to empty, so each must be
     * checked before use.
     */
    public List<QuestionsBean> beforeGuide;
    public List<QuestionsBean> questions;
    public List<QuestionsBean> questionMale;
    public List<QuestionsBean> questionFemale;
    public List<AfterGuideBean> afterGuide;

    /**
     * Only afterGuide has a getter; the other lists are read through their public fields.
     */
    public List<AfterGuideBean> getAfterGuide() {
        return afterGuide;
    }

    public static class QuestionsBean {
        public String questions;
        public List<String> images;
        /**
         * Answers are a separate list from images, so a question may have pictures, options, both
         * or neither.
         */
        public List<AnswersBeanX> answers;

        public static class AnswersBeanX {
            public String type;
            public String item;
            public String key;
            public String show_key;
            public String img;
        }
    }

    public static class AfterGuideBean {
        public String questions;
        public List<AnswersBeanXXXX> answers;

        public String getQuestions() {
            return questions;
        }

        public List<AnswersBeanXXXX> getAnswers() {
            return answers;
        }

        /**
         * Same item, key and show_key as AnswersBeanX, without type or img.
         */
        public static class AnswersBeanXXXX {
            public String item;
            public String key;
            public String show_key;

            public String getItem() {
                return item;
            }

            public String getKey() {
                return key;
            }

            public String getShow_key() {
                return show_key;
            }
        }
    }
}
