/*
 * Holds a page number and that page's free tests, each a ProductFreeBean with no added fields.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * One page of free tests.
 */
public class XinLangBean {
    public int current_page;
    public List<DataBean> data;

    public static class DataBean extends ProductFreeBean {
    }
}
