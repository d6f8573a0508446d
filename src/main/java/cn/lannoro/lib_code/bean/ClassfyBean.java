/*
 * Splits a category's tests into two lists whose element types only rename the shared free and
 * paid product beans.
 */
package cn.lannoro.lib_code.bean;

import java.util.List;

/**
 * The tests of one category: free ones, then paid ones.
 */
public class ClassfyBean {
    public List<FreeBean> free;
    public List<PayBean> pay;

    public static class FreeBean extends ProductFreeBean {
    }

    public static class PayBean extends ProductPayBean {
    }
}
