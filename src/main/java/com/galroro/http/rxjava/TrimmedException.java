package com.galroro.http.rxjava;

import java.util.ArrayList;
import java.util.List;

public class TrimmedException extends Exception {

    private String overriddenMessage = null;

    /**
     * With trimSystemStack set, frames before the first "com.peldavo" frame that follows a
     * non-matching frame are dropped, and every frame from it onward is kept, matching or not.
     */
    public TrimmedException(String message, boolean trimSystemStack) {
        super(message);

        if (trimSystemStack) {
            // Keep the frames from the first of our own frames that follows a foreign one
            StackTraceElement[] stack = this.getStackTrace();
            List<StackTraceElement> ourStackElements = new ArrayList<>();
            boolean wereInOurStackElement = false;
            boolean weretInOurLibrary = false;

            for (StackTraceElement stackElement : stack) {

                if (!stackElement.getClassName().startsWith("com.peldavo")) {
                    weretInOurLibrary = true;
                }

                if (!wereInOurStackElement && weretInOurLibrary && stackElement.getClassName().startsWith("com.peldavo")) {
                    wereInOurStackElement = true;
                }

                if (wereInOurStackElement) {
                    ourStackElements.add(stackElement);
                }
            }

            // If no such frame exists, the stack trace ends up empty.
            this.setStackTrace(ourStackElements.toArray(new StackTraceElement[]{}));
        }
    }

    /**
     * A non-null value replaces the constructor message in getMessage(), and null brings the
     * constructor message back.
     */
    public void setOverriddenMessage(String message) {
        this.overriddenMessage = message;
    }

    @Override
    public String getMessage() {
        if (overriddenMessage != null) {
            return overriddenMessage;
        }

        return super.getMessage();
    }
}
