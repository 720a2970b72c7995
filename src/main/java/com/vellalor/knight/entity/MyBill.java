/*
 * Holds one bill record as mutable String fields reached through getters and setters, with no
 * parsing, validation or arithmetic, so amounts such as expense, credit and recharge are kept
 * exactly as text. The three order-number fields are coupled: setKnight_order_id, setOrder_id and
 * setCar_order_id each write their argument into all three, so whichever of them runs last decides
 * what every order getter returns. All other setters touch only their own field.
 */
package com.vellalor.knight.entity;

public class MyBill {

    private String id;
    private String driver_id;
    private String knight_id;
    private String cardriver_id;
    private String user_id;
    /**
     * created_at, expense, reason, knight_order_id, credit and recharge start as an empty string,
     * so their getters return "" rather than null on a new object; every other field starts null.
     */
    private String created_at = "";
    private String expense = "";
    private String is_recharge;

    private String reason = "";
    /**
     * Only knight_order_id gets the empty default: on a new object getKnight_order_id() returns ""
     * while getOrder_id() and getCar_order_id() return null, and the three agree only after one of
     * the coupled setters has run.
     */
    private String knight_order_id = "";
    private String car_order_id;
    private String order_id;

    private String credit = "";
    private String recharge = "";
    private String branch_id;
    private String recharge_type;
    private String unique_order_serial_no;
    private String unionpay_transaction_id;
    private String it_b_pay;
    private String is_confirmed;
    private String notes;
    private String company;


    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getExpense() {
        return expense;
    }

    /**
     * Setters accept null, which replaces the empty-string default, so a reader cannot assume
     * these fields stay non-null once they have been set.
     */
    public void setExpense(String expense) {
        this.expense = expense;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getKnight_order_id() {
        return knight_order_id;
    }

    /**
     * knight_order_id、order_id、car_order_id 三个订单号字段保持一致
     */
    public void setKnight_order_id(String knight_order_id) {
        this.knight_order_id = knight_order_id;
        this.car_order_id = knight_order_id;
        this.order_id = knight_order_id;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getKnight_id() {
        return knight_id;
    }

    public void setKnight_id(String knight_id) {
        this.knight_id = knight_id;
    }

    public String getCardriver_id() {
        return cardriver_id;
    }

    public void setCardriver_id(String cardriver_id) {
        this.cardriver_id = cardriver_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }


    public String getIs_recharge() {
        return is_recharge;
    }

    public void setIs_recharge(String is_recharge) {
        this.is_recharge = is_recharge;
    }
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        // Worked example: setKnight_order_id("A1") then setOrder_id("B2") leaves all three fields
        // at "B2"; one object can never hold two different order numbers.
        this.knight_order_id = order_id;
        this.car_order_id = order_id;
        this.order_id = order_id;
    }

    public String getCar_order_id() {
        return car_order_id;
    }

    public void setCar_order_id(String car_order_id) {
        // Passing null here, or to either of the other two coupled setters, sets all three fields
        // to null, including knight_order_id's empty default.
        this.knight_order_id = car_order_id;
        this.car_order_id = car_order_id;
        this.order_id = car_order_id;
    }

    public String getBranch_id() {
        return branch_id;
    }

    public void setBranch_id(String branch_id) {
        this.branch_id = branch_id;
    }

    public String getRecharge_type() {
        return recharge_type;
    }

    public void setRecharge_type(String recharge_type) {
        this.recharge_type = recharge_type;
    }

    public String getUnique_order_serial_no() {
        return unique_order_serial_no;
    }

    public void setUnique_order_serial_no(String unique_order_serial_no) {
        this.unique_order_serial_no = unique_order_serial_no;
    }

    public String getUnionpay_transaction_id() {
        return unionpay_transaction_id;
    }

    public void setUnionpay_transaction_id(String unionpay_transaction_id) {
        this.unionpay_transaction_id = unionpay_transaction_id;
    }

    public String getIt_b_pay() {
        return it_b_pay;
    }

    public void setIt_b_pay(String it_b_pay) {
        this.it_b_pay = it_b_pay;
    }

    public String getIs_confirmed() {
        return is_confirmed;
    }

    public void setIs_confirmed(String is_confirmed) {
        this.is_confirmed = is_confirmed;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }
}
