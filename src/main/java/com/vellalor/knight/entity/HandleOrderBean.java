/*
 * Holds the server's reply to an order action: a result code, a message and the affected order.
 * Gson maps the JSON onto the nested OrderBean and OrderPriceBean, using each @SerializedName key
 * in place of the field name, while unannotated fields such as id, subtotal, type, source, status
 * and remark match keys spelled the same. isSuccess reads result to decide whether the reply
 * counts as accepted, and the order is then read through plain getters. Money, coordinates and
 * flags are all kept as the raw String the server sent, so callers must parse numbers themselves.
 */
package com.vellalor.knight.entity;

import com.google.gson.annotations.SerializedName;

public class HandleOrderBean {

    /**
     * Status code from the server; isSuccess compares it with "pass".
     */
    private String result;
    private String msg;
    /**
     * The order the reply refers to; stays null when the JSON has no order key.
     */
    private OrderBean order;

    /**
     * True only for an exact, case-sensitive match with "pass", so "PASS" or " pass" count as
     * failure; result must be set before this call, since calling equals on a null result throws
     * NullPointerException.
     */
    public boolean isSuccess(){
        return result.equals("pass");
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Flat order record whose getters and setters only copy fields, with no defaults or checks, so
     * any key absent from the JSON reads back as null.
     */
    public static class OrderBean {

        private String id;
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("customer_id")
        private String customerId;
        /**
         * Typed Object so any JSON value is accepted; Gson then yields a String, a Double for
         * numbers, a Boolean, a List, a Map or null, and callers must check the runtime type
         * before use.
         */
        @SerializedName("sender_phone")
        private Object senderPhone;
        @SerializedName("knight_id")
        private String knightId;
        /**
         * Also an Object, with the same runtime-type caveat as senderPhone.
         */
        @SerializedName("knight_name")
        private Object knightName;
        @SerializedName("handel_name")
        private String handelName;
        @SerializedName("handel_address")
        private String handelAddress;
        @SerializedName("handel_phone")
        private String handelPhone;
        /**
         * Latitude and longitude arrive as text; converting them with Double.parseDouble throws
         * NumberFormatException on an empty or non-numeric value.
         */
        @SerializedName("handel_lat")
        private String handelLat;
        @SerializedName("handel_lng")
        private String handelLng;
        /**
         * No annotation, so the JSON key is exactly subtotal; like the other amounts here it is
         * text, and a value such as "12.50" must be parsed before any arithmetic.
         */
        private String subtotal;
        @SerializedName("knight_type")
        private String knightType;
        @SerializedName("knight_charge")
        private String knightCharge;
        @SerializedName("small_charge")
        private String smallCharge;
        /**
         * type, source and status also map by field name and hold the server's raw codes as
         * strings, so comparisons must use String.equals.
         */
        private String type;
        @SerializedName("branch_id")
        private String branchId;
        private String source;
        private String status;
        @SerializedName("coupon_discount")
        private String couponDiscount;
        @SerializedName("balance_pay")
        private String balancePay;
        @SerializedName("online_pay")
        private String onlinePay;
        @SerializedName("online_pay_status")
        private String onlinePayStatus;
        @SerializedName("pay_style")
        private String payStyle;
        @SerializedName("voucher_id")
        private String voucherId;
        @SerializedName("voucher_credit")
        private String voucherCredit;
        /**
         * A flag kept as text rather than a boolean, so callers compare it against the server's
         * string values.
         */
        @SerializedName("is_share_order")
        private String isShareOrder;
        @SerializedName("house_number")
        private String houseNumber;
        private String remark;
        /**
         * Base price as text, separate from the nested orderPrice price; nothing here derives one
         * from the other.
         */
        @SerializedName("basic_price")
        private String basicPrice;
        /**
         * Nested JSON object deserialized into OrderPriceBean; null when the key is missing or its
         * value is null.
         */
        @SerializedName("order_price")
        private OrderPriceBean orderPrice;
        @SerializedName("knight_good_type_id")
        private String knightGoodTypeId;
        @SerializedName("knight_good_name")
        private String knightGoodName;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        /**
         * Returns whatever runtime type Gson produced for this key, as described at the field.
         */
        public Object getSenderPhone() {
            return senderPhone;
        }

        public void setSenderPhone(Object senderPhone) {
            this.senderPhone = senderPhone;
        }

        public String getKnightId() {
            return knightId;
        }

        public void setKnightId(String knightId) {
            this.knightId = knightId;
        }

        public Object getKnightName() {
            return knightName;
        }

        public void setKnightName(Object knightName) {
            this.knightName = knightName;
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

        public String getHandelPhone() {
            return handelPhone;
        }

        public void setHandelPhone(String handelPhone) {
            this.handelPhone = handelPhone;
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

        public String getSubtotal() {
            return subtotal;
        }

        public void setSubtotal(String subtotal) {
            this.subtotal = subtotal;
        }

        public String getKnightType() {
            return knightType;
        }

        public void setKnightType(String knightType) {
            this.knightType = knightType;
        }

        public String getKnightCharge() {
            return knightCharge;
        }

        public void setKnightCharge(String knightCharge) {
            this.knightCharge = knightCharge;
        }

        public String getSmallCharge() {
            return smallCharge;
        }

        public void setSmallCharge(String smallCharge) {
            this.smallCharge = smallCharge;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBranchId() {
            return branchId;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCouponDiscount() {
            return couponDiscount;
        }

        public void setCouponDiscount(String couponDiscount) {
            this.couponDiscount = couponDiscount;
        }

        public String getBalancePay() {
            return balancePay;
        }

        public void setBalancePay(String balancePay) {
            this.balancePay = balancePay;
        }

        public String getOnlinePay() {
            return onlinePay;
        }

        public void setOnlinePay(String onlinePay) {
            this.onlinePay = onlinePay;
        }

        public String getOnlinePayStatus() {
            return onlinePayStatus;
        }

        public void setOnlinePayStatus(String onlinePayStatus) {
            this.onlinePayStatus = onlinePayStatus;
        }

        public String getPayStyle() {
            return payStyle;
        }

        public void setPayStyle(String payStyle) {
            this.payStyle = payStyle;
        }

        public String getVoucherId() {
            return voucherId;
        }

        public void setVoucherId(String voucherId) {
            this.voucherId = voucherId;
        }

        public String getVoucherCredit() {
            return voucherCredit;
        }

        public void setVoucherCredit(String voucherCredit) {
            this.voucherCredit = voucherCredit;
        }

        public String getIsShareOrder() {
            return isShareOrder;
        }

        public void setIsShareOrder(String isShareOrder) {
            this.isShareOrder = isShareOrder;
        }

        public String getHouseNumber() {
            return houseNumber;
        }

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getBasicPrice() {
            return basicPrice;
        }

        public void setBasicPrice(String basicPrice) {
            this.basicPrice = basicPrice;
        }

        /**
         * Returns the stored nested object itself, so changes made through it show in this order.
         */
        public OrderPriceBean getOrderPrice() {
            return orderPrice;
        }

        public void setOrderPrice(OrderPriceBean orderPrice) {
            this.orderPrice = orderPrice;
        }

        public String getKnightGoodTypeId() {
            return knightGoodTypeId;
        }

        public void setKnightGoodTypeId(String knightGoodTypeId) {
            this.knightGoodTypeId = knightGoodTypeId;
        }

        public String getKnightGoodName() {
            return knightGoodName;
        }

        public void setKnightGoodName(String knightGoodName) {
            this.knightGoodName = knightGoodName;
        }

        /**
         * Price detail nested inside the order: type, period, price and a share flag, each as a
         * string.
         */
        public static class OrderPriceBean {

            /**
             * Uses the same JSON key names as the outer order's knight_type and is_share_order,
             * but these are separate fields, each filled from its own JSON object.
             */
            @SerializedName("knight_type")
            private String knightType;
            private String period;
            /**
             * Price is text; parse it before comparing or adding.
             */
            private String price;
            @SerializedName("is_share_order")
            private String isShareOrder;

            public String getKnightType() {
                return knightType;
            }

            public void setKnightType(String knightType) {
                this.knightType = knightType;
            }

            public String getPeriod() {
                return period;
            }

            public void setPeriod(String period) {
                this.period = period;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getIsShareOrder() {
                return isShareOrder;
            }

            public void setIsShareOrder(String isShareOrder) {
                this.isShareOrder = isShareOrder;
            }
        }
    }
}
