/*
 * Groups two lists of HomeCarBean and one list of HomeImageBean behind plain getters and setters.
 */
package com.solrebex.zfb.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeBean {
    private List<HomeCarBean> one;
    @SerializedName("package")
    private List<HomeCarBean> packageX;
    private List<HomeImageBean> image;

    public List<HomeCarBean> getOne() {
        return one;
    }

    public void setOne(List<HomeCarBean> one) {
        this.one = one;
    }

    public List<HomeCarBean> getPackageX() {
        return packageX;
    }

    public void setPackageX(List<HomeCarBean> packageX) {
        this.packageX = packageX;
    }

    public List<HomeImageBean> getImage() {
        return image;
    }

    public void setImage(List<HomeImageBean> image) {
        this.image = image;
    }

}
