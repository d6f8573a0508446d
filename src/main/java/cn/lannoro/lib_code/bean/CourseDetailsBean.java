/*
 * Pairs one CourseBean in detail with a list of CourseBean entries in fixed_recommend. Unlike
 * CourseBean, it does not implement Serializable.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

public final class CourseDetailsBean  {
    public CourseBean detail;
    public List<CourseBean> fixed_recommend;

    public final CourseBean getDetail() {
        return detail;
    }

    public final List<CourseBean> getFixed_recommend() {
        return fixed_recommend;
    }
}
