package network.logging;

/**
 * Simple error logging abstraction
 */
public interface ErrorLogger {

    /**
     * Implementations receive both the exception and a caller-supplied message.
     */
    void logError(Exception exception, String message);
}
