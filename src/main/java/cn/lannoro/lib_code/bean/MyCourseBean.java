/*
 * Course entry whose record can be filled from a raw Gson JsonElement. Set log first, then call
 * parse() to turn it into a ClassesRecord stored in record.
 */
package cn.lannoro.lib_code.bean;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

public final class MyCourseBean {
    public String classes;
    public ClassesRecord record;
    public String extra_goods_id;
    public String created_at;
    public String id;
    public String icon;
    public String title;
    public String banner;
    /**
     * Kept as an untyped JsonElement so its shape is not fixed here; only parse() reads it.
     */
    public JsonElement log;

    public final String getClasses() {
        return classes;
    }

    public final ClassesRecord getRecord() {
        return record;
    }

    public final void setRecord(ClassesRecord record) {
        this.record = record;
    }

    public final JsonElement getLog() {
        return log;
    }

    public final String getExtra_goods_id() {
        return extra_goods_id;
    }

    public final String getCreated_at() {
        return created_at;
    }

    public final String getIcon() {
        return icon;
    }

    public final String getTitle() {
        return title;
    }

    public final String getBanner() {
        return banner;
    }

    public final String getId() {
        return id;
    }

    /**
     * A null log returns early and leaves record untouched. If conversion throws, the exception is
     * swallowed and record also keeps its old value.
     */
    public final void parse() {
        if (log == null) {
            return;
        }
        try {
            // Gson matches the keys class_id, course_id and title to fields by name, ignores
            // unknown keys and leaves missing ones null. A JSON null in log makes fromJson return
            // null, which clears record.
            record = new Gson().fromJson(log.toString(), ClassesRecord.class);
        } catch (Exception e) {
        }
    }
}
