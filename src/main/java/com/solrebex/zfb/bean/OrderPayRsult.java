/*
 * Holds the four values of a placed order as text, exactly as returned; price and deposit are
 * strings, so comparing or adding them needs parsing first.
 */
package com.solrebex.zfb.bean;

/**
 * The placed order (index/placeOrder): its id, number, full price and deposit.
 */
public class OrderPayRsult {
    private String orderid;
    private String ordercode;
    private String price;
    /**
     * Held apart from price; no code here relates the two amounts.
     */
    private String deposit;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }
}
