/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android; paying needs the Alipay
 * app or its web cashier and Alipay's servers): payV2 answers at once as the SDK does when the user
 * leaves the cashier: {resultStatus=6001, result="", memo="用户中途取消"}. Only after a test has
 * called setTestResultStatus("9000") does it answer paid: {resultStatus=9000, result=<a JSON
 * alipay_trade_app_pay_response>, memo=""}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String testResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Test switch of the stand-in, not an Alipay API: the resultStatus later payments answer with
     * ("9000" = paid; the default is "6001", user cancelled). It stays until changed.
     */
    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * orderInfo and isShowPayLoading are ignored here, whereas the Alipay SDK sends the order to
     * its cashier; the answer depends only on the test switch.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = testResultStatus;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        if ("9000".equals(status)) {
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"msg\":\"Success\"}}");
            result.put("memo", "");
        } else {
            result.put("result", "");
            result.put("memo", "6001".equals(status) ? "用户中途取消" : "");
        }
        return result;
    }
}
