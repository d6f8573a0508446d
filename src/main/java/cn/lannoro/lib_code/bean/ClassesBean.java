/*
 * Serializable record of one class item in a course, made of nine public String fields with final
 * getters and no setters. Because the fields are public, code can still assign them directly.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;

public final class ClassesBean implements Serializable {
    /**
     * Every value here is a String, including learned and duration. A caller must parse any number
     * or flag itself, and parsing fails on null, empty or non-numeric text.
     */
    public String id;
    public String created_at;
    public String updated_at;
    public String status;
    public String course_id;
    public String learned;
    public String title;
    public String duration;
    public String video;

    public final String getCreated_at() {
        return created_at;
    }

    public final String getId() {
        return id;
    }

    public final String getUpdated_at() {
        return updated_at;
    }

    public final String getStatus() {
        return status;
    }

    public final String getCourse_id() {
        return course_id;
    }

    public final String getLearned() {
        return learned;
    }

    public final String getTitle() {
        return title;
    }

    public final String getDuration() {
        return duration;
    }

    public final String getVideo() {
        return video;
    }
}
