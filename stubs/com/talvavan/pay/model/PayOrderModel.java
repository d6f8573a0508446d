// Stand-in for the pay SDK's models (not to be had; billing is not rebuilt).
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An order of the pay service: what it is for, its price, and whether it is paid.
 */
public class PayOrderModel extends HttpBaseModel implements Serializable {
    @SerializedName("order_id")
    public String orderId;
    public String subject;
    public float amount;
    @SerializedName("original_amount")
    public float originalAmount;
    public String currency;
    @SerializedName("pay_module")
    public PayModule payModule;
    public String status;

    public String getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginalAmount() {
        return originalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public PayModule getPayModule() {
        return payModule;
    }

    /** Whether the order's status is "paid". */
    public boolean isPay() {
        return "paid".equals(status);
    }

    /** The part of the app an order is paid in. */
    public static class PayModule implements Serializable {
        public String title;

        public String getTitle() {
            return title;
        }
    }
}
