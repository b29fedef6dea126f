package com.galroro.facecapture.api

import io.reactivex.Flowable
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

// repeats the status request 3 seconds after each completion
internal object PollDelayMapper : Function<Flowable<Any>, Publisher<*>> {
    /**
     * Never ends the repetition itself; stopping relies on takeUntil downstream.
     */
    override fun apply(observable: Flowable<Any>): Publisher<*> = observable.delay(3L, TimeUnit.SECONDS)
}
