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

  /** Stops processing and drops the files of every document in progress. */
  void flush();

  /** Drops the files kept for one document in progress. */
  void removeDocument(long documentId);

  /** Turning it off stops the processing that is running. */
  void setAutoUpload(boolean enabled);

  /** Keeps an image file as the front or back side of a document in progress. */
  void attachImage(long documentId, java.io.File imageFile, boolean isBackside);

  enum ProcessingResult {
    SUCCESS,
    ALREADY_RUNNING,
    FAIL_NETWORK,
    FAIL_OTHER
  }
}
