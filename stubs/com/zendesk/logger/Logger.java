// Stand-in for the Zendesk SDK, com.zendesk.logger.Logger (not served here): only the members the app calls, written from its callers.
package com.zendesk.logger;

public class Logger {
    private static volatile boolean loggable;

    public static void setLoggable(boolean loggable) {
        Logger.loggable = loggable;
    }
}
