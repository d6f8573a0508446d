// Stand-in for the pay SDK's models (not to be had; billing is not rebuilt): the pay parameters a
// page or a screen hands the pay screens, as Gson reads them from a page's pay call.
package com.talvavan.pay.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What is to be paid: the pay app, the order and its products, the user, and the coupon to use.
 */
public class PayParams implements Serializable {
    private String appId;
    private String orderId;
    private String userId;
    private final List<String> products = new ArrayList<>();
    private String productString;
    private boolean useCoupon;
    private String couponAppId;
    private String couponRule;
    private String couponExtend;
    private String couponExtend2;
    private String couponId;
    private Float customAmount;
    private String lingjiUserId;
    private boolean showVipIntro;
    private int orderPlatformid;
    private String subject;
    private String priceProductId;
    private String priceType;
    private boolean defCountdown;

    /** The parameters for paying the order of this product. */
    public static PayParams genPayParams(String productId, String orderId) {
        PayParams params = new PayParams();
        params.products.add(productId);
        params.orderId = orderId;
        return params;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The products bought, by their ids on the pay service. */
    public void setProducts(List<Products> list) {
        products.clear();
        for (Products product : list) {
            products.add(product.id);
        }
    }

    /** One product of a payment, with what the pay service keeps for it. */
    public static class Products implements Serializable {
        private String id;
        private transient com.google.gson.JsonObject parameters;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setParameters(com.google.gson.JsonObject parameters) {
            this.parameters = parameters;
        }
    }

    public List<String> getProducts() {
        return products;
    }

    public String getProductString() {
        return productString;
    }

    public void setProductString(String productString) {
        this.productString = productString;
    }

    public boolean isUseCoupon() {
        return useCoupon;
    }

    public void setUseCoupon(boolean useCoupon) {
        this.useCoupon = useCoupon;
    }

    public String getCouponAppId() {
        return couponAppId;
    }

    public void setCouponAppId(String couponAppId) {
        this.couponAppId = couponAppId;
    }

    public String getCouponRule() {
        return couponRule;
    }

    public void setCouponRule(String couponRule) {
        this.couponRule = couponRule;
    }

    public String getCouponExtend() {
        return couponExtend;
    }

    public void setCouponExtend(String couponExtend) {
        this.couponExtend = couponExtend;
    }

    public String getCouponExtend2() {
        return couponExtend2;
    }

    public void setCouponExtend2(String couponExtend2) {
        this.couponExtend2 = couponExtend2;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /** An amount to pay in place of the products' price, or null. */
    public Float getCustomAmount() {
        return customAmount;
    }

    public String getLingjiUserId() {
        return lingjiUserId;
    }

    public boolean isShowVipIntro() {
        return showVipIntro;
    }

    /** The platform an order of orderId was made on; 1 is the pay service's own. */
    public int getOrderPlatformid() {
        return orderPlatformid;
    }

    public String getSubject() {
        return subject;
    }

    public String getPriceProductId() {
        return priceProductId;
    }

    public String getPriceType() {
        return priceType;
    }

    /** Whether the price shows a 15-minute countdown when it has no deadline of its own. */
    public boolean isDefCountdown() {
        return defCountdown;
    }
}
