/*
 * Base of the free-test list beans, which add no fields; only id has a getter.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;

/**
 * A free test in a product list.
 */
public class ProductFreeBean implements Serializable {
    public int id;
    public String title;
    public String pic;

    public int getId() {
        return id;
    }
}
