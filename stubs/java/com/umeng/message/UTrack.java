/*
 * Stand-in for the Umeng push SDK's UTrack (com.umeng.sdk:push; push needs Umeng's servers and
 * native libraries for a device): only its ICallBack, which hears whether an alias call succeeded.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {

        void onMessage(boolean isSuccess, String message);
    }
}
