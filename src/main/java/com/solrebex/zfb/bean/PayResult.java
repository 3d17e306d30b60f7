/*
 * Wraps the key-value map a pay call returns, keeping its status and result text so callers can
 * test the status string.
 */
package com.solrebex.zfb.bean;

import android.text.TextUtils;

import java.util.Map;

/**
 * Alipay's pay result: resultStatus "9000" is paid.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * Copies only the resultStatus and result keys and ignores any other key; a null map leaves
     * both fields null.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            // TextUtils.equals is null-safe, so a null key is skipped rather than throwing.
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
