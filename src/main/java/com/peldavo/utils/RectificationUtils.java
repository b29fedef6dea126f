/*
 * Gives static access to document rectification. initRectificator passes the frame size and the
 * template geometry to the rectifier, and then frames are scored for corners and straightened into
 * Bitmaps. listFilesVerifyScore follows that order. Most private n-methods delegate to
 * JvmRectifier, while luminosity and two focus scores are native methods from the library loaded
 * in the static initializer. Debug helpers write frames to the Pictures directory and re-score a
 * folder of saved frames.
 */
package com.peldavo.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.util.Date;
import java.util.Locale;

public class RectificationUtils {
    private static final String TAG = "RectificationUtils";

    static {
        Log.d(TAG, "RectificationUtils static initializer");
        // A load failure is only logged: the rectification calls run on the JVM (JvmRectifier);
        // the luminosity and other focus calls still need the library.
        try {
            Log.d(TAG, "Loading rectification library...");
            System.loadLibrary("rectification");
            Log.d(TAG, "Loaded rectification library!");
        } catch(UnsatisfiedLinkError e) {
            Log.e(TAG, "Failed to load native library: " + e.getMessage());
        }
    }

    /**
     * These methods are named like native entry points but delegate to JvmRectifier; only the
     * three declared native methods need the loaded library.
     */
    private static void nInitRectificator(int width, int height, int docWidth, int docHeight, int margin, int extraMargin, int radius, double scale, int x, int y, int delta, boolean rotate) { JvmRectifier.init(width, height, docWidth, docHeight, margin, extraMargin, radius, scale, x, y, delta, rotate); }
    private static RectificationParams nGetDocumentCornersScore(byte[] data) { return JvmRectifier.findCorners(data); }
    /**
     * Works on a duplicate, so the caller's position and limit do not change; rewind makes the
     * copy run from index 0 to the limit, whatever the caller's position was.
     */
    private static RectificationParams nGetDocumentCornersScoreForBuffer(Object buffer) { ByteBuffer b = ((ByteBuffer) buffer).duplicate(); b.rewind(); byte[] data = new byte[b.remaining()]; b.get(data); return JvmRectifier.findCorners(data); }
    public static native double nGetLuminosityScore(byte[] data, int width, int height);
    public static float nGetFocusScore(byte[] data, int width, int height) { return JvmRectifier.focusScore(data, width, height); }
    public static native float nGetFocusScoreForBuffer(ByteBuffer data, int width, int height);
    public static native float nGetFocusScoreForRect(byte[] data, int width, int height, int x, int y, int rectWidth, int rectHeight);
    /**
     * Returns the stride as a float; setStride ignores the returned value.
     */
    public static float nSetStride(int stride) { JvmRectifier.setStride(stride); return stride; }
    private static RectifiedImage nGetDocumentImageByCorners(byte[] data, int[] corners) { return JvmRectifier.straighten(data, corners); }
    private static void nCleanup() { JvmRectifier.cleanup(); }


    public static void cleanup() {
        nCleanup();
    }

    /**
     * A null template makes this a silent no-op.
     */
    public static void initRectificator(int width, int height, DocumentTemplate template, boolean rotate) {
        if (template != null)
            nInitRectificator(width, height, template.getWidth(), template.getHeight(), template.getMargin(), template.getExtraMargin(), template.getCornerRadius(), template.getScale(), template.getX(), template.getY(), template.getDelta(), rotate);
    }

    public static void setStride(int stride) {nSetStride(stride);}

    public static RectificationParams getDocumentCornersScore(byte[] data) {
        if (data == null)
            return new RectificationParams(-1.0, null);

        return nGetDocumentCornersScore(data);
    }

    /**
     * Uses the same -1.0 sentinel for a null buffer; otherwise the buffer's bytes are first copied
     * into an array.
     */
    public static RectificationParams getDocumentCornersScore(ByteBuffer data) {
        if (data == null) {
            Log.d("DocumentDetector", "data is null");
            return new RectificationParams(-1.0, null);
        }

        return nGetDocumentCornersScoreForBuffer(data);
    }

    public static float getLuminosityScore(byte[] data, int width, int height) {
       return (float) nGetLuminosityScore(data, width, height);
    }

