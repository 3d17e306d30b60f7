/*
 * Stand-in for the AMap location SDK's AMapLocationClientOption (com.amap.api:location; it needs
 * AMap's servers and a device): the settings of a location client. Only onceLocation is set by the
 * code; the rest keep AMap's defaults (address wanted, 2 s interval, 30 s time-out).
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    private boolean onceLocation;
    /**
     * These are fixed here, while the AMap SDK's option has setters for them.
     */
    private final boolean needAddress = true;
    private final long interval = 2000;
    private final long httpTimeOut = 30000;

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    boolean once() {
        return onceLocation;
    }

    boolean needAddress() {
        return needAddress;
    }

    long interval() {
        return interval;
    }

    long httpTimeOut() {
        return httpTimeOut;
    }
}
