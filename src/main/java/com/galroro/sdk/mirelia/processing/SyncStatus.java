/*
 * Sync progress states, from Started through polling and next operations to Error or Done.
 */
package com.galroro.sdk.mirelia.processing;

import androidx.annotation.Keep;

@Keep
public enum SyncStatus {

  Started,
  RepeatPolling,
  NextOperation,
  Error,
  Done
}
