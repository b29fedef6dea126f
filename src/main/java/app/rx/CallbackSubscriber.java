/*
 * Callback-based subscriber whose own AtomicReference value is the upstream Subscription, with
 * SubscriptionHelper.CANCELLED marking it finished or disposed. onSubscribe stores the
 * subscription once and passes this to the onSubscribe callback, which can then request items.
 * Items reach onNext until the subscriber is disposed. The first terminal signal swaps in
 * CANCELLED before its callback runs.
 */
package app.rx;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicReference;

import callbacks.Action;
import callbacks.Consumer;
import disposables.Disposable;
import plugins.ErrorHooks;
import streams.Subscription;

public final class CallbackSubscriber<T>
		extends AtomicReference<Subscription>
		implements FlowableSubscriber<T>, Subscription, Disposable {

	final Consumer<? super T> onNext;
	final Consumer<? super Throwable> onError;
	final Action onComplete;
	final Consumer<? super Subscription> onSubscribe;


	public CallbackSubscriber(Consumer<? super T> onNext,
														Consumer<? super Throwable> onError,
														Action onComplete,
														Consumer<? super Subscription> onSubscribe) {
		this.onNext = onNext;
		this.onError = onError;
		this.onComplete = onComplete;
		this.onSubscribe = onSubscribe;
	}

	@Override
	public void onSubscribe(Subscription s) {
		if (SubscriptionHelper.setOnce(this, s)) {
			try {
				onSubscribe.accept(this);
			} catch (Throwable ex) {
				Exceptions.throwIfFatal(ex);
				// A throwing onSubscribe callback cancels the new subscription and reports through
				// onError, which marks this subscriber as cancelled.
				s.cancel();
				onError(ex);
			}
		}
	}

	@Override
	public void onNext(T t) {
		if (!isDisposed()) {
			try {
				onNext.accept(t);
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				get().cancel();
				onError(e);
			}
		}
	}

	@Override
	public void onError(Throwable t) {
		Subscription s = get();
		if (s != SubscriptionHelper.CANCELLED) {
			// Marked before the callback runs, so later signals see CANCELLED; if onError.accept
			// throws, both errors go to ErrorHooks as a CompositeException.
			lazySet(SubscriptionHelper.CANCELLED);
			try {
				onError.accept(t);
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				ErrorHooks.onError(new CompositeException(t, e));
			}
		} else {
			// An error arriving after termination or cancel is not dropped but is sent to
			// ErrorHooks.
			ErrorHooks.onError(t);
		}
	}

	@Override
	public void onComplete() {
		Subscription s = get();
		if (s != SubscriptionHelper.CANCELLED) {
			lazySet(SubscriptionHelper.CANCELLED);
			try {
				onComplete.run();
			} catch (Throwable e) {
				Exceptions.throwIfFatal(e);
				ErrorHooks.onError(e);
			}
		}
	}

	/**
	 * Relies on onSubscribe having stored the subscription first.
	 */
	@Override
	public void request(long n) {
		get().request(n);
	}

	@Override
	public void cancel() {
		SubscriptionHelper.cancel(this);
	}

	@Override
	public void dispose() {
		cancel();
	}

	@Override
	public boolean isDisposed() {
		return get() == SubscriptionHelper.CANCELLED;
	}

}
