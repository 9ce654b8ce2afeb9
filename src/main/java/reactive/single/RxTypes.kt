package reactive.single

/** The names the DAOs and views use for RxJava 2's Maybe and Flowable. */
typealias RxMaybe<T> = io.reactivex.Maybe<T>
typealias RxFlowable<T> = io.reactivex.Flowable<T>
