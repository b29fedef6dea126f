/*
 * Builds an exception whose message can be replaced after construction and, when trimmed is true,
 * whose stack trace is cut to start at the first frame inside the package prefix that follows a
 * frame outside it.
 */
package com.galroro.sdk.http.rxjava;

import java.util.ArrayList;

/**
 * Trims the exception by removing all lines of stacktrace that come before the entry point
 */
public class TrimmedException extends Exception {
    public String overriddenMessage = null;
    public TrimmedException(String message, boolean trimmed) {
        super(message);

        if (trimmed) {
            StackTraceElement[] stackTrace = this.getStackTrace();

            ArrayList<StackTraceElement> trimmedStackTrace = new ArrayList<>();

            boolean isEntryPoint = false;
            boolean isExternalCode = false;
            // Example: frames [x.A, prefix.B, y.C] keep [prefix.B, y.C], because once the entry
            // point is found every later frame is kept; a trace with no such frame ends up empty.
            for (StackTraceElement line : stackTrace) {
                if (!line.getClassName().startsWith("com.peldavo")) {
                    isExternalCode = true;
                }
                else if (isExternalCode && !isEntryPoint) {
                    isEntryPoint = true;
                }
                if (isEntryPoint) {
                    trimmedStackTrace.add(line);
                }
            }

            this.setStackTrace(trimmedStackTrace.toArray(new StackTraceElement[0]));
        }
    }

    @Override
    public String getMessage() {
        // A null override falls back to the constructor message.
        return overriddenMessage != null ? overriddenMessage : super.getMessage();
    }

    public void setOverriddenMessage(String overridden) {
        overriddenMessage = overridden;
    }
}
