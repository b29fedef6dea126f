package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Executor

/** The app's Rx schedulers for work off the main thread. */
object AppSchedulers {
    /** Blocking I/O: network, database, files. */
    @JvmStatic
    fun io(): Scheduler = Schedulers.io()

    /** CPU-bound background work. */
    @JvmStatic
    fun background(): Scheduler = Schedulers.computation()

    @JvmStatic
    fun fromExecutor(executor: Executor): Scheduler = Schedulers.from(executor)
}
