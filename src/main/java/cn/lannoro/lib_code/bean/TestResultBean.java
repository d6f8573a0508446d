/*
 * Holds one result section; scoreResult is null until set, so a reader must check it before
 * iterating.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * One section of a test's result: its title and description, and its points, one a line (the
 * first character of each gives way to the result list's bullet image).
 */
public class TestResultBean {
    public List<String> scoreResult;
    public String title;
    public String desc;
}
