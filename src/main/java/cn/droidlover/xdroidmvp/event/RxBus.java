package cn.droidlover.xdroidmvp.event;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/** Event bus over an Rx processor; get it from BusManager.getBus(). */
public class RxBus {

    /** An event posted on the bus. */
    public interface IEvent {
        int getEventType();
    }

    private final FlowableProcessor<Object> processor = PublishProcessor.create().toSerialized();

    /** Posts the event to every current subscriber. */
    public void post(IEvent event) {
        processor.onNext(event);
    }

    /** The events of the given type posted from now on. */
    public <T> Flowable<T> toFlowable(Class<T> type) {
        return processor.ofType(type);
    }

    /** Subscriptions are made with toFlowable(Class); nothing to record. */
    public void register(Object subscriber) {
    }

    public void unregister(Object subscriber) {
    }
}
