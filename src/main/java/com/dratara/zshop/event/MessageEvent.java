/*
 * Carries one string message as an RxBus event. getEventType returns an AppConstants value, just
 * as DataEvent and KeyValueEvent return their own constants.
 */
package com.dratara.zshop.event;

import cn.droidlover.xdroidmvp.event.RxBus;
import com.dratara.zshop.config.AppConstants;

/**
 * Event holding one text message. Its type is TYPE_MESSAGE.
 */
public class MessageEvent implements RxBus.IEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getEventType() {
        return AppConstants.TYPE_MESSAGE;
    }
}
