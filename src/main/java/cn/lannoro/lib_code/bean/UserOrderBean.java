/*
 * Holds an order's ids and attributes, and in site_positions the bought test's name, description
 * and banner picture.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * An order of the user's, with the test it bought.
 */
public class UserOrderBean {
    public String id;
    public String product_id;
    /**
     * A list of plain Objects, so the shape of each entry is left to whoever reads it.
     */
    public List<Object> order_attributes;
    public SitePositionsBean site_positions;

    public String getId() {
        return id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public List<Object> getOrder_attributes() {
        return order_attributes;
    }

    public SitePositionsBean getSite_positions() {
        return site_positions;
    }

    /**
     * getSite_positions may return null, so reading its name needs a check first.
     */
    public static class SitePositionsBean {
        public String name;
        public String desc;
        public String banner_img;

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getBanner_img() {
            return banner_img;
        }
    }
}
