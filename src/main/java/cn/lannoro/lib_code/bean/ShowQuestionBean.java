/*
 * One item of the quiz's chat list: either a question with its images and options or, with
 * isUserAnswer set, the user's answer text. currentIndex records a position as an int. Options is
 * an inner, non-static class, so each option is created through an outer instance and keeps a
 * reference to it.
 */
package cn.lannoro.lib_code.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the quiz conversation: a question with its options, or the user's answer.
 */
public class ShowQuestionBean {
    private String question;
    private String typeStr;
    private List<String> images;
    private List<Options> optionList;
    /**
     * Tells which of the two kinds this entry is; fields of the other kind are simply left null.
     */
    private boolean isUserAnswer;
    private String userAnswer;
    private int currentIndex;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<Options> getOptionList() {
        return optionList;
    }

    /**
     * The list is created on the first call, so getOptionList returns null, not an empty list,
     * until an option has been added.
     */
    public void addOption(Options option) {
        if (optionList == null) {
            optionList = new ArrayList<>();
        }
        optionList.add(option);
    }

    public boolean isUserAnswer() {
        return isUserAnswer;
    }

    /**
     * The boolean overload sets the flag and the String overload below sets the text; a null
     * argument resolves to the String one, since a primitive cannot take null.
     */
    public void setUserAnswer(boolean userAnswer) {
        isUserAnswer = userAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /**
     * Not static: creating one needs an outer bean, as in bean.new Options(), and every option
     * keeps that bean reachable.
     */
    public class Options {
        private String item;
        private String key;
        private String showKey;
        /**
         * A String index, unlike the outer bean's int currentIndex; xinLangScroll is an int.
         */
        private String xinLangQuestionIndex;
        private int xinLangScroll;

        public String getItem() {
            return item;
        }

        public void setItem(String item) {
            this.item = item;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getShowKey() {
            return showKey;
        }

        public void setShowKey(String showKey) {
            this.showKey = showKey;
        }

        public String getXinLangQuestionIndex() {
            return xinLangQuestionIndex;
        }

        public void setXinLangQuestionIndex(String xinLangQuestionIndex) {
            this.xinLangQuestionIndex = xinLangQuestionIndex;
        }

        public int getXinLangScroll() {
            return xinLangScroll;
        }

        public void setXinLangScroll(int xinLangScroll) {
            this.xinLangScroll = xinLangScroll;
        }
    }
}
