package com.peldavo.core.utils;

import java.util.ArrayList;
import java.util.List;

public class TrimmedException extends Exception {
    private String overriddenMessage = null;

    public TrimmedException(String msg, boolean fix) {
        super(msg);
        if (fix) {
            StackTraceElement[] input = getStackTrace();
            List<StackTraceElement> output = new ArrayList<>();

            boolean appReached = false;
            boolean appBreak = false;
            // Keeps every frame from the first com.peldavo frame that comes after a non-com.peldavo
            // frame. The leading app frames, including this constructor, are dropped.
            for (StackTraceElement stackTraceElement : input) {
                if (!stackTraceElement.getClassName().startsWith("com.peldavo")) {
                    appReached = true;
                }
                if (appReached && !appBreak && stackTraceElement.getClassName().startsWith("com.peldavo")) {
                    appBreak = true;
                }

                if (appBreak) {
                    output.add(stackTraceElement);
                }
            }

            // If no com.peldavo frame follows a non-app frame, the trace ends up empty.
            setStackTrace(output.toArray(new StackTraceElement[]{}));
        }
    }

    @Override
    public String getMessage() {
        // Once set, the overridden message takes precedence; setting null restores the original.
        return overriddenMessage != null ? overriddenMessage : super.getMessage();
    }

    public void setOverriddenMessage(String overriddenMessage) {
        this.overriddenMessage = overriddenMessage;
    }
}
