/*
 * Static shortcuts that wrap a type and an optional value in an EventFilterBean and post it on the
 * default EventBus; tag is always null.
 */
package com.solrebex.toolslibrary.event;

import org.greenrobot.eventbus.EventBus;

public class EventUtils {

    private EventUtils() {
    }

    /**
     * Posts an EventFilterBean with this type (tag and value null) on the default EventBus.
     */
    public static void postEvent(String type) {
        postEvent(type, null);
    }

    /**
     * Posts an EventFilterBean with this type and value (tag null) on the default EventBus.
     */
    public static void postEvent(String type, Object value) {
        EventBus.getDefault().post(new EventFilterBean(type, null, value));
    }
}
