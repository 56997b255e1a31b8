/*
 * Contract for reporting whether the bus is resumed, both as a current boolean and as an
 * Observable of Boolean values.
 */
package com.michaelflisar.rxbus.interfaces;

import rx.Observable;

public interface IRXBusQueue {
   boolean isBusResumed();
   Observable<Boolean> getResumeObservable();
}
