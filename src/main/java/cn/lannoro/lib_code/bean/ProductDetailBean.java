/*
 * Serializable, and DetailImgBean is too, because Java serialization of the outer bean fails on
 * any field that is not.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A paid test's detail page.
 */
public class ProductDetailBean implements Serializable {
    public String product_id;
    public String name;
    public String desc;
    /**
     * Prices are strings, so any arithmetic must parse them first.
     */
    public String amount;
    public String origin_amount;
    public int question_nums;
    public int people;
    public String banner_img;
    public DetailImgBean detail_img;

    public static class DetailImgBean implements Serializable {
        public List<String> prod_intro_list;
        public List<String> pay_page_img;
    }
}
