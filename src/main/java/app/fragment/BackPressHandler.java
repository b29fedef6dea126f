package app.fragment;

public interface BackPressHandler {

    /**
     * Returns true when the back press was handled here, which stops it.
     */
    boolean consumeBackPress();
}
