/*
 * Serializable course entry with String fields, a list of ClassesBean items, an optional
 * ClassesRecord and a list of intro lines. Only classesList, record and isBought have setters, so
 * those are the parts code replaces after the object exists; the rest are read through final
 * getters or the public fields. Price-like values such as price and origin_price are Strings and
 * need parsing before any arithmetic.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class CourseBean implements Serializable {
    public String classes;
    public String learned;
    public String price;
    public String extra_goods_id;
    public String created_at;
    public String updated_at;
    public String id;
    public String icon;
    public String status;
    public String title;
    public String subtitle;
    public String category;
    public String banner;
    public String origin_price;
    /**
     * Declared as ArrayList rather than List, so setClassesList only accepts an ArrayList. The
     * field stays null until something assigns it.
     */
    public ArrayList<ClassesBean> classesList;
    public ClassesRecord record;
    public String isBought;
    /**
     * Null unless assigned, so check it before iterating.
     */
    public List<String> intro;

    public final String getClasses() {
        return classes;
    }

    public final String getLearned() {
        return learned;
    }

    public final String getPrice() {
        return price;
    }

    public final String getExtra_goods_id() {
        return extra_goods_id;
    }

    public final String getCreated_at() {
        return created_at;
    }

    public final String getUpdated_at() {
        return updated_at;
    }

    public final String getId() {
        return id;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getStatus() {
        return status;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final String getCategory() {
        return category;
    }

    public final String getBanner() {
        return banner;
    }

    /**
     * Returns the String field, not a boolean, so callers must compare its text. Null means no
     * value was set.
     */
    public final String isBought() {
        return isBought;
    }

    public final String getOrigin_price() {
        return origin_price;
    }

    public final List<String> getIntro() {
        return intro;
    }

    public final ArrayList<ClassesBean> getClassesList() {
        return classesList;
    }

    /**
     * Stores the given reference, so later changes to the caller's list show through this bean.
     */
    public final void setClassesList(ArrayList<ClassesBean> classesList) {
        this.classesList = classesList;
    }

    public final ClassesRecord getRecord() {
        return record;
    }

    public final void setRecord(ClassesRecord record) {
        this.record = record;
    }

    public final void setBought(String bought) {
        isBought = bought;
    }
}
