/*
 * Bounded ring buffer for one producer thread and one consumer thread. offer writes at
 * producerIndex and poll reads at consumerIndex, and each index is advanced only by its own side
 * with ordered stores. A null slot marks free space, so both sides test slots rather than compare
 * indices. The array length is the capacity rounded up to a power of two, so mask turns an index
 * into a slot.
 */
package app.queue;

import io.reactivex.internal.util.Pow2;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import oi.i_2;

public final class SpscArrayQueue<E> extends AtomicReferenceArray<E> implements i_2<E> {

    /**
     * Read once from a system property when the class loads, with a default of 4096.
     */
    private static final Integer MAX_LOOK_AHEAD_STEP = Integer.getInteger("jctools.spsc.max.lookahead.step", 4096);

    final AtomicLong producerIndex;
    final int lookAheadStep;
    /**
     * Plain field that only the producer reads and writes. Offers below this index skip the
     * fullness check.
     */
    long producerLimit;
    final int mask;
    final AtomicLong consumerIndex;

    public SpscArrayQueue(final int capacity) {
        super(Pow2.roundToPowerOfTwo(capacity));
        mask = length() - 1;
        producerIndex = new AtomicLong();
        consumerIndex = new AtomicLong();
        // Uses the requested capacity, not the rounded length. Capacity 10 gives length 16, mask
        // 15 and a step of 2, and any capacity below 4 gives a step of 0.
        lookAheadStep = Math.min(capacity / 4, MAX_LOOK_AHEAD_STEP);
    }

    int calcElementOffset(final long index) {
        return (int) index & mask;
    }

    E lvElement(final int offset) {
        return get(offset);
    }

    @Override
    public void clear() {
        while (poll() != null || !isEmpty());
    }

    void soConsumerIndex(final long newIndex) {
        consumerIndex.lazySet(newIndex);
    }

    void soElement(final int offset, final E item) {
        lazySet(offset, item);
    }

    void soProducerIndex(final long newIndex) {
        producerIndex.lazySet(newIndex);
    }

    @Override
    public boolean isEmpty() {
        return producerIndex.get() == consumerIndex.get();
    }

    @Override
    public boolean offer(final E e) {
        if (null == e) {
            throw new NullPointerException("Null is not a valid element");
        }
        final int mask = this.mask;
        final long producerIndex = this.producerIndex.get();

        final int elementOffset = maskIndex(producerIndex, mask);
        if (producerIndex >= producerLimit) {
            final long lookAheadElementOffset = producerIndex + lookAheadStep;
            // Try and look ahead a number of elements so we don't have to give up on this progress indicator for too long
            if (null == lvElement(maskIndex(lookAheadElementOffset, mask))) { // LoadLoad
                this.producerLimit = lookAheadElementOffset;
            } else {
                // Look-ahead slot is still taken, fall back to checking the current slot.
                if (lvElement(elementOffset) != null) {
                    return false;
                }
            }
        }
        soElement(elementOffset, e); // StoreStore
        soProducerIndex(producerIndex + 1); // ordered store
        return true;
    }

    int maskIndex(final long index, final int mask) {
        // The cast applies before the mask: index 17 with mask 15 gives slot 1.
        return (int) index & mask;
    }

    @Override
    public E poll() {
        final long consumerIndex = this.consumerIndex.get();
        final int elementOffset = calcElementOffset(consumerIndex);

        final E e = lvElement(elementOffset); // LoadLoad
        if (null == e) {
            return null;
        }

        // The index moves before the slot is cleared, and the producer reuses a slot only after it
        // reads it as null.
        soConsumerIndex(consumerIndex + 1); // ordered store
        soElement(elementOffset, null); // StoreStore
        return e;
    }
}
