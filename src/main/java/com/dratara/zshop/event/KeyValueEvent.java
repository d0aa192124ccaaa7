package com.dratara.zshop.event;

import cn.droidlover.xdroidmvp.event.RxBus;
import com.dratara.zshop.config.AppConstants;

/**
 * Event holding a string key and value pair. Its type is TYPE_KEY_VALUE, distinct from the other event
 * classes.
 */
public class KeyValueEvent implements RxBus.IEvent {

    private String key;
    private String value;

    public KeyValueEvent(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getEventType() {
        return AppConstants.TYPE_KEY_VALUE;
    }
}
