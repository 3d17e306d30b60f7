/*
 * Callback through which JPushReceiver hands over a push registration id.
 */
package com.solrebex.zfb.receiver;

public interface IReceive {

    void onReveice(String regId);
}
