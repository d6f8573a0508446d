/*
 * Groups the discover tab's content. Every nested item type only subclasses ProductPayBean or
 * ProductFreeBean, so hot and recommended items carry the same fields as other products.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * The discover tab's lists: hot tests, and recommended free and paid tests.
 */
public class MainDataBean {
    public List<HotBean> hot;
    public RecommendBean recommend;
    /** The free test the v1.2 discover page shows on its own. */
    public ProductFreeBean sina_test_home;

    public static class HotBean extends ProductPayBean {
    }

    /**
     * Holds the free and paid recommendations together as one object under recommend.
     */
    public static class RecommendBean {
        public List<FreeBean> free;
        public List<PayBean> pay;

        public static class FreeBean extends ProductFreeBean {
        }

        public static class PayBean extends ProductPayBean {
        }
    }
}
