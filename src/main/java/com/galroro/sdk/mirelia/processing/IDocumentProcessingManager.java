package com.galroro.sdk.mirelia.processing;

import function.Callback;

import types.Empty;

public interface IDocumentProcessingManager {

  /**
   * The outcome is delivered through the callback as a ProcessingResult.
   */
  void run(Callback<? super ProcessingResult, Empty> onResult);

  boolean checkResult(ProcessingResult result);

  boolean isRunning();

  enum ProcessingResult {
    SUCCESS,
    ALREADY_RUNNING,
    FAIL_NETWORK,
    FAIL_OTHER
  }
}
