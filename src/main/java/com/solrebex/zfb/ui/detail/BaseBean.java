/*
 * Wraps a reply in a success flag and a nested result that carries the state and msg fields of
 * BaseBean2.
 */
package com.solrebex.zfb.ui.detail;

/**
 * The add-to-cart reply (catOrder/addToCart): success, and in result the state ("1" done) and the
 * message to show otherwise.
 */
public class BaseBean {
    /**
     * false when the reply omits it.
     */
    private boolean success;
    /**
     * Null until set; a true success flag alone does not mean result is present.
     */
    private ResultBean result;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /** The same state and message as the add-to-cart answer of the Api. */
    public static class ResultBean extends BaseBean2 {
    }
}
