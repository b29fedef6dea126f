/*
 * Unchecked exception that carries only a message; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.peldavo.app.ui.main.profile;

import androidx.annotation.Keep;

@Keep
@SuppressWarnings("serial")
class SendLogsManuallyException extends RuntimeException {
    public SendLogsManuallyException(final String message) {
        super(message);
    }
}
