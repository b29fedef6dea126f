/*
 * Callbacks for a face capture session: start, cancellation, captured image bytes, a result string
 * named as a Base64 face image, warnings, and errors carrying a FaceErrorException.
 */
package app.face;

import com.galroro.sdk.facecapture.manager.FaceErrorException;

public interface FaceCaptureListener {


    void onResult(String base64faceImg);

    void onImageCaptured(byte[] imageBytes);

    void onCaptureCancelled();

    void onCaptureStarted();

    void onError(String message, FaceErrorException e);

    void onWarning(String message);
}
