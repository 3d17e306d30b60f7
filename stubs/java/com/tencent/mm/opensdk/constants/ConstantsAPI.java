/*
 * Stand-in for the WeChat OpenSDK's ConstantsAPI (com.tencent.mm.opensdk; the real SDK needs the
 * WeChat app): the command types that BaseReq / BaseResp.getType() return.
 */
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {

    int COMMAND_SENDMESSAGE_TO_WX = 2;
    int COMMAND_PAY_BY_WX = 5;
}
