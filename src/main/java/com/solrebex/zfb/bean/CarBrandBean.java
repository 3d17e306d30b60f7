/*
 * Parcelable data holder for a brand or model entry. It carries pyname alongside the other fields,
 * so the pinyin survives being passed in a Parcel.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A car brand, or a model of one (release/getCar). pyname is the name's pinyin, filled in by the picker.
 */
public class CarBrandBean implements Parcelable {
    private String carid;
    private String car;
    private String cartype;
    private String pyname;

    public CarBrandBean() {
    }

    public String getCarid() {
        return carid;
    }

    public void setCarid(String carid) {
        this.carid = carid;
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

    public String getPyname() {
        return pyname;
    }

    public void setPyname(String pyname) {
        this.pyname = pyname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order carid, car, cartype, pyname must match the reads in the Parcel constructor;
        // null strings round-trip as null.
        dest.writeString(this.carid);
        dest.writeString(this.car);
        dest.writeString(this.cartype);
        dest.writeString(this.pyname);
    }

    protected CarBrandBean(Parcel in) {
        this.carid = in.readString();
        this.car = in.readString();
        this.cartype = in.readString();
        this.pyname = in.readString();
    }

    /**
     * Public static CREATOR that Android uses to unparcel single objects and arrays.
     */
    public static final Creator<CarBrandBean> CREATOR = new Creator<CarBrandBean>() {
        @Override
        public CarBrandBean createFromParcel(Parcel source) {
            return new CarBrandBean(source);
        }

        @Override
        public CarBrandBean[] newArray(int size) {
            return new CarBrandBean[size];
        }
    };
}
