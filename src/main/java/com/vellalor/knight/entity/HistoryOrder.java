/*
 * Carries one order record for history views, with most fields as raw Strings behind plain getters
 * and setters. A group of getters fill in defaults when a value is missing: they return "0" or ""
 * in place of null, and some do so for empty or "null" text too, so display code can parse or show
 * the value without null checks. All of those except getWeight_charge write the default back into
 * the field, so after the first read the object itself holds the default. Field declarations are
 * scattered between accessors, which Java allows.
 */
package com.vellalor.knight.entity;

public class HistoryOrder {
    private String stars;
    /**
     * Field names are snake_case and appear unchanged in accessor names, for example
     * getReciever_address; keep that spelling when adding uses.
     */
    private String id, list_time, list_address, sender_address, reciever_address;
    private String start_address, end_address, status, created_at, buy_address;
    private String list_content, subtotal, saving, order_id, commission_fee;
    private String driving_charge;
    private String waiting_charge, waiting_time, distance, order_type, is_comment;
    private String comment, order_rate;
    private String experience;
    private String bookTime;
    private String isCurrent;
    private String knight_type;
    private String jobCount;
    private String registration_number;

    public String getParking_charge() {
        return parking_charge;
    }

    public void setParking_charge(String parking_charge) {
        this.parking_charge = parking_charge;
    }

    /**
     * parking_charge, road_toll_charge and remote_charge are plain pass-through text with no
     * defaulting, so they read back as null when never set.
     */
    private String parking_charge;

    public String getRoad_toll_charge() {
        return road_toll_charge;
    }

    public void setRoad_toll_charge(String road_toll_charge) {
        this.road_toll_charge = road_toll_charge;
    }

    public String getRemote_charge() {
        return remote_charge;
    }

    public void setRemote_charge(String remote_charge) {
        this.remote_charge = remote_charge;
    }

    private String road_toll_charge;
    private String remote_charge;

    public String getMobile_working() {
        return mobile_working;
    }

    public void setMobile_working(String mobile_working) {
        this.mobile_working = mobile_working;
    }

    private String mobile_working;
    /**
     * driver_time has no initializer, so it is null until set and getDriver_time supplies the "0"
     * default.
     */
    private String driver_time;

    public String getVehicle_type() {
        return vehicle_type;
    }

    public void setVehicle_type(String vehicle_type) {
        this.vehicle_type = vehicle_type;
    }

    private String vehicle_type;

    public void setCustomer_sign_order(String customer_sign_order) {
        this.customer_sign_order = customer_sign_order;
    }

    private String customer_sign_order;

    public String getCustomer_sign_order() {
        return customer_sign_order;
    }

