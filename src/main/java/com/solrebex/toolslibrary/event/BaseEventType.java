package com.solrebex.toolslibrary.event;

/**
 * Base of the app's table of event type names (EventFilterBean.type).
 */
public class BaseEventType {
}
