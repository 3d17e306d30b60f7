/*
 * Holds one cart row as fields read by the cart screen, Serializable so a row or a list can be put
 * into an Intent or Bundle. type and marriageDate stay as text, so callers compare type as a
 * string and parse the date before formatting it.
 */
package com.solrebex.zfb.ui.detail;

import java.io.Serializable;

/**
 * A cart entry (catOrder/cartLsit). type "0" is a single car, "1" a package; marriageDate is epoch milliseconds as text.
 */
public class GouwucheBean implements Serializable {

    /**
     * Fixed so a serialized copy stays readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * A string, unlike HomeCarBean's int type: compare it with "0".equals(type).
     */
    private String type;
    private String car;
    private String cartype;
    private String image1;
    private String nickname;
    private String purpose;
    private String useTime;
    private String useDistance;
    /**
     * Parse it with Long.parseLong before building a date; for example "86400000" is one day after
     * the epoch. A null or non-numeric value throws NumberFormatException there.
     */
    private String marriageDate;
    private String otherNumber;
    /**
     * A double, so 0.1 + 0.2 gives 0.30000000000000004; round or format the value before showing
     * it.
     */
    private double deposit;
    /**
     * 0.0 when absent, like deposit, with the same rounding caveat.
     */
    private double shengyu;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public String getCartype() {
        return cartype;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getUseDistance() {
        return useDistance;
    }

    public void setUseDistance(String useDistance) {
        this.useDistance = useDistance;
    }

    public String getMarriageDate() {
        return marriageDate;
    }

    public void setMarriageDate(String marriageDate) {
        this.marriageDate = marriageDate;
    }

    public String getOtherNumber() {
        return otherNumber;
    }

    public void setOtherNumber(String otherNumber) {
        this.otherNumber = otherNumber;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public double getShengyu() {
        return shengyu;
    }

    public void setShengyu(double shengyu) {
        this.shengyu = shengyu;
    }
}