    /**
     * Only null becomes "0" and is stored; an empty string is returned unchanged, unlike
     * getIs_time_order, which also replaces "".
     */
    public String getOrder_type() {
        if (order_type == null) {
            order_type = "0";
        }
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    /**
     * Starts as "" rather than null, so until setIs_time_order is called the getter returns "0".
     */
    private String is_time_order = "";

    /**
     * Writes "0" back on null or empty, so the field itself changes on first read.
     */
    public String getIs_time_order() {
        if (is_time_order == null || is_time_order.equals("")) {
            is_time_order = "0";
        }
        return is_time_order;

    }


    /**
     * Guarantees a string that Integer.parseInt accepts: null becomes "0", and any text parseInt
     * rejects is also replaced by "0" and stored. For example "15" is kept, while "15.5", "" or
     * "3000000000", which is beyond int range, become "0".
     */
    public String getDriver_time() {
        if (driver_time == null) {
            driver_time = "0";
        }
        // The parsed value is discarded; the call only tests the format, and a failure prints a
        // stack trace before the reset.
        try {
            Integer.parseInt(driver_time);

        } catch (Exception e) {
            e.printStackTrace();
            driver_time = "0";
        }
        return driver_time;
    }

    public void setDriver_time(String driver_time) {
        this.driver_time = driver_time;
    }

    public void setIs_time_order(String is_time_order) {
        this.is_time_order = is_time_order;
    }

    /**
     * Defaults only null to "0" and stores it; "" passes through.
     */
    public String getKnight_type() {
        if (knight_type == null) {
            knight_type = "0";
        }
        return knight_type;
    }

    private String name;
    private String avatar;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    private String mobile;

    /**
     * Null becomes "" and is stored, so callers receive an empty string instead of null.
     */
    public String getAvatar() {
        if (avatar == null) {
            avatar = "";
        }
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Treats null, "" and the literal text "null" alike, storing "0"; other non-numeric text such
     * as "4.5x" is returned as is.
     */
    public String getStars() {
        if (stars == null || stars.equals("") || stars.equals("null")) {
            stars = "0";
        }
        return stars;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    /**
     * Setting null here is undone on the next getKnight_type call, which stores "0" again.
     */
    public void setKnight_type(String knight_type) {
        this.knight_type = knight_type;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buy_address) {
        this.buy_address = buy_address;
    }

    public String getList_address() {
        return list_address;
    }

    public void setList_address(String list_address) {
        this.list_address = list_address;
    }

    public String getList_content() {
        return list_content;
    }

    public void setList_content(String list_content) {
        this.list_content = list_content;
    }

    public String getList_time() {
        return list_time;
    }

    public void setList_time(String list_time) {
        this.list_time = list_time;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    private String source;

    public String getSaving() {
        return saving;
    }

    public void setSaving(String saving) {
        this.saving = saving;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCommission_fee() {
        return commission_fee;
    }

    public void setCommission_fee(String commission_fee) {
        this.commission_fee = commission_fee;
    }

    public String getRegistration_number() {
        return registration_number;
    }


    public void setRegistration_number(String registration_number) {
        this.registration_number = registration_number;
    }

    public String getDriving_charge() {
        return driving_charge;
    }

    public void setDriving_charge(String driving_charge) {
        this.driving_charge = driving_charge;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBookTime() {
        return bookTime;
    }

    public void setBookTime(String bookTime) {
        this.bookTime = bookTime;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOrder_rate() {
        return order_rate;
    }

    public void setOrder_rate(String order_rate) {
        this.order_rate = order_rate;
    }

    /**
     * Same rule as getStars: null, empty or "null" become "0" and are stored.
     */
    public String getRateStar() {
        if (rateStar == null || rateStar.equals("") || rateStar.equals("null")) {
            rateStar = "0";
        }
        return rateStar;
    }

    public void setRateStar(String rateStar) {
        this.rateStar = rateStar;
    }

    private String rateStar;

    /**
     * Null becomes "" and is stored; an empty string is returned unchanged.
     */
    public String getAvatarUrl() {
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    private String avatarUrl;

    public String getJobCount() {
        return jobCount;
    }

    public void setJobCount(String jobCount) {
        this.jobCount = jobCount;
    }

    private String driver_id;

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getStart_address_label() {
        return start_address_label;
    }

    public void setStart_address_label(String start_address_label) {
        this.start_address_label = start_address_label;
    }

    private String driver_name;
    private String start_address_label;

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    /**
     * Null becomes "0" and is stored; unlike getDriver_time the value is not checked to be a
     * number, so "abc" comes back as is.
     */
    public String getWaiting_time() {
        if (waiting_time == null) {
            waiting_time = "0";
        }
        return waiting_time;
    }

    public void setWaiting_time(String waiting_time) {
        this.waiting_time = waiting_time;
    }

    public String getWaiting_charge() {
        return waiting_charge;
    }

    public void setWaiting_charge(String waiting_charge) {
        this.waiting_charge = waiting_charge;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    /**
     * Defaults null, "" or "null" to "0" and stores it, so a missing subtotal reads as 0.
     */
    public String getSubtotal() {
        if (subtotal == null || subtotal.equals("") || subtotal.equals("null")) {
            subtotal = "0";
        }
        return subtotal;
    }

    /**
     * Accepts any text, including null; the getter applies the default at read time.
     */
    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSender_address() {
        return sender_address;
    }

    public void setSender_address(String sender_address) {
        this.sender_address = sender_address;
    }

    public String getReciever_address() {
        return reciever_address;
    }

    public void setReciever_address(String reciever_address) {
        this.reciever_address = reciever_address;
    }

    /**
     * The same three cases map to "0", but the result is computed on each call and the field is
     * left as it was, so it may still be null afterwards.
     */
    public String getWeight_charge() {
        return weight_charge != null && !weight_charge.equals("") && !weight_charge.equals("null") ? weight_charge : "0";
    }

    public void setWeight_charge(String weight_charge) {
        this.weight_charge = weight_charge;
    }

    private String weight_charge;

    /**
     * Only null is replaced by "0" and stored; empty text is returned unchanged.
     */
    public String getGood_weight() {
        if (good_weight == null) {
            good_weight = "0";
        }
        return good_weight;
    }

    public void setGood_weight(String good_weight) {
        this.good_weight = good_weight;
    }

    private String good_weight;

    public String getPay_style() {
        return pay_style;
    }

    public void setPay_style(String pay_style) {
        this.pay_style = pay_style;
    }

    private String pay_style;

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    private String good_name;
    private String driver_contact_phone;

    public String getDriver_contact_phone() {
        return driver_contact_phone;
    }

    public void setDriver_contact_phone(String driver_contact_phone) {
        this.driver_contact_phone = driver_contact_phone;
    }
}
