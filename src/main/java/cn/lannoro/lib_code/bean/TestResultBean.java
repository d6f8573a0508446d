package cn.lannoro.lib_code.bean;

/**
 * One section of a test's result.
 */
public class TestResultBean {
    public String scoreResult;
    public String title;
    public String desc;
}
