package schedulers

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

/**
 * The Rx schedulers the presenters subscribe on: a fresh thread per subscription, or the shared
 * background (I/O) pool.
 */
object AppSchedulers {
    val newThread: Scheduler get() = Schedulers.newThread()

    val background: Scheduler get() = Schedulers.io()
}
