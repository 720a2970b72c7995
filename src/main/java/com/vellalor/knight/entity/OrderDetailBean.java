/*
 * Holds one order's details as flat mutable fields plus one nested OrderPriceBean, with getters
 * and setters that only store and return what they are given. Every value except the nested bean
 * is a String, so charges, weights, distances, coordinates, times and statuses are kept as text,
 * and nothing here parses, checks ranges or adds amounts; callers convert them. No setter touches
 * any field but its own, so related values such as a latitude and its longitude, or the charges
 * and the subtotal, agree only if the caller sets them together.
 */
package com.vellalor.knight.entity;

/**
 * No constructor is declared, so Java supplies the public no-argument one and every field,
 * including order_price, begins as null; equals and hashCode are not overridden, so two beans
 * holding the same values still compare unequal.
 */
public class OrderDetailBean {

    /**
     * arrive_listaddress_at, start_time, real_time, created_at and list_time are plain text with
     * no format enforced, so ordering or comparing them requires the caller to parse each one
     * itself.
     */
    private String arrive_listaddress_at;
    private String remote_charge;
    private String knight_car_type;
    private String list_phone;
    /**
     * distance is kept apart from distance_charge and from the nested bean's basic_distance;
     * changing one never recomputes the others.
     */
    private String distance;
    private String weight_charge;
    private String knight_route_id;
    private String start_time;
    /**
     * Phone numbers such as buy_phone, sender_phone, reciever_phone, handel_phone and list_phone
     * are stored unvalidated; any string, including an empty one or null, is accepted.
     */
    private String buy_phone;
    private String sender_address;
    /**
     * source, type, pay_style and knight_car_type accept any string; no set of allowed values is
     * checked here.
     */
    private String source;
    /**
     * knight_charge, weight_charge, distance_charge, small_charge, remote_charge and good_charge
     * are each stored separately, and this class never totals them.
     */
    private String knight_charge;
    private String list_name;
    private String pay_style;
    /**
     * subtotal is not derived here: for example setDistance_charge("5") followed by getSubtotal()
     * returns whatever subtotal was last set, or null, never a sum that includes the 5.
     */
    private String subtotal;
    /**
     * Each latitude and longitude lives in its own String, so a pair can be left half filled, e.g.
     * buy_lat set while buy_lng is still null; the same holds for the sender, reciever, handel and
     * list_address pairs.
     */
    private String buy_lat;
    private String distance_charge;
    private String small_charge;
    private String id;
    private String good_name;
    private String is_share_order;
    /**
     * balance_pay, online_pay, front_money, coupon_discount and voucher_credit are independent
     * text values, and nothing checks that they add up to subtotal or that voucher_credit goes
     * with voucher_id.
     */
    private String balance_pay;
    private String customer_id;
    private String online_pay_status;
    private String voucher_id;
    private String front_money;
    private String basic_price;
    private String real_time;
    private String handel_lat;
    private String sender_phone;
    private String knight_name;
    private String reciever_phone;
    /**
     * price_difference is stored as given, not computed from basic_price, subtotal or the nested
     * price.
     */
    private String price_difference;
    private String voucher_credit;
    private String reciever_lat;
    private String reciever_lng;
    /**
     * good_weight is separate from weight_charge and from the nested bean's basic_weight; no
     * setter recalculates one from another.
     */
    private String good_weight;
    private String knight_good_type_id;
    private String sender_name;
    private String house_number;
    /**
     * knight_id and knight_name are set independently, so nothing here guarantees that the name
     * belongs to the id.
     */
    private String knight_id;
    private String created_at;
    private String handel_name;
    private String sender_lat;
    private String branch_id;
    private String handel_lng;
    private String coupon_discount;
    private String list_address_lat;
    private String handel_address;
    private String buy_lng;
    private String good_charge;
    private String knight_good_name;
    private String online_pay;
    private String handel_phone;
    private String list_address;
    private String list_address_lng;
    private String remark;
    private String reciever_name;
    private String sender_lng;
    private String knight_type;
    /**
     * status and online_pay_status take any string, so this bean enforces no order of status
     * changes and no allowed set of values.
     */
    private String status;
    private String buy_name;
    private String type;
    private String reciever_address;
    /**
     * order_price is held by reference: setOrder_price stores the object it is passed without
     * copying, and getOrder_price returns that same object, so changes made through either side
     * are visible to both.
     */
    private OrderPriceBean order_price;
    private String buy_address;

    private String list_time;
    private String list_content;


    public String getBuy_phone() {
        return buy_phone;
    }

    public void setBuy_phone(String buy_phone) {
        this.buy_phone = buy_phone;
    }

    public String getBuy_name() {
        return buy_name;
    }

    public void setBuy_name(String buy_name) {
        this.buy_name = buy_name;
    }

    public String getBuy_address() {
        return buy_address;
    }

    public void setBuy_address(String buy_address) {
        this.buy_address = buy_address;
    }

    public String getBuy_lat() {
        return buy_lat;
    }

