/*
 * A small event bus. post wraps any object with its runtime class and pushes it into one shared
 * PublishSubject, and ofType gives each subscriber a filtered, cast stream of the events whose
 * class matches the requested key. Only events posted after a subscription reach it.
 */
package gh;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import schedulers.SchedulerProvider;

@Deprecated
public class RxBus {

    private final PublishSubject<BusEvent> events = PublishSubject.create();

    private static boolean isOfType(Class key, BusEvent objectBusEvent) throws Exception {
        // Uses exact class equality rather than isAssignableFrom, so posting an ArrayList does not
        // reach a subscriber of List.
        return key.equals(objectBusEvent.type);
    }

    private static Object castPayload(Class key, BusEvent payload) throws Exception {
        return key.cast(payload.value);
    }

    @SuppressWarnings("unchecked")
    public <T> Observable<T> ofType(final Class<T> key) {

        // Delivery moves to SchedulerProvider.mainThread(), and hide() stops callers from casting
        // the result back to the subject.
        return events
                .filter(payload -> isOfType(key, payload))
                .map(payload -> (T) castPayload(key, payload))
                .observeOn(SchedulerProvider.mainThread())
                .hide();
    }

    public <T> void post(T instance) {
        // getClass() throws NullPointerException on a null instance, so null cannot be posted.
        Class<?> type = instance.getClass();
        BusEvent event = new BusEvent();
        event.type = type;
        event.value = instance;
        events.onNext(event);
    }

    private class BusEvent {
        Class<?> type;
        Object value;
    }
}