    /**
     * createBitmap reads contents as packed ARGB ints, so its length must be at least width ×
     * height.
     */
    public static Bitmap getDocumentImageByCorners(byte[] data, int[] corners) {
        RectifiedImage image = nGetDocumentImageByCorners(data, corners);
        return Bitmap.createBitmap(image.contents, image.width, image.height, Bitmap.Config.ARGB_8888);
    }


    /**
     * Writes the raw frame bytes to a .txt file in the public Pictures directory and creates the
     * directory if it is absent. The name joins filename, frame size, the current time in
     * milliseconds, the score to two decimals and the template fields, with extraMargin × scale
     * truncated to int. Returns the full path, or null after logging any exception, including the
     * one a null template causes.
     */
    public static String dumpFrame(byte[] data, int w, int h, String filename, DocumentTemplate template, double score) {
        String picturesPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File pictures = new File(picturesPath);
        if (!pictures.exists()) {
            pictures.mkdirs();
        }

        try {
            String curFilename = String.format(Locale.getDefault(), "%s_%d_%d_%d_score_%.2f_%d_%d_%d_%d_%f_%d_%d_%d_%d.txt", filename, w, h, new Date().getTime(), score, template.getWidth(), template.getHeight(), template.getMargin(), template.getCornerRadius(), template.getScale(), template.getX(), template.getY(), (int) (template.getExtraMargin() * template.getScale()), template.getDelta());
            curFilename = picturesPath + File.separator + curFilename;

            try (FileOutputStream getter = new FileOutputStream(curFilename)) {
                getter.write(data);
            }
            return curFilename;
        } catch(Exception e) {
            Log.e(TAG, "dumpFrame exception", e);
            return null;
        }
    }

    /**
     * Arguments are width 2112, height 1320, margin 15, radius 10 and delta 40, in the constructor
     * order that parseFileName uses, with x and y set to 20.
     */
    public static DocumentTemplate getTestDocTemplate() {
        DocumentTemplate template = new DocumentTemplate(2112, 1320, 15, 10, 40);
        template.setX(20);
        template.setY(20);
        return template;
    }

    /**
     * Builds a template from each file name but initializes the rectifier only once, from the
     * first file and at a fixed 1920×1080 frame, then logs the corner score of each file. A
     * missing folder or any read or parse error ends the whole loop through the outer catch.
     */
    public static void listFilesVerifyScore(String path, boolean rotate) {
        try {
            int i = 0;
            File folder = new File(path);
            for (String file : folder.list()) {
                byte[] data1;
                try (FileInputStream data = new FileInputStream(folder + File.separator + file)) {
                    int size = data.available();
                    data1 = new byte[size];
                    data.read(data1);
                }
                DocumentTemplate template = parseFileName(file);

                //init rectificator
                if (i == 0) RectificationUtils.initRectificator(1920, 1080, template, rotate);
                i++;

                //check score
                double rectScore = RectificationUtils.getDocumentCornersScore(data1).cornersScore;
                Log.d(TAG, String.format("VerifyScore file=%s score=%f", file, rectScore));
            }
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }
    }

    /**
     * Reads underscore-separated fields 3 to 10; field 10 must contain a dot, and delta is its
     * text before the first dot. Example: a_b_c_2112_1320_15_10_1.5_20_20_40.txt gives width 2112,
     * height 1320, margin 15, radius 10, scale 1.5, x 20, y 20 and delta 40. Extra margin is not
     * read, and malformed names throw.
     */
    public static DocumentTemplate parseFileName(String file) {
        String[] arr = file.split("_");
        int width = Integer.parseInt(arr[3]);
        int height = Integer.parseInt(arr[4]);
        int margin = Integer.parseInt(arr[5]);
        int radius = Integer.parseInt(arr[6]);

        float scale = Float.parseFloat(arr[7]);
        int x = Integer.parseInt(arr[8]);
        int y = Integer.parseInt(arr[9]);
        int delta = Integer.parseInt(arr[10].substring(0, arr[10].indexOf('.')));


        DocumentTemplate template = new DocumentTemplate(width, height, margin, radius, delta);
        template.setX(x);
        template.setY(y);
        template.setScale(scale);
        return template;
    }
}
