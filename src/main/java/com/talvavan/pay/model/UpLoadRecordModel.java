package com.talvavan.pay.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Description: 购买服务上传的记录内容
 */
public class UpLoadRecordModel implements Serializable {

    public static final long serialVersionUID = 6340938851810865717L;

    @SerializedName("entity_name")
    public String entityName;

    /**
     * The serialized key here is "attributes", not the field name, so renaming the field leaves that key
     * unchanged.
     */
    @SerializedName("attributes")
    public String record;

    public String getEntityName() {
        return entityName;
    }

    public String getRecord() {
        return record;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public void setRecord(String record) {
        this.record = record;
    }
}
