/*
 * Holds withdrawal settings and the current balance as plain fields with getters and setters. The
 * class itself never compares user_money with withdraw_cash_min and never checks an amount against
 * withdraw_multiple; those values are only stored and returned as given.
 */
package com.solrebex.zfb.bean;

public class WithBrawCashBean {

    /**
     * 提现倍数
     */
    private int withdraw_multiple;
    /**
     * 提现最小金额
     */
    private double withdraw_cash_min;
    /**
     * 用户余额
     */
    private double user_money;
    /**
     * 用户银行卡
     */
    private BankCardBean bank_account_info;
    /**
     * 提现提示
     */
    private String tixian_tip;

    public int getWithdraw_multiple() {
        return withdraw_multiple;
    }

    public void setWithdraw_multiple(int withdraw_multiple) {
        this.withdraw_multiple = withdraw_multiple;
    }

    /**
     * The minimum and the balance are double, so comparisons between them are subject to binary
     * floating-point rounding; for example, 0.1 + 0.2 is not exactly 0.3.
     */
    public double getWithdraw_cash_min() {
        return withdraw_cash_min;
    }

    public void setWithdraw_cash_min(double withdraw_cash_min) {
        this.withdraw_cash_min = withdraw_cash_min;
    }

    public double getUser_money() {
        return user_money;
    }

    public void setUser_money(double user_money) {
        this.user_money = user_money;
    }

    public BankCardBean getBank_account_info() {
        return bank_account_info;
    }

    public void setBank_account_info(BankCardBean bank_account_info) {
        this.bank_account_info = bank_account_info;
    }

    public String getTixian_tip() {
        return tixian_tip;
    }

    public void setTixian_tip(String tixian_tip) {
        this.tixian_tip = tixian_tip;
    }


}
