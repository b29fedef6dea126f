/*
 * Wraps a Subscriber so that onNext, onError and onComplete calls from different threads reach
 * downstream one at a time and in order. The first caller sets emitting and delivers directly,
 * outside the lock. Callers that arrive while it is emitting append their notification to queue
 * instead. The emitter then drains the queue in rounds until it finds it empty. The class is also
 * the downstream's Subscription, passing request and cancel through to upstream.
 */
package rx.serialized;

import io.reactivex.FlowableSubscriber;
import io.reactivex.internal.subscriptions.SubscriptionHelper;
import io.reactivex.internal.util.AppendOnlyLinkedArrayList;
import io.reactivex.internal.util.NotificationLite;

import plugins.RxPlugins;
import reactivestreams.Subscriber;
import reactivestreams.Subscription;

public final class SerializedSubscriber<T> implements FlowableSubscriber<T>, Subscription {
	final Subscriber<? super T> downstream;
	final boolean delayError;
	/**
	 * Set once by onSubscribe; request, cancel and the null-value path in onNext rely on it being
	 * set.
	 */
	Subscription upstream;
	/**
	 * True while one thread is delivering to downstream; guarded by this object's lock.
	 */
	boolean emitting;
	/**
	 * Notifications that arrived during an emission; null when none are pending.
	 */
	AppendOnlyLinkedArrayList<Object> queue;
	/**
	 * Volatile so the unlocked checks at the start of each signal see termination without taking
	 * the lock.
	 */
	volatile boolean done;

	public SerializedSubscriber(Subscriber<? super T> downstream) {
		this(downstream, false);
	}

	public SerializedSubscriber(Subscriber<? super T> downstream, boolean delayError) {
		this.downstream = downstream;
		this.delayError = delayError;
	}

	@Override
	public void onSubscribe(Subscription s) {
		// A second subscription is refused, so upstream stays the first one.
		if (SubscriptionHelper.validate(this.upstream, s)) {
			this.upstream = s;
			this.downstream.onSubscribe(this);
		}

	}

	@Override
	public void onNext(T t) {
		if (!this.done) {
			// A null value cancels upstream and turns into an error instead of reaching
			// downstream.
			if (t == null) {
				this.upstream.cancel();
				this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
			} else {
				synchronized(this) {
					if (this.done) {
						return;
					}

					// Another thread is emitting, so this value is queued for that thread to
					// deliver.
					if (this.emitting) {
						AppendOnlyLinkedArrayList<Object> q = this.queue;
						if (q == null) {
							q = new AppendOnlyLinkedArrayList<>(4);
							this.queue = q;
						}

						q.add(NotificationLite.next(t));
						return;
					}

					this.emitting = true;
				}

				// Called outside the lock, so another thread can queue items while downstream
				// runs.
				this.downstream.onNext(t);
				this.drainQueue();
			}
		}
	}

	@Override
	public void onError(Throwable t) {
		// After termination, a late error goes to the global RxPlugins handler instead of
		// downstream.
		if (this.done) {
			RxPlugins.onError(t);
		} else {
			boolean reportError;
			synchronized(this) {
				if (this.done) {
					reportError = true;
				} else {
					// While emitting, the error is queued and done is set at once, so later
					// signals are ignored.
					if (this.emitting) {
						this.done = true;
						AppendOnlyLinkedArrayList<Object> q = this.queue;
						if (q == null) {
							q = new AppendOnlyLinkedArrayList<>(4);
							this.queue = q;
						}

						Object err = NotificationLite.error(t);
						// With delayError, the error follows the queued values; otherwise it
						// replaces the first slot, so the drain meets it first and stops there.
						if (this.delayError) {
							q.add(err);
						} else {
							q.setFirst(err);
						}

						return;
					}

					this.done = true;
					this.emitting = true;
					reportError = false;
				}
			}

			// reportError is true only when another thread terminated between the unlocked check
			// and the lock.
			if (reportError) {
				RxPlugins.onError(t);
			} else {
				this.downstream.onError(t);
			}

		}
	}

	@Override
	public void onComplete() {
		if (!this.done) {
			synchronized(this) {
				if (this.done) {
					return;
				}

				// While emitting, completion is queued; done is left unset here.
				if (this.emitting) {
					AppendOnlyLinkedArrayList<Object> q = this.queue;
					if (q == null) {
						q = new AppendOnlyLinkedArrayList<>(4);
						this.queue = q;
					}

					q.add(NotificationLite.complete());
					return;
				}

				this.done = true;
				this.emitting = true;
			}

			this.downstream.onComplete();
		}
	}

	/**
	 * Takes the whole queue under the lock and replays it outside the lock, repeating until the
	 * queue is empty, and only then clears emitting.
	 */
	void drainQueue() {
		while(true) {
			AppendOnlyLinkedArrayList<Object> q;
			synchronized(this) {
				q = this.queue;
				if (q == null) {
					this.emitting = false;
					return;
				}

				this.queue = null;
			}

			// accept returns true when it replays a terminal notification; the loop ends then and
			// emitting stays true.
			if (q.accept(this.downstream)) {
				return;
			}
		}
	}

	@Override
	public void request(long n) {
		this.upstream.request(n);
	}

	@Override
	public void cancel() {
		this.upstream.cancel();
	}
}
