/*
 * Describes a region by name, two codes and a pinyin spelling, and travels between screens in an
 * Intent or Bundle through Parcelable. writeToParcel and the Parcel constructor must stay in step:
 * the same four strings in the same order.
 */
package com.solrebex.zfb.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A city or district (release/getCityCounty). pyName is the name's pinyin, filled in by the picker.
 */
public class RegionsBean implements Parcelable {
    private String name;
    private String citycode;
    private String adcode;
    private String pyName;

    /**
     * A no-argument constructor for code that builds an empty instance and fills it through the
     * setters.
     */
    public RegionsBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getPyName() {
        return pyName;
    }

    public void setPyName(String pyName) {
        this.pyName = pyName;
    }

    @Override
    public int describeContents() {
        // 0 because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.citycode);
        dest.writeString(this.adcode);
        dest.writeString(this.pyName);
    }

    /**
     * Reads the fields in write order; null strings survive, since writeString and readString both
     * carry null.
     */
    protected RegionsBean(Parcel in) {
        this.name = in.readString();
        this.citycode = in.readString();
        this.adcode = in.readString();
        this.pyName = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild instances, and unparcelling throws
     * without it.
     */
    public static final Creator<RegionsBean> CREATOR = new Creator<RegionsBean>() {
        @Override
        public RegionsBean createFromParcel(Parcel source) {
            return new RegionsBean(source);
        }

        @Override
        public RegionsBean[] newArray(int size) {
            return new RegionsBean[size];
        }
    };
}
