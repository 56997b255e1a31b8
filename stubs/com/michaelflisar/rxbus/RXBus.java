package com.michaelflisar.rxbus;

import com.michaelflisar.rxbus.exceptions.RXBusEventIsNullException;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Stand-in for the RXBus library, which no package registry serves: one process-wide bus on an
 * RxJava 1 subject. Only the members this app calls.
 */
public class RXBus {

    private static final RXBus INSTANCE = new RXBus();

    private final Subject<Object, Object> subject = new SerializedSubject<>(PublishSubject.create());

    public static RXBus get() {
        return INSTANCE;
    }

    /**
     * Delivers the event to everyone observing its class now; a null event throws.
     */
    public void sendEvent(Object event) {
        RXBusEventIsNullException.checkEvent(event);
        subject.onNext(event);
    }

    /**
     * The events of the given class sent after subscribing.
     */
    public <T> Observable<T> observeEvent(Class<T> eventClass) {
        return subject.ofType(eventClass);
    }
}