    public void setBuy_lat(String buy_lat) {
        this.buy_lat = buy_lat;
    }

    public String getBuy_lng() {
        return buy_lng;
    }

    public void setBuy_lng(String buy_lng) {
        this.buy_lng = buy_lng;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getSender_phone() {
        return sender_phone;
    }

    public void setSender_phone(String sender_phone) {
        this.sender_phone = sender_phone;
    }

    public String getKnight_id() {
        return knight_id;
    }

    public void setKnight_id(String knight_id) {
        this.knight_id = knight_id;
    }

    public String getKnight_name() {
        return knight_name;
    }

    public void setKnight_name(String knight_name) {
        this.knight_name = knight_name;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getReciever_name() {
        return reciever_name;
    }

    public void setReciever_name(String reciever_name) {
        this.reciever_name = reciever_name;
    }

    public String getSender_address() {
        return sender_address;
    }

    /**
     * Changing the sender address leaves sender_lat and sender_lng at their old values; the caller
     * must update the coordinates too.
     */
    public void setSender_address(String sender_address) {
        this.sender_address = sender_address;
    }

    public String getSender_lat() {
        return sender_lat;
    }

    public void setSender_lat(String sender_lat) {
        this.sender_lat = sender_lat;
    }

    public String getSender_lng() {
        return sender_lng;
    }

    public void setSender_lng(String sender_lng) {
        this.sender_lng = sender_lng;
    }

    public String getReciever_phone() {
        return reciever_phone;
    }

    public void setReciever_phone(String reciever_phone) {
        this.reciever_phone = reciever_phone;
    }

    public String getReciever_address() {
        return reciever_address;
    }

    public void setReciever_address(String reciever_address) {
        this.reciever_address = reciever_address;
    }

    public String getReciever_lat() {
        return reciever_lat;
    }

    public void setReciever_lat(String reciever_lat) {
        this.reciever_lat = reciever_lat;
    }

    public String getReciever_lng() {
        return reciever_lng;
    }

    public void setReciever_lng(String reciever_lng) {
        this.reciever_lng = reciever_lng;
    }

    public String getGood_name() {
        return good_name;
    }

    public void setGood_name(String good_name) {
        this.good_name = good_name;
    }

    public String getGood_weight() {
        return good_weight;
    }

    public void setGood_weight(String good_weight) {
        this.good_weight = good_weight;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getKnight_type() {
        return knight_type;
    }

    /**
     * This knight_type is separate from the field of the same name in OrderPriceBean; setting one
     * leaves the other unchanged, so the two can disagree.
     */
    public void setKnight_type(String knight_type) {
        this.knight_type = knight_type;
    }

    public String getFront_money() {
        return front_money;
    }

    public void setFront_money(String front_money) {
        this.front_money = front_money;
    }

    public String getDistance_charge() {
        return distance_charge;
    }

    public void setDistance_charge(String distance_charge) {
        this.distance_charge = distance_charge;
    }

    public String getWeight_charge() {
        return weight_charge;
    }

    public void setWeight_charge(String weight_charge) {
        this.weight_charge = weight_charge;
    }

    public String getKnight_charge() {
        return knight_charge;
    }

    public void setKnight_charge(String knight_charge) {
        this.knight_charge = knight_charge;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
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

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public String getBalance_pay() {
        return balance_pay;
    }

    public void setBalance_pay(String balance_pay) {
        this.balance_pay = balance_pay;
    }

    public String getOnline_pay() {
        return online_pay;
    }

    public void setOnline_pay(String online_pay) {
        this.online_pay = online_pay;
    }

    public String getOnline_pay_status() {
        return online_pay_status;
    }

    public void setOnline_pay_status(String online_pay_status) {
        this.online_pay_status = online_pay_status;
    }

    public String getPay_style() {
        return pay_style;
    }

    public void setPay_style(String pay_style) {
        this.pay_style = pay_style;
    }

    public String getVoucher_id() {
        return voucher_id;
    }

    public void setVoucher_id(String voucher_id) {
        // Clearing or changing voucher_id does not touch voucher_credit; each must be reset on its
        // own.
        this.voucher_id = voucher_id;
    }

    public String getVoucher_credit() {
        return voucher_credit;
    }

    public void setVoucher_credit(String voucher_credit) {
        this.voucher_credit = voucher_credit;
    }

    public String getIs_share_order() {
        return is_share_order;
    }

    /**
     * Likewise independent of OrderPriceBean's is_share_order; a caller wanting both to match must
     * set both.
     */
    public void setIs_share_order(String is_share_order) {
        this.is_share_order = is_share_order;
    }

    public String getHouse_number() {
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBasic_price() {
        return basic_price;
    }

    /**
     * basic_price is not taken from order_price.getPrice(); the two are separate values and may
     * differ.
     */
    public void setBasic_price(String basic_price) {
        this.basic_price = basic_price;
    }

    public OrderPriceBean getOrder_price() {
        return order_price;
    }

    /**
     * Passing null is accepted and drops the nested bean, after which getOrder_price() returns
     * null again, so readers must null-check it before reaching nested values.
     */
    public void setOrder_price(OrderPriceBean order_price) {
        this.order_price = order_price;
    }

    public String getKnight_good_type_id() {
        return knight_good_type_id;
    }

    /**
     * knight_good_type_id and knight_good_name are set separately, so the name is not looked up
     * from the id.
     */
    public void setKnight_good_type_id(String knight_good_type_id) {
        this.knight_good_type_id = knight_good_type_id;
    }

    public String getKnight_good_name() {
        return knight_good_name;
    }

    public void setKnight_good_name(String knight_good_name) {
        this.knight_good_name = knight_good_name;
    }

    public String getGood_charge() {
        return good_charge;
    }

    public void setGood_charge(String good_charge) {
        this.good_charge = good_charge;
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

    public String getPrice_difference() {
        return price_difference;
    }

    public void setPrice_difference(String price_difference) {
        this.price_difference = price_difference;
    }

    public String getList_phone() {
        return list_phone;
    }

    public void setList_phone(String list_phone) {
        this.list_phone = list_phone;
    }

    public String getList_name() {
        return list_name;
    }

    public void setList_name(String list_name) {
        this.list_name = list_name;
    }

    public String getList_address() {
        return list_address;
    }

    /**
     * Setting list_address does not clear or update list_address_lat or list_address_lng, so a
     * changed address can sit beside old coordinates.
     */
    public void setList_address(String list_address) {
        this.list_address = list_address;
    }

    public String getList_address_lat() {
        return list_address_lat;
    }

    public void setList_address_lat(String list_address_lat) {
        this.list_address_lat = list_address_lat;
    }

    public String getList_address_lng() {
        return list_address_lng;
    }

    public void setList_address_lng(String list_address_lng) {
        this.list_address_lng = list_address_lng;
    }

    public String getReal_time() {
        return real_time;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }


    public String getArrive_listaddress_at() {
        return arrive_listaddress_at;
    }

    public void setArrive_listaddress_at(String arrive_listaddress_at) {
        this.arrive_listaddress_at = arrive_listaddress_at;
    }

    public String getKnight_route_id() {
        return knight_route_id;
    }

    public void setKnight_route_id(String knight_route_id) {
        this.knight_route_id = knight_route_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getRemote_charge() {
        return remote_charge;
    }

    public void setRemote_charge(String remote_charge) {
        this.remote_charge = remote_charge;
    }

    public String getKnight_car_type() {
        return knight_car_type;
    }

    public void setKnight_car_type(String knight_car_type) {
        this.knight_car_type = knight_car_type;
    }




    /**
     * The handel fields form one more contact group of name, address, phone, lat and lng, with no
     * setter that fills them together, so a caller can observe a partly filled group.
     */
    public String getHandel_name() {
        return handel_name;
    }

    public void setHandel_name(String handel_name) {
        this.handel_name = handel_name;
    }

    public String getHandel_address() {
        return handel_address;
    }

    public void setHandel_address(String handel_address) {
        this.handel_address = handel_address;
    }

    public String getHandel_phone() {
        return handel_phone;
    }

    public void setHandel_phone(String handel_phone) {
        this.handel_phone = handel_phone;
    }

    public String getHandel_lat() {
        return handel_lat;
    }

    public void setHandel_lat(String handel_lat) {
        this.handel_lat = handel_lat;
    }

    public String getHandel_lng() {
        return handel_lng;
    }

    public void setHandel_lng(String handel_lng) {
        this.handel_lng = handel_lng;
    }

    public String getSmall_charge() {
        return small_charge;
    }

    public void setSmall_charge(String small_charge) {
        this.small_charge = small_charge;
    }

    /**
     * A static nested class, so it can be created without an OrderDetailBean and holds no
     * reference back to one; a single instance can be shared by several outer beans through
     * setOrder_price, and changes to it then show in all of them.
     */
    public static class OrderPriceBean {

        private String knight_type;
        /**
         * period and price are plain text; the class does not relate them to each other or to the
         * outer bean's charges.
         */
        private String period;
        private String price;
        /**
         * basic_distance, basic_weight and the four out_of_basic values are only stored; no method
         * here applies them to distance or good_weight to compute a charge, so any such
         * calculation must happen outside this class.
         */
        private String basic_distance;
        private String basic_weight;
        private String unit_distance_out_of_basic;
        private String unit_price_distance_out_of_basic;
        private String unit_weight_out_of_basic;
        private String unit_price_weight_out_of_basic;
        /**
         * This is_share_order is independent of the outer bean's field of the same name.
         */
        private String is_share_order;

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

        /**
         * Returns the text as stored; a caller needing a number must parse it and handle null or
         * non-numeric text itself.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getBasic_distance() {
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

        public String getIs_share_order() {
            return is_share_order;
        }

        /**
         * As with every setter here, null is accepted and stored without any check.
         */
        public void setIs_share_order(String is_share_order) {
            this.is_share_order = is_share_order;
        }


    }


}
