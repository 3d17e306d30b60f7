/*
 * Models the version-check reply as a status string plus a nested AppInfoBean with the newer
 * version's details. The nested class is static, so a parser can create it without an outer
 * UpdateBean instance.
 */
package com.solrebex.zfb.bean;

/**
 * The version check reply (getAppVersion): updateType "noUpdate" means up to date; appInfo
 * describes the newer version.
 */
public class UpdateBean {
    /**
     * A string, so test it with "noUpdate".equals(updateType) rather than ==.
     */
    private String updateType;
    /**
     * Null until set; check it before reading any detail.
     */
    private AppInfoBean appInfo;

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public AppInfoBean getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfoBean appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * The newer version: where to download it, its notes and name; state 1 marks it released.
     */
    public static class AppInfoBean {
        private String downloadUrl;
        private String updDesc;
        private String versionName;
        /**
         * Defaults to 0 when the reply omits it, which is not the released value 1.
         */
        private int state;

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getUpdDesc() {
            return updDesc;
        }

        public void setUpdDesc(String updDesc) {
            this.updDesc = updDesc;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
