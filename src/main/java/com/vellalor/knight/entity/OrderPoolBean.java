/*
 * Maps one order record through Gson, using @SerializedName to link snake_case keys to camelCase
 * fields. id, remark, subtotal and status have no annotation, so they match on the field name
 * itself. No field has a default, so the accessors pass through whatever Gson or a setter stores:
 * a missing key leaves a String field null and handleDistance 0.0.
 */
package com.vellalor.knight.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Plain holder; no getter replaces null, so callers must handle absent values themselves.
 */
public class OrderPoolBean {

    private String id;
    private String remark;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("handel_phone")
    private String handelPhone;
    @SerializedName("handel_name")
    private String handelName;
    @SerializedName("handel_address")
    private String handelAddress;
    @SerializedName("handel_lat")
    private String handelLat;
    @SerializedName("handel_lng")
    private String handelLng;
    @SerializedName("start_time")
    private String startTime;
    @SerializedName("knight_charge")
    private String knightCharge;
    private String subtotal;
    private String status;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("small_charge")
    private String smallCharge;
    /**
     * The only numeric field, and its key is spelled "handle_" while the other keys use "handel_".
     * A JSON number fills it directly, and an absent key leaves 0.0.
     */
    @SerializedName("handle_distance")
    private double handleDistance;
    /**
     * Matches the "knight_good_name" key, the same name OrderInfo uses for its field.
     */
    @SerializedName("knight_good_name")
    private String knightGoodName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getHandelPhone() {
        return handelPhone;
    }

    public void setHandelPhone(String handelPhone) {
        this.handelPhone = handelPhone;
    }

    public String getHandelName() {
        return handelName;
    }

    public void setHandelName(String handelName) {
        this.handelName = handelName;
    }

    public String getHandelAddress() {
        return handelAddress;
    }

    public void setHandelAddress(String handelAddress) {
        this.handelAddress = handelAddress;
    }

    public String getHandelLat() {
        return handelLat;
    }

    public void setHandelLat(String handelLat) {
        this.handelLat = handelLat;
    }

    public String getHandelLng() {
        return handelLng;
    }

    public void setHandelLng(String handelLng) {
        this.handelLng = handelLng;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getKnightCharge() {
        return knightCharge;
    }

    public void setKnightCharge(String knightCharge) {
        this.knightCharge = knightCharge;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getSmallCharge() {
        return smallCharge;
    }

    public void setSmallCharge(String smallCharge) {
        this.smallCharge = smallCharge;
    }

    public String getKnightGoodName() {
        return knightGoodName;
    }

    public void setKnightGoodName(String knightGoodName) {
        this.knightGoodName = knightGoodName;
    }

    /**
     * Returns the primitive value, so a missing distance can't be told apart from a real 0.0.
     */
    public double getHandleDistance() {
        return handleDistance;
    }

    public void setHandleDistance(double handleDistance) {
        this.handleDistance = handleDistance;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
