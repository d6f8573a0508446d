package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * The tests of one category: free ones, then paid ones.
 */
public class ClassfyBean {
    public List<FreeBean> free;
    public List<PayBean> pay;

    public static class FreeBean {
        public int id;
        public String title;
        public String pic;
    }

    public static class PayBean {
        public String product_id;
        public String name;
        public String desc;
        public String icon_img;
        public int people;
        public String amount;
        public String origin_amount;
    }
}
