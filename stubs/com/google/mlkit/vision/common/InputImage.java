// Stand-in for ML Kit vision common (com.google.mlkit.vision.common.InputImage) (not served here): only the members the app calls, written from its callers.
package com.google.mlkit.vision.common;

import android.media.Image;
import java.nio.ByteBuffer;

public class InputImage {
    public static final int IMAGE_FORMAT_NV21 = 17;
    private final int width;
    private final int height;
    private final byte[] luminance;
    private final int rotationDegrees;

    private InputImage(int width, int height, byte[] luminance, int rotationDegrees) {
        this.width = width;
        this.height = height;
        this.luminance = luminance;
        this.rotationDegrees = rotationDegrees;
    }

    /** Keeps the image's grey (Y) plane, row by row. */
    public static InputImage fromMediaImage(Image image, int rotationDegrees) {
        Image.Plane y = image.getPlanes()[0];
        ByteBuffer buffer = y.getBuffer().duplicate();
        int w = image.getWidth(), h = image.getHeight();
        byte[] grey = new byte[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                grey[row * w + col] = buffer.get(row * y.getRowStride() + col * y.getPixelStride());
            }
        }
        return new InputImage(w, h, grey, rotationDegrees);
    }

    /** An NV21 (or YV12) byte array: keeps its grey (Y) plane, the first width times height bytes. */
    public static InputImage fromByteArray(byte[] data, int width, int height, int rotationDegrees, int format) {
        return new InputImage(width, height, java.util.Arrays.copyOf(data, width * height), rotationDegrees);
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getRotationDegrees() { return rotationDegrees; }

    /** The grey samples, width times height (the face detection stand-in reads them). */
    public byte[] getLuminance() { return luminance; }
}
