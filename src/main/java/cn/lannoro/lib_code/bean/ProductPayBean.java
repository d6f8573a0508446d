/*
 * Serializable display entry for one paid product, holding its id, name, desc, amounts, icon and a
 * special-product marker, each with a getter and setter.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;

public class ProductPayBean implements Serializable {
    public String product_id;
    public String name;
    public String desc;
    /**
     * An int, so it reads 0 when unset. PayInfoBean keeps its own people as a String.
     */
    public int people;
    /**
     * A String. Compared as text, "9.9" sorts after "19.9" because '9' is greater than '1', so
     * parse amount and origin_amount before comparing or calculating.
     */
    public String amount;
    public String origin_amount;
    public String icon_img;
    /**
     * A String marker, not a boolean. Callers compare its text, and null means it was never set.
     */
    public String is_special_product;

    public String getAmount() {
        return amount;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon_img() {
        return icon_img;
    }

    public String getIs_special_product() {
        return is_special_product;
    }

    public String getName() {
        return name;
    }

    public String getOrigin_amount() {
        return origin_amount;
    }

    public int getPeople() {
        return people;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setIcon_img(String icon_img) {
        this.icon_img = icon_img;
    }

    public void setIs_special_product(String is_special_product) {
        this.is_special_product = is_special_product;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrigin_amount(String origin_amount) {
        this.origin_amount = origin_amount;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }
}
