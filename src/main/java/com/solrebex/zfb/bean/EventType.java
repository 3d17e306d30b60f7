/*
 * Declares string constants that name events, adding them to those inherited from BaseEventType.
 * Each value repeats its constant's own name, so no two constants here share a value.
 */
package com.solrebex.zfb.bean;

import com.solrebex.toolslibrary.event.BaseEventType;

public class EventType extends BaseEventType {
    // 改变地址
    public static final String LOCATION_CHANGE = "LOCATION_CHANGE";

    //个人中心,改变签名
    public static final String CHANGESIGN = "CHANGESIGN";

    //改租车订单
    public static final String CHANGE_BUYORDER = "CHANGE_BUYORDER";

    //邀请
    public static final String RECEIVER_INVITE = "RECEIVER_INVITE";
    /**
     * Two follow-ups to RECEIVER_INVITE, one of them for the filter page.
     */
    public static final String RECEIVER_INVITE_RESPONSE = "RECEIVER_INVITE_RESPONSE";
    public static final String RECEIVER_INVITE_RESPONSE_TO_FILTER = "RECEIVER_INVITE_RESPONSE_TO_FILTER";//筛选页面响应

    //修改我的收藏
    public static final String COLLECTION_CHANGE = "COLLECTION_CHANGE";

    //分享赚钱
    public static final String SHARE_MONEY = "SHARE_MONEY";
    //修改约车数量
    public static final String ATTEND_CHANGE = "ATTEND_CHANGE";
}
