package com.solrebex.zfb.bean;

/**
 * One withdrawal (user/tixianlist, not called).
 */
public class WithdrawHistoryBean {
}
