/*
 * Holds one delivery order as string fields: ids, parties, addresses, coordinates, charges and
 * payment state. Most fields start as "", and distance and remote_charge start as "0". Many
 * getters swap null, "" or the text "null" for "0" or "", so callers get a number-like string. Two
 * field pairs, order_id with id and price with order_price, are kept equal by their setters. The
 * point getters turn latitude and longitude strings into LatLonPoint objects. Some getters store
 * their default back into the field, so reading one can change the object.
 */
package com.vellalor.knight.entity;

import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.text.DecimalFormat;

public class OrderInfo {
    /**
     * Kept equal to id by setOrder_id and setId; whichever setter runs last decides both values.
     */
    private String order_id = "";
    private String result = "";
    private String id = "";
    private String customer_id = "";
    private String knight_id = ""; //骑士id
    private String knight_name = ""; //骑士名称
    private String created_at = ""; //创建时间
    private String subtotal = ""; //订单费用
    /**
     * Starts as "0" rather than "", so getDistance formats it to "0.0" before any setter runs.
     */
    private String distance = "0"; //公里数
    private String type = ""; //订单类型
    private String knight_type = ""; // 骑士类型
    private String branch_id = "";//配送点id
    private String source = "";//订单来源
    private String front_money = ""; //脚费
    private String company = "";
    private String appname = "";
    private String knight_latitude = "";//骑手经纬度
    private String  knight_longitude = "";
    private String reject_knight_id = ""; //拒绝订单技工
    private String  status = ""; //订单状态
    private String group_leader_id = ""; //骑士组组长id
    private String  coupon_discount = ""; //优惠券抵用金额
    private String balance_pay = ""; //余额支付金额
    private String online_pay = ""; //线上支付金额
    private String online_pay_status = ""; //线上支付状态
    private String pay_style = ""; //支付方式
    /**
     * Shares its value with price: setOrder_price and setPrice each write both fields.
     */
    private String order_price = ""; //订单金额
    private String  price =""; //订单费用
    private String good_charge = "";//物品保价费
    private String  price_difference = "";//差价
    private String price_difference_status ="";//差价状态
    private String knight_car_type = "";//骑士车类型
    private String is_share_order = "";//是拼单还是独单
    private String house_number= "";//门牌号
    private String remark = "";//备注
    private String start_time = ""; //要求的出发时间
    /**
     * The handel_* accessors pass values through unchanged; their fields are declared below them.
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

    private String handel_name ="";
    private String handel_address ="";
    private String handel_phone = "";

    /**
     * Returns "" in place of null but leaves the field null.
     */
    public String getKnight_good_name() {
        return knight_good_name == null?"":knight_good_name;
    }

    public void setKnight_good_name(String knight_good_name) {
        this.knight_good_name = knight_good_name;
    }

    private String knight_good_name = "";


    /**
     * Only null becomes "0"; an empty string is returned as it is.
     */
    public String getRemote_charge() {
        return remote_charge == null?"0":remote_charge;
    }

    public void setRemote_charge(String remote_charge) {
        this.remote_charge = remote_charge;
    }

    private String remote_charge = "0";

    /**
     * Returns null unless reciever_lat is non-null and not "", "null" or "0". reciever_lng is
     * parsed with no check of its own, and Double.parseDouble throws NumberFormatException on text
     * it can't read. Example: lat "30.5" and lng "120.1" give LatLonPoint(30.5, 120.1); lat "0"
     * gives null.
     */
    public LatLonPoint getRecieverPoint(){
        LatLonPoint latLonPoint=null;
        if(reciever_lat!=null&&!reciever_lat.equals("")&&!reciever_lat.equals("null")&&!reciever_lat.equals("0")){
            latLonPoint=new LatLonPoint(Double.parseDouble(reciever_lat),Double.parseDouble(reciever_lng));
        }
        return latLonPoint;
    }
    /**
     * Same rule as getRecieverPoint, applied to buy_lat and buy_lng.
     */
    public LatLonPoint getBuyPoint(){
        LatLonPoint latLonPoint=null;
        if(buy_lat!=null&&!buy_lat.equals("")&&!buy_lat.equals("null")&&!buy_lat.equals("0")){
            latLonPoint=new LatLonPoint(Double.parseDouble(buy_lat),Double.parseDouble(buy_lng));
        }
        return latLonPoint;
    }
    /**
     * Same rule as getRecieverPoint, applied to sender_lat and sender_lng.
     */
    public LatLonPoint getSenderPoint(){
        LatLonPoint latLonPoint=null;
        if(sender_lat!=null&&!sender_lat.equals("")&&!sender_lat.equals("null")&&!sender_lat.equals("0")){
            latLonPoint=new LatLonPoint(Double.parseDouble(sender_lat),Double.parseDouble(sender_lng));
        }
        return latLonPoint;
    }
    /**
     * Same rule as getRecieverPoint, applied to list_address_lat and list_address_lng.
     */
    public LatLonPoint getListPoint(){
        LatLonPoint latLonPoint=null;
        if(list_address_lat!=null&&!list_address_lat.equals("")&&!list_address_lat.equals("null")&&!list_address_lat.equals("0")){
            latLonPoint=new LatLonPoint(Double.parseDouble(list_address_lat),Double.parseDouble(list_address_lng));
        }
        return latLonPoint;
    }
    public String getRemark() {
        // Writes "" back into the field, so after this call the field is no longer null.
        if(remark == null){
            remark = "";
        }
        return remark;
    }


