package com.vellalor.knight.entity;

/**
 * A withdrawal record: a bill with the amount asked for and its review status ("2" passed, "3"
 * rejected with a reason, otherwise under review). status defaults to "" because callers switch
 * on it.
 */
public class Withdraw extends MyBill {

    private String status = "";
    private String withdraw_amount;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWithdraw_amount() {
        return withdraw_amount;
    }

    public void setWithdraw_amount(String withdraw_amount) {
        this.withdraw_amount = withdraw_amount;
    }
}
