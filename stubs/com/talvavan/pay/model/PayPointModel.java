// Stand-in for the pay SDK's pay-point bean (not to be had; billing is not rebuilt): the products
// to be paid as the pay service prices them, with the deadline of a price adjustment.
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayPointModel implements Serializable {
    public String name;
    public float amount;
    @SerializedName("origin_amount")
    public float originAmount;
    public String currency;
    @SerializedName("price_adjustment")
    public boolean priceAdjustment;
    @SerializedName("price_adjustment_end")
    public String priceAdjustmentE;

    public String getName() {
        return name;
    }

    public float getAmount() {
        return amount;
    }

    public float getOriginAmount() {
        return originAmount;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isPriceAdjustment() {
        return priceAdjustment;
    }

    /** When the adjusted price ends, as "yyyy-MM-dd HH:mm:ss". */
    public String getPriceAdjustmentE() {
        return priceAdjustmentE;
    }
}
