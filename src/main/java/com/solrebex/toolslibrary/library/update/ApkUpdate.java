/*
 * A plain mutable bean with a no-argument constructor and a getter and setter for each field.
 * Nothing is validated, so the strings stay null and forceUpdate stays false until set.
 */
package com.solrebex.toolslibrary.library.update;

import java.io.Serializable;

/**
 * A new app version offered by the update check, passed to the update screen as the
 * Serializable extra "apkUpdate": download url, whether the update is forced, release notes and
 * version name.
 */
public class ApkUpdate implements Serializable {
    /**
     * A fixed value keeps serialized instances readable across builds as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String apk;
    private boolean forceUpdate;
    private String remark;
    private String versionNo;

    public ApkUpdate() {
    }

    public String getApk() {
        return apk;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
}
