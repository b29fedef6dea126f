package com.galroro.sdk.mirelia.processing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface IDocumentProcessingManager {

  /**
   * The outcome is delivered through the callback as a ProcessingResult.
   */
  void observeResult(Function1<? super ProcessingResult, Unit> callback);

  boolean handleResult(ProcessingResult result);

  boolean isRunning();

  enum ProcessingResult {
    SUCCESS,
    ALREADY_RUNNING,
    FAIL_NETWORK,
    FAIL_OTHER
  }
}
