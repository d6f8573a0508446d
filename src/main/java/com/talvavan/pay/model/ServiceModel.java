/*
 * Plain data object for one service or purchase record, filled by Gson from snake_case keys such
 * as service_id and expired_at, and Serializable so it can be stored or passed as a whole. Each
 * field has a getter and setter; setExpiredAt alone returns the object so it can be chained, and
 * toString prints a short summary of the identifying fields.
 */
package com.talvavan.pay.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServiceModel implements Serializable {

    public static final long serialVersionUID = 5334180654296754370L;

    /**
     * The amount is text, not a number, so callers parse it themselves; Gson leaves it null when
     * the key is missing.
     */
    public String amount;
    @SerializedName("created_at")
    public String createdAt;
    public String description;
    /**
     * A plain int, so a missing duration key reads as 0 rather than null.
     */
    public int duration;
    @SerializedName("service_id")
    public String serviceId;
    @SerializedName("module_id")
    public String moduleId;
    public String name;
    public String type;
    @SerializedName("updated_at")
    public String updatedAt;
    @SerializedName("record_id")
    public String recordId;
    @SerializedName("order_id")
    public String orderId;
    public String title;
    /**
     * A numeric timestamp held as a long, unlike the String dates above; when the key is absent it
     * reads as 0.
     */
    @SerializedName("expired_at")
    public long expiredAt;
    /**
     * Free-form parameters kept as a Gson tree, so any nested structure survives without a
     * dedicated class.
     */
    public JsonObject params;

    public String getAmount() {
        return amount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public int getDuration() {
        return duration;
    }

    public long getExpiredAt() {
        return expiredAt;
    }

    public String getModuleId() {
        return moduleId;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public JsonObject getParams() {
        return params;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Returns this so calls can be chained; for example, new ServiceModel().setExpiredAt(t) still
     * yields the model. The other setters return void.
     */
    public ServiceModel setExpiredAt(long timestamp) {
        this.expiredAt = timestamp;
        return this;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String toString() {
        // Builds a one-key-per-line summary of six identifying fields only, skipping amount, dates
        // and params. A null field prints as null, for example orderId=null, and name and title
        // are wrapped in single quotes, as in name='VIP'.
        StringBuffer sb = new StringBuffer("{\n");
        sb.append("recordId=").append(recordId).append('\n');
        sb.append("serviceId=").append(serviceId).append('\n');
        sb.append("moduleId=").append(moduleId).append('\n');
        sb.append("orderId=").append(orderId).append('\n');
        sb.append("name='").append(name).append('\'').append('\n');
        sb.append("title='").append(title).append('\'').append('\n');
        sb.append('}');
        return sb.toString();
    }
}
