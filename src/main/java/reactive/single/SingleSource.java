/*
 * Single-method contract for anything that delivers its outcome to a SingleObserver through
 * subscribe.
 */
package reactive.single;

public interface SingleSource<T> {

    void subscribe(SingleObserver<? super T> observer);
}
