/*
 * Counts the items an ObservableSource emits and delivers the total as a Single<Long> when the
 * source completes. Errors pass straight through to the Single's observer. fuseToObservable wraps
 * the same source in CountObservable and hands that to RxJavaPlugins.onAssembly, giving an
 * Observable form of the count.
 */
package app.reactive;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.fuseable.FuseToObservable;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableCount<T> extends Single<Long> implements FuseToObservable<Long> {
    final ObservableSource<T> source;

    public ObservableCount(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(SingleObserver<? super Long> t) {
        source.subscribe(new CountObserver(t));
    }

    @Override
    public Observable<Long> fuseToObservable() {
        return RxJavaPlugins.onAssembly(new CountObservable<>(source));
    }

    /**
     * Acts as both the upstream Observer and the Disposable handed downstream, so disposing the
     * Single disposes the source subscription.
     */
    static final class CountObserver implements Observer<Object>, Disposable {
        final SingleObserver<? super Long> downstream;
        Disposable upstream;
        long count;

        CountObserver(SingleObserver<? super Long> actual) {this.downstream = actual;}

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {return upstream.isDisposed();}

        @Override
        public void onComplete() {
            // Marks the upstream as finished after the terminal event. Example: three onNext calls
            // and then onComplete give onSuccess(3L), and an empty source gives 0.
            upstream = DisposableHelper.DISPOSED;
            downstream.onSuccess(count);
        }

        @Override
        public void onError(Throwable t) {
            upstream = DisposableHelper.DISPOSED;
            downstream.onError(t);
        }

        /**
         * Item values are ignored and only counted.
         */
        @Override
        public void onNext(Object t) {count++;}

        @Override
        public void onSubscribe(Disposable d) {
            // validate refuses a second Disposable when upstream is already set, so a duplicate
            // onSubscribe is rejected and not forwarded.
            if(DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }
    }
}
