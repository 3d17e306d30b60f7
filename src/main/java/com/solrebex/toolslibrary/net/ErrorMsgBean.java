/*
 * Holds what the error view is given: a message, whether a retry is offered and whether the error
 * is special. A bean built without setters has a null message, offers a retry and is not special.
 */
package com.solrebex.toolslibrary.net;

/**
 * What the error view shows (Iview.onReLoadErrorShow): the message and whether it offers a
 * retry. A special error is one its handler deals with itself, so the default handling is
 * skipped.
 */
public class ErrorMsgBean {

    private String errorMsg;
    private boolean canRetry = true;
    private boolean special;

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }

    public boolean isSpecial() {
        return special;
    }

    public void setSpecial(boolean special) {
        this.special = special;
    }
}
