package cn.droidlover.xdroidmvp.event;

import cn.droidlover.xdroidmvp.b.b;

/** Holds the app's one event bus. */
public class BusManager {

    private static final b bus = new b();

    public static b getBus() {
        return bus;
    }
}
