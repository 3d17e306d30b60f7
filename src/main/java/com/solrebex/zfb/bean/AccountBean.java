/*
 * Plain data holder with getters and setters for one account history entry. money is kept as text
 * and createDate as a long.
 */
package com.solrebex.zfb.bean;

/**
 * One entry of the account history (user/getAccount).
 */
public class AccountBean {
    private String type;
    private String money;
    private long createDate;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
}
