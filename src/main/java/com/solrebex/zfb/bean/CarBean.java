/*
 * Data holder for a garage car, Parcelable so it can be passed between screens. All nine fields
 * are strings, prices included. They are written and read with writeString and readString, and any
 * number parsing happens in the caller.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car of the user's garage (release/getGarage); prices are decimal text.
 */
public class CarBean implements Parcelable {
    private String id;
    private String car;
    private String cartype;
    private String color;
    private String number;
    private String carnumber;
    private String baseprice;
    private String outdistanceprice;
    private String outtimeprice;

    /**
     * Empty constructor for building a car through the setters.
     */
    public CarBean() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getBaseprice() {
        return baseprice;
    }

    public void setBaseprice(String baseprice) {
        this.baseprice = baseprice;
    }

    public String getOutdistanceprice() {
        return outdistanceprice;
    }

    public void setOutdistanceprice(String outdistanceprice) {
        this.outdistanceprice = outdistanceprice;
    }

    public String getOuttimeprice() {
        return outtimeprice;
    }

    public void setOuttimeprice(String outtimeprice) {
        this.outtimeprice = outtimeprice;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are among the contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes id, car, cartype, color, number, carnumber, baseprice, outdistanceprice and
        // outtimeprice in that order. The Parcel constructor must read them in exactly this order,
        // since a Parcel stores values without names.
        dest.writeString(this.id);
        dest.writeString(this.car);
        dest.writeString(this.cartype);
        dest.writeString(this.color);
        dest.writeString(this.number);
        dest.writeString(this.carnumber);
        dest.writeString(this.baseprice);
        dest.writeString(this.outdistanceprice);
        dest.writeString(this.outtimeprice);
    }

    protected CarBean(Parcel in) {
        // Mirrors writeToParcel field for field. Because every field is a string, swapping two
        // reads would silently exchange their values instead of failing.
        this.id = in.readString();
        this.car = in.readString();
        this.cartype = in.readString();
        this.color = in.readString();
        this.number = in.readString();
        this.carnumber = in.readString();
        this.baseprice = in.readString();
        this.outdistanceprice = in.readString();
        this.outtimeprice = in.readString();
    }

    /**
     * Android finds this through the CREATOR name to rebuild CarBean objects and arrays from a
     * Parcel.
     */
    public static final Creator<CarBean> CREATOR = new Creator<CarBean>() {
        @Override
        public CarBean createFromParcel(Parcel source) {
            return new CarBean(source);
        }

        @Override
        public CarBean[] newArray(int size) {
            return new CarBean[size];
        }
    };
}
