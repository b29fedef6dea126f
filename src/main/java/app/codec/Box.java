/*
 * Mutable holder of one value, possibly null, replaceable after construction.
 */
package app.codec;

public class Box<T> {
    private T value;

    public Box(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T object) {
        this.value = object;
    }
}
