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
    public String amount;
    @SerializedName("original_amount")
    public String originalAmount;
    public String currency;
    @SerializedName("pay_module")
    public String payModule;
    public String status;

    public String getOrderId() {
        return orderId;
    }

    public String getSubject() {
        return subject;
    }

    public String getAmount() {
        return amount;
    }

    public String getOriginalAmount() {
        return originalAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getPayModule() {
        return payModule;
    }

    /** Whether the order's status is "paid". */
    public boolean isPay() {
        return "paid".equals(status);
    }
}
