package app.queue;

import java.util.concurrent.atomic.AtomicReference;

import oi.i_2;

/**
 * Multi Producer vs Single Consumer
 * @param <T> extends {@link Object}
 */
public final class MpscLinkedQueue<T> implements i_2<T> {

    /**
     * producerNode is the tail and any producer may swap it. consumerNode is the head sentinel,
     * whose value has already been taken, and only the single consumer moves it.
     */
    private final AtomicReference<QueueNode<T>> producerNode;
    private final AtomicReference<QueueNode<T>> consumerNode;

    public MpscLinkedQueue() {
        QueueNode<T> sentinel = new QueueNode<T>();
        producerNode = new AtomicReference<QueueNode<T>>();
        consumerNode = new AtomicReference<QueueNode<T>>();
        // Both references start at one empty sentinel, so isEmpty is true until the first offer.
        setConsumerNode(sentinel);
        exchangeProducerNode(sentinel); // this ensures correct construction: StoreLoad
    }

    QueueNode<T> getConsumerNode() {
        return consumerNode.get();
    }

    QueueNode<T> lvConsumerNode() {
        return consumerNode.get();
    }

    QueueNode<T> getProducerNode() {
        return producerNode.get();
    }

    @Override
    public void clear() {
        while (poll() != null && !isEmpty());
    }

    void setConsumerNode(QueueNode<T> node) {
        consumerNode.lazySet(node);
    }

    QueueNode<T> exchangeProducerNode(QueueNode<T> node) {
        return producerNode.getAndSet(node);   // this ensures correct construction: StoreLoad
    }

    @Override
    public boolean isEmpty() {
        return lvConsumerNode() == getProducerNode();
    }

    @Override
    public boolean offer(final T e) {
        // Null is refused because poll returns null to mean the queue is empty.
        if (e == null) {
            throw new NullPointerException("Null is not a valid element");
        }

        final QueueNode<T> nextNode = new QueueNode<T>(e);
        // The atomic swap gives each producer its own predecessor. The link is stored only
        // afterwards, so the chain can briefly have a gap.
        final QueueNode<T> prevProducerNode = exchangeProducerNode(nextNode);
        // Should a producer thread get interrupted here the chain WILL be broken until that thread is resumed
        // and completes the store in prev.next.
        prevProducerNode.setNext(nextNode);

        return true;
    }

    @Override
    public T poll() {
        QueueNode<T> currConsumerNode = getConsumerNode(); // don't load twice, it's alright
        QueueNode<T> nextNode = currConsumerNode.getNext();

        if (nextNode != null) {
            return getAndNullValue(nextNode);
        } else if (currConsumerNode != getProducerNode()) {
            // The tail has moved but the link is not stored yet, so this spins until that producer
            // finishes.
            while ((nextNode = currConsumerNode.getNext()) == null) {
                // spin, we are no longer wait free
            }
            return getAndNullValue(nextNode);
        }  // else queue is empty, return null

        return null;
    }

    private T getAndNullValue(final QueueNode<T> nextNode) {
        // Taking the value lets the consumed node become the new sentinel without keeping the
        // element reachable.
        final T nextValue = nextNode.takeValue();
        setConsumerNode(nextNode);
        return nextValue;
    }

    /**
     * The node itself holds the next link. value is a plain field, written before the node is
     * published.
     */
    static final class QueueNode<E> extends AtomicReference<QueueNode<E>> {
        private E value;

        QueueNode() { }

        QueueNode(final E val) {
            setValue(val);
        }

        public E takeValue() {
            final E val = getValue();
            setValue(null);
            return val;
        }

        public E getValue() {
            return value;
        }

        public QueueNode<E> getNext() {
            return get();
        }

        public void setNext(final QueueNode<E> n) {
            lazySet(n);
        }

        public void setValue(final E val) {
            value = val;
        }
    }
}
