package com.dratara.zshop.event;

import cn.droidlover.xdroidmvp.event.RxBus;
import com.dratara.zshop.config.AppConstants;

/**
 * Event carrying a code and a payload. getEventType returns TYPE_DATA to tell it apart from
 * MessageEvent and KeyValueEvent.
 */
public class DataEvent<T> implements RxBus.IEvent {

    private int code;
    private T data;
    private int extra;

    /**
     * extra stays 0 with this constructor.
     */
    public DataEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public DataEvent(int code, T data, int extra) {
        this.code = code;
        this.data = data;
        this.extra = extra;
    }

    public int getExtra() {
        return extra;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public int getEventType() {
        return AppConstants.TYPE_DATA;
    }
}
