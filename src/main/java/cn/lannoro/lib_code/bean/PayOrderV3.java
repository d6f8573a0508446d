/*
 * Order record whose eleven String fields cover ids, type, platform, remark, timestamps and
 * params, read through final getters. There are no setters, but the fields are public, so any code
 * can still assign them directly.
 */
package cn.lannoro.lib_code.bean;

public final class PayOrderV3 {
    public String id;
    public String type;
    public String platform;
    public String app_id;
    public String extra_goods_id;
    public String remark;
    public String created_at;
    public String updated_at;
    public String device_id;
    public String user_id;
    /**
     * One String. Any structure inside it has to be parsed by the caller.
     */
    public String params;

    public final String getApp_id() {
        return app_id;
    }

    public final String getCreated_at() {
        return created_at;
    }

    public final String getDevice_id() {
        return device_id;
    }

    public final String getExtra_goods_id() {
        return extra_goods_id;
    }

    public final String getId() {
        return id;
    }

    public final String getParams() {
        return params;
    }

    public final String getPlatform() {
        return platform;
    }

    public final String getRemark() {
        return remark;
    }

    public final String getType() {
        return type;
    }

    public final String getUpdated_at() {
        return updated_at;
    }

    public final String getUser_id() {
        return user_id;
    }
}
