/*
 * Holds the result's type and two string lists, title and content, inside a nested ResultBean.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * The result of a free test.
 */
public class XinLangResultBean {
    public String type;
    public ResultBean result;

    public static class ResultBean {
        public List<String> title;
        public List<String> content;
    }
}
