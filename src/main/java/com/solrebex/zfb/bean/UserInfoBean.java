/*
 * Holds the profile fields and money values shown for the signed-in user. money is text, while the
 * two deposits are doubles.
 */
package com.solrebex.zfb.bean;

/**
 * The user's profile and balances (user/getPersonalInformation). sex 1 is male, 2 female.
 */
public class UserInfoBean {
    private String name;
    private String nickname;
    private String headimage;
    private String phone;
    /**
     * 0 when unset, which is neither of the codes 1 and 2 that the class comment gives.
     */
    private int sex;
    /**
     * Text as received; parse it before doing any arithmetic.
     */
    private String money;
    /**
     * A double, so amounts can carry binary rounding, since 0.1 is not exact; format the value
     * before showing it.
     */
    private double onedeposit;
    /**
     * A double like onedeposit, with the same rounding caveat; 0.0 when absent.
     */
    private double packagedeposit;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimage() {
        return headimage;
    }

    public void setHeadimage(String headimage) {
        this.headimage = headimage;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public double getOnedeposit() {
        return onedeposit;
    }

    public void setOnedeposit(double onedeposit) {
        this.onedeposit = onedeposit;
    }

    public double getPackagedeposit() {
        return packagedeposit;
    }

    public void setPackagedeposit(double packagedeposit) {
        this.packagedeposit = packagedeposit;
    }
}
