/*
 * Callback contract for a single-value source: a Disposable on subscribe, then a value or an
 * error.
 */
package reactive.single;

import io.reactivex.disposables.Disposable;

public interface SingleObserver<T> {
    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);
}
