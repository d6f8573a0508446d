/*
 * Serializable pair of lists that splits products into free entries (ProductFreeBean) and pay
 * entries (ProductPayBean). Either list stays null until set.
 */
package cn.lannoro.lib_code.bean;

import java.io.Serializable;
import java.util.List;

public class ProductListBean implements Serializable {
    public List<ProductFreeBean> free;
    public List<ProductPayBean> pay;

    public List<ProductFreeBean> getFree() {
        return free;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setFree(List<ProductFreeBean> free) {
        this.free = free;
    }

    public List<ProductPayBean> getPay() {
        return pay;
    }

    public void setPay(List<ProductPayBean> pay) {
        this.pay = pay;
    }
}
