/*
 * Holds one decoded reply of the recommended-listings request: a success flag and a list of
 * listings, each a ResultBean of plain fields with getters and setters. Nothing here checks or
 * converts the values. Price stays text, and a list that was never set stays null.
 */
package com.solrebex.zfb.ui.detail;

import java.util.List;

/**
 * The recommended listings of the home page (user/getAllReleaseList): success, and the listings in
 * result.
 */
public class TuijianBean {
    /**
     * Defaults to false when the reply does not set it.
     */
    private boolean success;
    /**
     * Stays null when never set, so code that walks the list must guard against null as well as
     * against an empty list.
     */
    private List<ResultBean> result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * A recommended listing. type 0 is a single car, any other a package; collectionstate 1 means
     * in the favourites.
     */
    public static class ResultBean {
        /**
         * Kept as a String, so ids are compared with equals, not as numbers.
         */
        private String id;
        /**
         * An int that defaults to 0 when absent, and 0 reads as a single car.
         */
        private int type;
        private String image;
        private String title;
        /**
         * Kept as text and shown as given; nothing here does arithmetic on it.
         */
        private String price;
        private String othercar;
        private String countyname;
        private String username;
        /**
         * Defaults to 0 when absent, and 0 reads as not in the favourites.
         */
        private int collectionstate;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOthercar() {
            return othercar;
        }

        public void setOthercar(String othercar) {
            this.othercar = othercar;
        }

        public String getCountyname() {
            return countyname;
        }

        public void setCountyname(String countyname) {
            this.countyname = countyname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getCollectionstate() {
            return collectionstate;
        }

        public void setCollectionstate(int collectionstate) {
            this.collectionstate = collectionstate;
        }
    }
}
