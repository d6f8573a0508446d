/*
 * Public fields only, with no logic; child stays an untyped Object and both times are plain ints.
 */
package cn.lannoro.lib_code.bean;

/**
 * One category of the category screen, from the operating list.
 */
public class AdDetailBean {
    public Object child;
    public String content;
    public int start_time;
    public int end_time;
    public String extend_info;
    public String content_type;
    public String img_url;
    public String title;
}
