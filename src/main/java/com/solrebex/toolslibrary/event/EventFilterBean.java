/*
 * Plain holder with public fields: type selects the event, and tag and value carry extras.
 */
package com.solrebex.toolslibrary.event;

/**
 * The one event posted on EventBus: subscribers tell events apart by type.
 */
public class EventFilterBean {

    public String type;
    public String tag;
    public Object value;

    public EventFilterBean(String type, String tag, Object value) {
        this.type = type;
        this.tag = tag;
        this.value = value;
    }
}
