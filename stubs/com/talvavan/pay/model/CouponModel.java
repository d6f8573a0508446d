// Stand-in for the pay SDK's coupon bean (not to be had; billing is not rebuilt): a coupon of the
// user's, either a discount (the price times rate) or an amount off a price of at least threshold.
package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CouponModel implements Serializable {
    public String id;
    public String code;
    public String name;
    /** "discount" or "reduction". */
    public String type;
    public float rate;
    public float amount;
    public float threshold;
    @SerializedName("module_scopes")
    public List<ModuleScope> moduleScopes;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public List<ModuleScope> getModuleScopes() {
        return moduleScopes;
    }

    /** The price after this coupon, or the price itself when the coupon does not apply to it. */
    public float apply(float price) {
        if ("discount".equals(type)) {
            return Math.round(price * rate * 100) / 100f;
        }
        return price >= threshold ? Math.max(0, Math.round((price - amount) * 100) / 100f) : price;
    }

    /** A part of the app the coupon is good for. */
    public static class ModuleScope implements Serializable {
        @SerializedName("module_code")
        public String moduleCode;

        public String getModuleCode() {
            return moduleCode;
        }
    }
}
