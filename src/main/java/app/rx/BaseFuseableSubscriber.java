package app.rx;

import io.reactivex.FlowableSubscriber;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.subscriptions.SubscriptionHelper;

import fuseable.QueueFuseable;
import fuseable.QueueSubscription;
import plugins.ErrorHooks;
import streams.Subscriber;
import streams.Subscription;

/**
 * Base for operators between a Subscriber and an upstream that may support queue fusion. It is
 * handed to the downstream as its subscription.
 */
public abstract class BaseFuseableSubscriber<T, R> implements FlowableSubscriber<T>, QueueSubscription<R> {
	protected final Subscriber<? super R> downstream;

	/** The queue-subscription representing the upstream; may be null. */
	protected QueueSubscription<T> queue;

	/** The upstream subscription. */
	protected Subscription upstream;

	/**
	 * Set once onComplete or onError has been handled.
	 */
	protected boolean done;

	/**
	 * The fusion mode established by {@link #establishFusion(int)}.
	 */
	protected int sourceMode;

	/**
	 * Wraps the given downstream subscriber.
	 * @param downstream the subscriber, not null (not verified)
	 */
	public BaseFuseableSubscriber(Subscriber<? super R> downstream) {
		this.downstream = downstream;
	}
	@Override
	public final boolean offer(R r) {
		throw new UnsupportedOperationException("Should not be called!");
	}

	@SuppressWarnings("unchecked")
	@Override public final void onSubscribe(Subscription s) {
		// validate rejects a second onSubscribe, so upstream and queue are assigned only once.
		if (SubscriptionHelper.validate(this.upstream, s)) {
			this.upstream = s;
			if (s instanceof QueueSubscription) {
				this.queue = (QueueSubscription<T>)s;
			}

			// If canStart returns false, the downstream never receives onSubscribe and onStart is
			// skipped.
			if (canStart()) {
				downstream.onSubscribe(this);

				onStart();
			}
		}
	}
	protected boolean canStart() {
		return true;
	}

	/**
	 * Called after the downstream has received onSubscribe.
	 */
	protected void onStart() {
	}

	@Override public void onError(Throwable t) {
		// A second terminal error cannot go downstream, so it is passed to ErrorHooks instead of
		// being dropped.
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
	 * Cancels the upstream and signals the given Throwable via onError.
	 * @param t the Throwable to signal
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

	/**
	 * If the upstream is a {@link QueueSubscription} and bit 4 is not set in the mode,
	 * requests fusion from it with the given mode.
	 *
	 * @param mode the mode to request
	 * @return the established fusion mode, 0 if none
	 */
	protected final int establishFusion(int mode) {
		QueueFuseable qs = this.queue;
		if (qs != null && (mode & 4) == 0) {
			int m = qs.requestFusion(mode);
			// sourceMode keeps its previous value when the upstream declines fusion.
			if (m != 0) {
				sourceMode = m;
			}
			return m;
		}
		return 0;
	}

	/**
	 * Requires a queue. Without a QueueSubscription upstream this throws NullPointerException.
	 */
	@Override public boolean isEmpty() {
		return queue.isEmpty();
	}

	@Override public void clear() {
		queue.clear();
	}
}