    public void setRemark(String remark) {
        this.remark = remark;
    }



    /**
     * getReal_time returns "0" while this is null or "".
     */
    private String real_time = "";//实时预计时间


    public String getPrice_difference() {
        // Returns "0" when the field is null, "" or the text "null"; any other text, numeric or
        // not, is returned unchanged.
        return price_difference!=null&&!price_difference.equals("")&&!price_difference.equals("null")?price_difference:"0";
    }

    private String list_time = ""; //收件人时间
    private String list_content = ""; //收件人物品
    private String list_address_lng = ""; //收件人坐标经度
    private String list_address = ""; //收件人地址
    private String list_address_lat = "";//收件人坐标纬度
    private String list_phone = "";//收件人电话
    private String reciever_name = ""; //收货人姓名
    private String reciever_phone = ""; //收货人电话
    private String reciever_address = ""; //收货人地址
    private String reciever_lat = "";//收货人地址经纬度
    private String reciever_lng = "";
    private String good_name = ""; //物品名
    private String good_weight = ""; //重量
    private String distance_charge = "";
    private String weight_charge = "";
    private String knight_charge= "";//要支付的费用
    private String buy_address = "";
    private String buy_lat = "";
    private String buy_lng = "";
    private String buy_name = "";
    private String buy_phone = "";

    public String getIs_share_order() {
        // Only null is replaced, and it is stored as "1". The field's starting value "" is
        // returned as "", so a new object and one given null report different values.
        if(is_share_order == null){
            is_share_order = "1";
        }
        return is_share_order;
    }

    public void setIs_share_order(String is_share_order) {
        this.is_share_order = is_share_order;
    }

