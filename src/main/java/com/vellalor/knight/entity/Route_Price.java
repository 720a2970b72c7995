/*
 * Holds one pricing record as 33 private String fields, each with a plain getter and setter that
 * do no parsing, validation or defaulting. Values whose names suggest amounts, such as charges,
 * distances, weights and commission rates, stay as text, so any arithmetic must convert them where
 * they are used. A field that was never set reads back as null. The two fields under the
 * car_route_line marker are stored and returned the same way as the rest.
 */
package com.vellalor.knight.entity;

/**
 * No constructor is declared, so the implicit no-argument one creates an instance with every field
 * null, and a caller fills it through the setters one at a time.
 */
public class Route_Price {

	/**
	 * Flag-like fields such as is_current_price and is_share_order are Strings rather than
	 * booleans, so their meaning depends on the exact text supplied; compare them with equals, not
	 * ==.
	 */
	private String is_current_price;
	private String knight_type;
	private String period;
	private String price;
	private String basic_weight;
	private String unit_weight_out_of_basic;
	private String unit_price_weight_out_of_basic;
	private String is_share_order;
	/**
	 * is_current_price_id is kept separately from id; nothing here links the two or checks that
	 * they agree.
	 */
	private String is_current_price_id;

 private String	id;
 private	String branch_id;
 private	String	name;
 private	String	basic_charge;
 /**
  * basic_charge_from and basic_charge_to are independent Strings with no check on their order, so
  * an instance can hold any pair, including two nulls.
  */
 private	String	basic_charge_from;
 private	String	basic_charge_to;
 private	String	basic_distance;
 private	String	unit_distance_out_of_basic;
 private	String	unit_price_out_of_basic;
 private	String	unit_price_waiting;
 private	String	free_waiting_time;
 private	String	unit_time_out_of_basic;
 private	String	created_at;
 private	String	user_id;
 /**
  * deleted is only a stored value; nothing here filters out or refuses an instance whose deleted
  * field is set.
  */
 private	String	deleted;
 private	String	commission_rate_basic;
 private	String	commission_rate_extra;
 private	String	commission_charge;
	private String correct_time;
	private String can_correct_down_min;
	private String is_generation_order;
	private String is_inviter_order;

	//car_route_line
	private String car_route_line_id;
	/**
	 * price_type is free text; no code here limits it to a fixed set of values.
	 */
	private String price_type;

	/**
	 * Returns the field as is, so before setIs_current_price is called this yields null rather
	 * than an empty string.
	 */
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
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getBasic_weight() {
		return basic_weight;
	}

	public void setBasic_weight(String basic_weight) {
		this.basic_weight = basic_weight;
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

	/**
	 * Stores the reference unchanged: passing null clears the value and passing a blank string
	 * keeps the blank.
	 */
	public void setUnit_price_weight_out_of_basic(
			String unit_price_weight_out_of_basic) {
		this.unit_price_weight_out_of_basic = unit_price_weight_out_of_basic;
	}

	public String getIs_share_order() {
		return is_share_order;
	}

	public void setIs_share_order(String is_share_order) {
		this.is_share_order = is_share_order;
	}

	public String getIs_current_price_id() {
		return is_current_price_id;
	}

	public void setIs_current_price_id(String is_current_price_id) {
		this.is_current_price_id = is_current_price_id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Callers that compute with this must parse it themselves, for example new
	 * BigDecimal("12.50"); an unset value makes that parse throw NullPointerException and an empty
	 * one NumberFormatException.
	 */
	public String getBasic_charge() {
		return basic_charge;
	}

	public void setBasic_charge(String basic_charge) {
		this.basic_charge = basic_charge;
	}

	public String getBasic_charge_from() {
		return basic_charge_from;
	}

	public void setBasic_charge_from(String basic_charge_from) {
		this.basic_charge_from = basic_charge_from;
	}

	public String getBasic_charge_to() {
		return basic_charge_to;
	}

	public void setBasic_charge_to(String basic_charge_to) {
		this.basic_charge_to = basic_charge_to;
	}

	public String getBasic_distance() {
		return basic_distance;
	}

	public void setBasic_distance(String basic_distance) {
		this.basic_distance = basic_distance;
	}

	public String getUnit_distance_out_of_basic() {
		return unit_distance_out_of_basic;
	}

	public void setUnit_distance_out_of_basic(String unit_distance_out_of_basic) {
		this.unit_distance_out_of_basic = unit_distance_out_of_basic;
	}

	public String getUnit_price_out_of_basic() {
		return unit_price_out_of_basic;
	}

	public void setUnit_price_out_of_basic(String unit_price_out_of_basic) {
		this.unit_price_out_of_basic = unit_price_out_of_basic;
	}

	public String getUnit_price_waiting() {
		return unit_price_waiting;
	}

	public void setUnit_price_waiting(String unit_price_waiting) {
		this.unit_price_waiting = unit_price_waiting;
	}

	public String getFree_waiting_time() {
		return free_waiting_time;
	}

	public void setFree_waiting_time(String free_waiting_time) {
		this.free_waiting_time = free_waiting_time;
	}

	public String getUnit_time_out_of_basic() {
		return unit_time_out_of_basic;
	}

	public void setUnit_time_out_of_basic(String unit_time_out_of_basic) {
		this.unit_time_out_of_basic = unit_time_out_of_basic;
	}

	public String getCreated_at() {
		return created_at;
	}

	public void setCreated_at(String created_at) {
		this.created_at = created_at;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getDeleted() {
		return deleted;
	}

	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}

	/**
	 * commission_rate_basic and commission_rate_extra are read independently; this class never
	 * combines them with commission_charge or with any charge field.
	 */
	public String getCommission_rate_basic() {
		return commission_rate_basic;
	}

	public void setCommission_rate_basic(String commission_rate_basic) {
		this.commission_rate_basic = commission_rate_basic;
	}

	public String getCommission_rate_extra() {
		return commission_rate_extra;
	}

	public void setCommission_rate_extra(String commission_rate_extra) {
		this.commission_rate_extra = commission_rate_extra;
	}

	public String getCommission_charge() {
		return commission_charge;
	}

	public void setCommission_charge(String commission_charge) {
		this.commission_charge = commission_charge;
	}

	public String getCorrect_time() {
		return correct_time;
	}

	public void setCorrect_time(String correct_time) {
		this.correct_time = correct_time;
	}

	public String getCan_correct_down_min() {
		return can_correct_down_min;
	}

	public void setCan_correct_down_min(String can_correct_down_min) {
		this.can_correct_down_min = can_correct_down_min;
	}

	public String getIs_generation_order() {
		return is_generation_order;
	}

	public void setIs_generation_order(String is_generation_order) {
		this.is_generation_order = is_generation_order;
	}

	public String getIs_inviter_order() {
		return is_inviter_order;
	}

	public void setIs_inviter_order(String is_inviter_order) {
		this.is_inviter_order = is_inviter_order;
	}

	public String getCar_route_line_id() {
		return car_route_line_id;
	}

	public void setCar_route_line_id(String car_route_line_id) {
		this.car_route_line_id = car_route_line_id;
	}

	public String getPrice_type() {
		return price_type;
	}

	/**
	 * Like every other setter here, this changes only its own field and affects no other field.
	 */
	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}
}
