package cn.droidlover.xdroidmvp.event;

/** Holds the app's one event bus. */
public class BusManager {

    private static final RxBus bus = new RxBus();

    public static RxBus getBus() {
        return bus;
    }
}
