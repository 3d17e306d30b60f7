/*
 * Serves two replies with one type: the version-check fields and the offer fields. Whichever set a
 * reply does not fill stays null or 0. The offer fields have getters only, so code can read them
 * but never set them.
 */
package com.solrebex.zfb.bean;

/**
 * The newest version (common/update): isUpdate 0 means up to date, forceUpdate 1 a mandatory update.
 * Also an offer of ticketlist: title, price, old price and image.
 */
public class VersionBean {
    /**
     * 0 when absent, which reads as up to date.
     */
    private int isUpdate;
    /**
     * 0 when absent, so an omitted flag never forces an update.
     */
    private int forceUpdate;
    /**
     * Text as sent; no version comparison happens here.
     */
    private String newVersion;
    private String updateDescription;
    private String url;
    private String title;
    private String price;
    private String oldprice;
    private String image;

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public int getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(int forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUpdateDescription() {
        return updateDescription;
    }

    public void setUpdateDescription(String updateDescription) {
        this.updateDescription = updateDescription;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getOldprice() {
        return oldprice;
    }

    public String getImage() {
        return image;
    }
}
