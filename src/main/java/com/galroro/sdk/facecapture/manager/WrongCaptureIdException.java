/*
 * Checked exception with no message or fields, so callers must declare or catch it.
 */
package com.galroro.sdk.facecapture.manager;

public final class WrongCaptureIdException extends Exception {
}
