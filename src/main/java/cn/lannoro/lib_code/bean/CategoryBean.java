/*
 * Holds three public String fields for a category entry, each also readable through a final
 * getter, with no validation.
 */
package cn.lannoro.lib_code.bean;

public final class CategoryBean {
    public String courseCategory;
    public String redPoint;
    public String type;

    public final String getCourseCategory() {
        return courseCategory;
    }

    public final String getRedPoint() {
        return redPoint;
    }


    public final String getType() {
        return type;
    }
}
