/*
 * Wraps the gallery's card data. The outer class has no fields of its own, and each card is a
 * ResultBean of three Strings read and written through plain accessors.
 */
package com.solrebex.zfb.ui.home;

/**
 * The cards of the "my cars" gallery.
 */
public class MychekuBean {

    /**
     * A card: its picture (imagle), the blurred background picture (beijingimagle) and state ("1"
     * hides the select button).
     */
    public static class ResultBean {
        private String imagle;
        private String beijingimagle;
        /**
         * Kept as text, so the check against "1" must use string equality, not a number.
         */
        private String state;

        public String getImagle() {
            return imagle;
        }

        public void setImagle(String imagle) {
            this.imagle = imagle;
        }

        public String getBeijingimagle() {
            return beijingimagle;
        }

        public void setBeijingimagle(String beijingimagle) {
            this.beijingimagle = beijingimagle;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
