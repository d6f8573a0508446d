package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * The discover tab's lists: hot tests, and recommended free and paid tests.
 */
public class MainDataBean {
    public List<HotBean> hot;
    public RecommendBean recommend;

    public static class HotBean {
        public String product_id;
        public String name;
        public String icon_img;
        public int people;

        public String getProduct_id() {
            return product_id;
        }

        public String getName() {
            return name;
        }

        public String getIcon_img() {
            return icon_img;
        }

        public int getPeople() {
            return people;
        }
    }

    public static class RecommendBean {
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
}
