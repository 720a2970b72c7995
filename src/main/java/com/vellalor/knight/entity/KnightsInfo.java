/*
 * Holds one knight's profile and status as Strings. Every field starts as "", except real_weight
 * at "0" and allow_weight at "100", so a freshly built object returns no null from any getter;
 * setters accept null, though, and most getters then return it unchanged. A few getters substitute
 * defaults: the is_share_order, allow_weight and real_weight getters store theirs back into the
 * field, while those for knight_portrait_url, is_crown and stars compute theirs on each call and
 * leave the field alone.
 */
package com.vellalor.knight.entity;

public class KnightsInfo {
    private String account = "";
    private String branch_id = "";
    private String completed_orders_number = "";
    private String current_knight_order_id = "";
    private String id = "";
    private String is_crown = "";


    private String is_offline = "";
    private String knight_latitude = "";
    private String knight_longitude = "";
    private String knight_portrait_url = "";
    private String current_order_id = "";
    private String latitude = "";
    private String longitude = "";
    private String mobile = "";
    private String name = "";//骑士名字
    private String order_pay_push = "";
    private String saving = "";
    private String status = "";
    private String stars = "";
    private String experience = "";
    /**
     * These start values equal what their getters substitute for null or empty: "0" for
     * real_weight and "100" for allow_weight.
     */
    private String real_weight = "0";
    private String allow_weight = "100";

    /**
     * Null or empty becomes "2" and is stored; since the field starts as "", an object whose flag
     * was never set reports "2".
     */
    public String getIs_share_order() {
        if (is_share_order == null || "".equals(is_share_order)) {
            is_share_order = "2";
        }
        return is_share_order;
    }

    public void setIs_share_order(String is_share_order) {
        this.is_share_order = is_share_order;
    }

    private String is_share_order = "";

    /**
     * Null or empty resets to "100" and is stored, the same value the field starts with, so
     * calling setAllow_weight("") and then reading gives "100".
     */
    public String getAllow_weight() {
        if (allow_weight == null || "".equals(allow_weight)) {
            allow_weight = "100";
        }
        return allow_weight;
    }

    public void setAllow_weight(String allow_weight) {
        this.allow_weight = allow_weight;
    }

    /**
     * Same pattern with "0": null or empty is replaced and stored.
     */
    public String getReal_weight() {
        if (real_weight == null || "".equals(real_weight)) {
            real_weight = "0";
        }
        return real_weight;
    }

    public void setReal_weight(String real_weight) {
        this.real_weight = real_weight;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getCompleted_orders_number() {
        return completed_orders_number;
    }

    public void setCompleted_orders_number(String completed_orders_number) {
        this.completed_orders_number = completed_orders_number;
    }

    public String getCurrent_knight_order_id() {
        return current_knight_order_id;
    }

    public void setCurrent_knight_order_id(String current_knight_order_id) {
        this.current_knight_order_id = current_knight_order_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Plain getters such as this one return null if a setter stored null, despite the ""
     * initializers.
     */
    public String getIs_offline() {
        return is_offline;
    }

    public void setIs_offline(String is_offline) {
        this.is_offline = is_offline;
    }

    public String getKnight_latitude() {
        return knight_latitude;
    }

    public void setKnight_latitude(String knight_latitude) {
        this.knight_latitude = knight_latitude;
    }

    public String getKnight_longitude() {
        return knight_longitude;
    }

    public void setKnight_longitude(String knight_longitude) {
        this.knight_longitude = knight_longitude;
    }

    /**
     * Null maps to "" for this call only; the field keeps null.
     */
    public String getKnight_portrait_url() {
        return knight_portrait_url == null ? "" : knight_portrait_url;
    }

    public void setKnight_portrait_url(String knight_portrait_url) {
        this.knight_portrait_url = knight_portrait_url;
    }

    public String getCurrent_order_id() {
        return current_order_id;
    }

    public void setCurrent_order_id(String current_order_id) {
        this.current_order_id = current_order_id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrder_pay_push() {
        return order_pay_push;
    }

    public void setOrder_pay_push(String order_pay_push) {
        this.order_pay_push = order_pay_push;
    }

    public String getSaving() {
        return saving;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    /**
     * Same as getKnight_portrait_url: null reads as "" without changing the field.
     */
    public String getIs_crown() {
        return is_crown == null ? "" : is_crown;
    }

    public void setIs_crown(String is_crown) {
        this.is_crown = is_crown;
    }

    /**
     * Null, empty or the text "null" read as "1" without being stored; since the field starts as
     * "", a fresh object reports "1".
     */
    public String getStars() {
        return stars == null || stars.equals("") || stars.equals("null") ? "1" : stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }
}
