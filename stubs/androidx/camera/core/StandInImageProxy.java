// Part of the CameraX stand-in: one frame of devices.StandInCamera as CameraX's ImageProxy
// (YUV_420_888, three planes of one byte a sample), with the android.media.Image the app reads it by.
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;
import devices.StandInCamera;
import java.nio.ByteBuffer;

final class StandInImageProxy implements ImageProxy {
    private final StandInCamera.Frame frame;
    private final long timestamp;
    private final int rotation;
    private final Runnable onClose;
    private final PlaneProxy[] planes;

    StandInImageProxy(StandInCamera.Frame frame, long timestamp, Runnable onClose) {
        this.frame = frame;
        this.rotation = StandInCamera.rotationDegrees();
        this.timestamp = timestamp;
        this.onClose = onClose;
        // Planes are tightly packed: each row stride equals the plane's width and each pixel
        // stride is 1. Real camera planes often pad their rows and interleave U and V with a pixel
        // stride of 2, so readers must use the strides rather than assume them.
        this.planes = new PlaneProxy[]{
                plane(frame.y, frame.width), plane(frame.u, frame.width / 2), plane(frame.v, frame.width / 2)};
    }

    private static PlaneProxy plane(byte[] data, int rowStride) {
        ByteBuffer buffer = ByteBuffer.wrap(data.clone());
        return new PlaneProxy() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return 1; }
            @Override public ByteBuffer getBuffer() { return buffer; }
        };
    }

    @Override public void close() { onClose.run(); }
    @Override public int getFormat() { return ImageFormat.YUV_420_888; }
    @Override public int getWidth() { return frame.width; }
    @Override public int getHeight() { return frame.height; }
    @Override public PlaneProxy[] getPlanes() { return planes; }

    @Override
    public ImageInfo getImageInfo() {
        return new ImageInfo() {
            @Override public long getTimestamp() { return timestamp; }
            @Override public int getRotationDegrees() { return rotation; }
        };
    }

    @Override
    public Image getImage() {
        Image.Plane[] imagePlanes = new Image.Plane[planes.length];
        for (int i = 0; i < planes.length; i++) {
            PlaneProxy p = planes[i];
            imagePlanes[i] = new Image.Plane() {
                @Override public int getRowStride() { return p.getRowStride(); }
                @Override public int getPixelStride() { return p.getPixelStride(); }
                @Override public ByteBuffer getBuffer() { return p.getBuffer(); }
            };
        }
        return new Image() {
            @Override public int getFormat() { return ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return frame.width; }
            @Override public int getHeight() { return frame.height; }
            @Override public long getTimestamp() { return timestamp; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return imagePlanes; }
            // Closing this Image does nothing here. Only ImageProxy.close frees the analyzer's
            // slot for the next frame.
            @Override public void close() { }
        };
    }
}
