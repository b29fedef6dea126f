/*
 * Abstract base for a fuseable stage between an upstream Subscription and a downstream
 * ConditionalSubscriber, to which it hands itself as a QueueSubscription. onSubscribe keeps the
 * upstream and notes whether it is also a queue; canStart then gates the downstream handshake, and
 * onStart runs after it. Terminal signals pass downstream once, guarded by done, and later errors
 * go to ErrorHooks. Subclasses supply item handling.
 */
package app.rx;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import fuseable.ConditionalSubscriber;
import fuseable.QueueFuseable;
import fuseable.QueueSubscription;
import plugins.ErrorHooks;
import streams.Subscription;

public abstract class BaseFuseableObserver<T, R> implements ConditionalSubscriber<T>, QueueSubscription<R> {
	protected final ConditionalSubscriber<? super R> downstream;

	protected QueueSubscription<T> queue;

	protected Subscription upstream;
	protected int sourceMode;
	protected boolean done;

	public BaseFuseableObserver(ConditionalSubscriber<? super R> downstream) {
		this.downstream = downstream;
	}
	@Override
	public final boolean offer(R r) {
		throw new UnsupportedOperationException("Should not be called!");
	}

	@Override public final void onSubscribe(Subscription s) {
		// validate refuses a second subscription, leaving the first one in place.
		if (SubscriptionHelper.validate(this.upstream, s)) {
			this.upstream = s;
			if (s instanceof QueueSubscription) {
				this.queue = (QueueSubscription<T>)s;
			}

			if (canStart()) {
				downstream.onSubscribe(this);
				onStart();
			}
		}
	}
	protected boolean canStart() {
		return true;
	}

	protected void onStart() {
	}

	@Override public void onError(Throwable t) {
		if (done) {
			ErrorHooks.onError(t);
			return;
		}
		done = true;
		downstream.onError(t);
	}

	@Override public void onComplete() {
		if (done) {
			return;
		}
		done = true;
		downstream.onComplete();
	}

	/**
	 * Cancels upstream before onError, so no further items arrive after the error.
	 */
	protected final void fail(Throwable t) {
		Exceptions.throwIfFatal(t);
		upstream.cancel();
		onError(t);
	}
	@Override public void request(long n) {
		upstream.request(n);
	}

	@Override public void cancel() {
		upstream.cancel();
	}

	// Requests fusion from the upstream queue unless bit 4 is set in the mode; 0 means no fusion.
	protected final int establishFusion(int mode) {
		QueueFuseable qs = this.queue;
		// For example, mode 3 gives 3 & 4 == 0, so upstream is asked; mode 7 gives 4, so 0 is
		// returned without asking. A reply of 0 leaves sourceMode unchanged.
		if (qs != null && (mode & 4) == 0) {
			int m = qs.requestFusion(mode);
			if (m != 0) {
				sourceMode = m;
			}
			return m;
		}
		return 0;
	}

	@Override public boolean isEmpty() {
		return queue.isEmpty();
	}

	@Override public void clear() {
		queue.clear();
	}
}
