/*
 * Stand-in for the Weibo 4.x SDK's Utility (com.sina.weibo.sdk, not served): a fresh unique id for a
 * shared object.
 */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
