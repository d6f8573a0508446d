/*
 * Payment order record: extends PayParams with the order's amount, currency, status, payment
 * method, client IP and lifecycle timestamps, all mapped from snake_case JSON keys. The string
 * constants give the status values (created, paid, closed, expired, locked, refund, finished) and
 * the payment-method names meant for payStatus and payMethod. Timestamps are kept as strings, so
 * no date parsing happens here.
 */
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Description: 支付时调用接口需要的参数
 */

public class UploadOrderModel extends PayParams implements Serializable {

    /**
     * Fixed id for Java serialization; changing it makes instances serialized earlier unreadable.
     */
    public static final long serialVersionUID = 77231512802852186L;

    /**
     * Source retention means the annotation is dropped at compile time and cannot be seen by
     * reflection at runtime; it declares no members, so by itself it constrains no value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayWayType {
    }

    /**
     * 订单所处的状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayStatusType {
    }

    /**
     * 订单创建
     */
    public static final String PAY_STATUS_CREATED = "created";
    /**
     * 已经支付
     */
    public static final String PAY_STATUS_PAID = "paid";
    /**
     * 订单关闭
     */
    public static final String PAY_STATUS_CLOSED = "closed";
    /**
     * 订单过期
     */
    public static final String PAY_STATUS_EXPIRED = "expired";
    /**
     * 订单锁定
     */
    public static final String PAY_STATUS_LOCKED = "locked";
    /**
     * 有退款
     */
    public static final String PAY_STATUS_REFUND = "refund";
    /**
     * 订单完成
     */
    public static final String PAY_STATUS_FINISHED = "finished";


    /**
     * 支付宝方式
     */
    public static final String PAY_WAY_alipay = "alipay";
    /**
     * 微信方式
     */
    public static final String PAY_WAY_WECHAT = "wechat";
    /**
     * PAYPAL
     */
    public static final String PAY_WAY_PAYPAL = "paypal";
    /**
     * apple
     */
    public static final String PAY_WAY_APPLE = "apple";

    /**
     * union
     */
    public static final String PAY_WAY_UNION = "union";

    /**
     * 平安银行
     */
    public static final String PAY_WAY_PINGAN = "pingan";

    /**
     * amount       支付的总金额
     * closed_at    关闭时间
     * created_at   创建时间
     * currency     支付货币
     * expired_at   过期时间
     * paid_at      支付的时间
     * ip_v4        支付发生的IP地址
     * pay_method   支付的平台
     * status       支付状态
     * refund_at    退款时间
     */
    @SerializedName("amount")
    public Float amount;
    /**
     * Every timestamp here is a String, copied as it arrives, with no parsing or time-zone
     * handling in this class.
     */
    @SerializedName("closed_at")
    public String closedAt;
    @SerializedName("created_at")
    public String createdAt;
    @SerializedName("currency")
    public String currency;
    @SerializedName("expired_at")
    public String expiredAt;
    @SerializedName("paid_at")
    public String paidAt;
    /**
     * The wire key is ip_v4 while the field is payIp, so searching for either name alone misses
     * the other.
     */
    @SerializedName("ip_v4")
    public String payIp;
    @SerializedName("pay_method")
    public String payMethod;
    /**
     * Status is read from the status key; any string is accepted, since nothing here checks it
     * against the PAY_STATUS_ constants.
     */
    @SerializedName("status")
    public String payStatus;
    @SerializedName("refund_at")
    public String refundAt;

    /**
     * Returns the boxed Float, which is null when amount was absent; unboxing that null into a
     * float throws NullPointerException.
     */
    public Float getAmount() {
        return amount;
    }

    public String getClosedAt() {
        return closedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCurrency() {
        return currency;
    }

    public String getExpiredAt() {
        return expiredAt;
    }

    public String getPaidAt() {
        return paidAt;
    }

    public String getPayIp() {
        return payIp;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getRefundAt() {
        return refundAt;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    public void setClosedAt(String closedAt) {
        this.closedAt = closedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExpiredAt(String expiredAt) {
        this.expiredAt = expiredAt;
    }

    public void setPaidAt(String paidAt) {
        this.paidAt = paidAt;
    }

    public void setPayIp(String payIp) {
        this.payIp = payIp;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setRefundAt(String refundAt) {
        this.refundAt = refundAt;
    }
}
