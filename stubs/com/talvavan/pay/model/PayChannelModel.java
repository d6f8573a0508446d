// Stand-in for the pay SDK's models (not to be had; billing is not rebuilt).
package com.talvavan.pay.model;

import java.io.Serializable;

/**
 * A way to pay: its id, shown name and mark (alipay_app, alipay_wap, wechat_app...).
 */
public class PayChannelModel implements Serializable {
    public String id;
    public String name;
    public String mark;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMark() {
        return mark;
    }
}
