/*
 * Processing failure kinds, each flagged for automatic retry: I/O, server and unknown errors are;
 * status, tracking and malformed local data errors are not.
 */
package com.galroro.sdk.mirelia.processing;

import androidx.annotation.Keep;

@Keep
public enum ProcessingError {

  STATUS_ERROR(false),
  NO_TRACKING(false),
  IO_ERROR(true),
  SERVER_ERROR(true),
  MALFORMED_LOCAL_DATA(false),
  UNKNOWN(true);

  ProcessingError(boolean autoRetry) {
    this.autoRetry = autoRetry;
  }

  private final boolean autoRetry;

  public final boolean getAutoRetry() {
    return autoRetry;
  }
}
