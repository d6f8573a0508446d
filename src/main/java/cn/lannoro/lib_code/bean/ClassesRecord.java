/*
 * Serializable trio of class_id, course_id and title. MyCourseBean.parse can fill one from its
 * JSON log, and both CourseBean and MyCourseBean hold one in record.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;

public final class ClassesRecord implements Serializable {
    public String class_id;
    public String course_id;
    public String title;

    public final String getClass_id() {
        return class_id;
    }

    public final String getCourse_id() {
        return course_id;
    }

    public final String getTitle() {
        return title;
    }


}
