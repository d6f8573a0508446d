package cn.lannoro.lib_code.bean;

/**
 * A paid test recommended on a test's detail page.
 */
public class RecommentBean {
    public String product_id;
    public String name;
    public String desc;
    public String icon_img;
    public int people;
    public String amount;
    public String origin_amount;
}
