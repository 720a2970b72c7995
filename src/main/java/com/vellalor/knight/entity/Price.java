/*
 * Holds one pricing rule as strings: a base price, base distance, weight and time, and the unit
 * size and unit price charged past each base. It also carries the rider type, a period, a
 * share-order flag and a current-price flag. It implements Serializable without declaring
 * serialVersionUID, so the runtime works out the id from the class's shape, and adding or renaming
 * fields changes it. getPrice is the only getter that replaces a missing value.
 */
package com.vellalor.knight.entity;

import android.text.TextUtils;

import java.io.Serializable;

public class Price implements Serializable{
    /**
     * Most numeric fields start as "0", but is_current_price, knight_type and period start as "".
     */
    private String is_current_price = "";
    private String knight_type = "";
    private String period = "";
    private String price = "0";
    private String basic_distance = "0";
    private String basic_weight = "0";
    /**
     * Each *_out_of_basic pair gives a unit size and the price per unit past the matching basic_*
     * value; the arithmetic that uses them lives elsewhere.
     */
    private String unit_distance_out_of_basic = "0";
    private String unit_price_distance_out_of_basic = "0";
    private String unit_weight_out_of_basic = "0";
    private String unit_price_weight_out_of_basic = "0";
    private String basic_time = "0";
    private String unit_price_time_out_of_basic = "0";
    private String unit_time_out_of_basic = "0";
    /**
     * Starts as "0", while OrderInfo's getIs_share_order reports "1" when its own field is null.
     */
    private String is_share_order = "0";

    public String getIs_share_order() {
        return is_share_order;
    }

    public void setIs_share_order(String is_share_order) {
        this.is_share_order = is_share_order;
    }

    public String getIs_current_price() {
        return is_current_price;
    }

    public void setIs_current_price(String is_current_price) {
        this.is_current_price = is_current_price;
    }

    public String getKnight_type() {
        return knight_type;
    }

    public void setKnight_type(String knight_type) {
        this.knight_type = knight_type;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPrice() {
        // Null or "" become "0" through TextUtils.isEmpty; the text "null" is returned unchanged.
        return !TextUtils.isEmpty(price)?price:"0";
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getBasic_distance() {
        // Like the other getters here, this returns the field as stored, so a setter given null
        // makes it return null.
        return basic_distance;
    }

    public void setBasic_distance(String basic_distance) {
        this.basic_distance = basic_distance;
    }

    public String getBasic_weight() {
        return basic_weight;
    }

    public void setBasic_weight(String basic_weight) {
        this.basic_weight = basic_weight;
    }

    public String getUnit_distance_out_of_basic() {
        return unit_distance_out_of_basic;
    }

    public void setUnit_distance_out_of_basic(String unit_distance_out_of_basic) {
        this.unit_distance_out_of_basic = unit_distance_out_of_basic;
    }

    public String getBasic_time() {
        return basic_time;
    }

    public void setBasic_time(String basic_time) {
        this.basic_time = basic_time;
    }

    public String getUnit_time_out_of_basic() {
        return unit_time_out_of_basic;
    }

    public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
        this.unit_time_out_of_basic = unit_time_out_of_basic;
    }

    public String getUnit_price_time_out_of_basic() {
        return unit_price_time_out_of_basic;
    }

    public void setUnit_price_time_out_of_basic(String unit_price_time_out_of_basic) {
        this.unit_price_time_out_of_basic = unit_price_time_out_of_basic;
    }

    public String getUnit_price_distance_out_of_basic() {
        return unit_price_distance_out_of_basic;
    }

    public void setUnit_price_distance_out_of_basic(String unit_price_distance_out_of_basic) {
        this.unit_price_distance_out_of_basic = unit_price_distance_out_of_basic;
    }

    public String getUnit_weight_out_of_basic() {
        return unit_weight_out_of_basic;
    }

    public void setUnit_weight_out_of_basic(String unit_weight_out_of_basic) {
        this.unit_weight_out_of_basic = unit_weight_out_of_basic;
    }

    public String getUnit_price_weight_out_of_basic() {
        return unit_price_weight_out_of_basic;
    }

    public void setUnit_price_weight_out_of_basic(String unit_price_weight_out_of_basic) {
        this.unit_price_weight_out_of_basic = unit_price_weight_out_of_basic;
    }
}
