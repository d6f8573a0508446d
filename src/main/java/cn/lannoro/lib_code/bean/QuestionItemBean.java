/*
 * Wraps an int type, fixed by the only constructor, with an arbitrary otherData payload. Every
 * instance therefore starts with a type, and otherData starts as null.
 */
package cn.lannoro.lib_code.bean;

public class QuestionItemBean {
    public int getType() {
        return type;
    }

    public int type;
    /**
     * Typed as Object, so readers must cast it, and a wrong cast throws ClassCastException.
     */
    public Object otherData;

    public Object getOtherData() {
        return otherData;
    }

    public void setOtherData(Object otherData) {
        this.otherData = otherData;
    }

    public void setType(int type) {
        this.type = type;
    }

    public QuestionItemBean(int type) {
        this.type = type;
    }
}
