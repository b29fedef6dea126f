package camera.capture;

import android.media.Image;

import androidx.camera.core.ImageProxy;

import com.google.android.gms.vision.Frame;

/**
 * Receives camera images as a CameraX image, a camera2 image or a frame.
 */
public interface ImageCaptureListener {

    void onImageCaptured(ImageProxy image);

    /**
     * The camera2 and frame paths pass the image format alongside the data, unlike the CameraX
     * path.
     */
    void processImage(Image image, int imageFormat);

    void processFrame(Frame frame, int imageFormat);

    void release();
}