    public String getStart_time() {
        // Null or "" is replaced with "立即出发" and stored, so later reads return that text until
        // setStart_time changes it.
        if(start_time == null || start_time.equals("")){
            start_time = "立即出发";
        }
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getHouse_number() {
        // Stores "" in place of null, in the same way as getRemark.
        if(house_number == null){
            house_number = "";
        }
        return house_number;
    }

    public void setHouse_number(String house_number) {
        this.house_number = house_number;
    }


    public void setPrice_difference(String price_difference) {
        this.price_difference = price_difference;
    }

    public String getPrice_difference_status() {
        return price_difference_status;
    }

    public void setPrice_difference_status(String price_difference_status) {
        this.price_difference_status = price_difference_status;
    }

    public String getKnight_charge() {
        // Returns "0" for null, "" or "null". getGood_charge, getDistance_charge,
        // getWeight_charge, getGood_weight, getSubtotal, getList_time and getFront_money follow
        // the same rule.
        return knight_charge!=null&&!knight_charge.equals("")&&!knight_charge.equals("null") ? knight_charge:"0";
    }

    public String getReal_time() {
        // Uses TextUtils.isEmpty, so only null or "" become "0"; the text "null" is returned as it
        // is, unlike the other charge getters.
        return TextUtils.isEmpty(real_time)?"0":real_time;
    }

    public void setReal_time(String real_time) {
        this.real_time = real_time;
    }

    public void setKnight_charge(String knight_charge) {
        this.knight_charge = knight_charge;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        // Keeps price equal to order_price, so getPrice and getOrder_price return the same value
        // after either setter.
        this.order_price = order_price;
        this.price= order_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        // Mirrors the value into order_price, as setOrder_price mirrors into price.
        this.price = price;
        this.order_price = price;
    }

    public String getGood_charge() {
        // Missing values read as "0", so code that parses the result gets zero rather than an
        // exception for null, "" or "null".
        return good_charge!=null&&!good_charge.equals("")&&!good_charge.equals("null") ? good_charge:"0";
    }

    public void setGood_charge(String good_charge) {
        this.good_charge = good_charge;
    }

    public String getDistance_charge() {
        return distance_charge!=null&&!distance_charge.equals("")&&!distance_charge.equals("null") ? distance_charge:"0";
    }

    public void setDistance_charge(String distance_charge) {
        this.distance_charge = distance_charge;
    }

    public String getWeight_charge() {
        return weight_charge!=null&&!weight_charge.equals("")&&!weight_charge.equals("null") ? weight_charge:"0";
    }

    public void setWeight_charge(String weight_charge) {
        this.weight_charge = weight_charge;
    }

    public String getOrder_id() {
        // Only this getter normalizes the shared id. After setId(null), getOrder_id returns "" and
        // stores it, while getId still returns null.
        if(order_id == null){
            order_id = "";
        }
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
        // Keeps id equal to order_id; setId does the reverse.
        this.id = order_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        this.order_id = id;
    }

    public String getList_time() {
        return list_time!=null&&!list_time.equals("")&&!list_time.equals("null") ? list_time:"0";
    }

    public void setList_time(String list_time) {
        this.list_time = list_time;
    }

    public String getList_content() {
        return list_content;
    }

    public void setList_content(String list_content) {
        this.list_content = list_content;
    }

    public String getList_address_lng() {
        return list_address_lng;
    }

    public void setList_address_lng(String list_address_lng) {
        this.list_address_lng = list_address_lng;
    }

    public String getList_address() {
        return list_address;
    }

    public void setList_address(String list_address) {
        this.list_address = list_address;
    }

    public String getList_address_lat() {
        return list_address_lat;
    }

    public void setList_address_lat(String list_address_lat) {
        this.list_address_lat = list_address_lat;
    }

    public String getList_phone() {
        return list_phone;
    }

    public void setList_phone(String list_phone) {
        this.list_phone = list_phone;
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

    public String getBuy_name() {
        return buy_name;
    }

    public void setBuy_name(String buy_name) {
        this.buy_name = buy_name;
    }

    public String getBuy_phone() {
        return buy_phone;
    }

    public void setBuy_phone(String buy_phone) {
        this.buy_phone = buy_phone;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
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

    /**
     * The sender_* fields are read by getSenderPoint; sender_lat decides whether a point is built
     * at all.
     */
    private String sender_phone = "";
    private String sender_name = "";
    private String sender_address = "";
    private String sender_lat = "";
    private String sender_lng = "";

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

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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
        // Zero-defaulting like getKnight_charge, so a missing weight reads as "0".
        return good_weight!=null&&!good_weight.equals("")&&!good_weight.equals("null") ? good_weight:"0";
    }

    public void setGood_weight(String good_weight) {
        this.good_weight = good_weight;
    }

    public String getSubtotal() {
        return subtotal!=null&&!subtotal.equals("")&&!subtotal.equals("null")? subtotal:"0";
    }

    public void setSubtotal(String subtotal) {
        this.subtotal = subtotal;
    }

    public String getDistance() {
        // Parses the stored text and formats it to one decimal place with DecimalFormat("0.0"),
        // which rounds half-even and uses the default locale's decimal separator. Example: "3.456"
        // gives "3.5", "2" gives "2.0", and null, "" or "null" give "0.0". Non-numeric text throws
        // NumberFormatException, and each call builds a new formatter.
        return distance != null &&!"".equals(distance) && !"null".equals(distance)?new DecimalFormat("0.0").format(Double.parseDouble(distance)):"0.0";
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getKnight_type() {
        return knight_type;
    }

    public void setKnight_type(String knight_type) {
        this.knight_type = knight_type;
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

    public String getFront_money() {
        // Returns "0" for null, "" or "null", so the fee always reads as a number-like string when
        // it is missing.
        return front_money != null && !"".equals(front_money) && !"null".equals(front_money)?front_money:"0";
    }

    public void setFront_money(String front_money) {
        this.front_money = front_money;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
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

    public String getReject_knight_id() {
        return reject_knight_id;
    }

    public void setReject_knight_id(String reject_knight_id) {
        this.reject_knight_id = reject_knight_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGroup_leader_id() {
        return group_leader_id;
    }

    public void setGroup_leader_id(String group_leader_id) {
        this.group_leader_id = group_leader_id;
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

    public String getReason() {
        // Returns "" for null without writing back to the field, unlike getRemark.
        return reason == null?"":reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    private String reason = "";

    public String getKnight_car_type() {
        return knight_car_type;
    }

    public void setKnight_car_type(String knight_car_type) {
        this.knight_car_type = knight_car_type;
    }
}
