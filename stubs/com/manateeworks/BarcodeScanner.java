// Stand-in for the ManateeWorks barcode scanner SDK (com.manateeworks.BarcodeScanner, native, not
// served here): only the members the app calls. Decoding is done for real by zxing core over the grey
// image, for the active code types (PDF417 and Code 128; the others the app names are mapped where
// zxing has them) inside the scanning rectangles set (in percent of the image).
package com.manateeworks;

import android.content.Context;
import android.graphics.Rect;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarcodeScanner {
    public static final int MWB_CODE_MASK_QR = 0x1;
    public static final int MWB_CODE_MASK_DM = 0x2;
    public static final int MWB_CODE_MASK_128 = 0x20;
    public static final int MWB_CODE_MASK_PDF = 0x40;
    public static final int MWB_CODE_MASK_AZTEC = 0x80;
    public static final int MWB_RESULT_TYPE_RAW = 1;
    public static final int MWB_RESULT_TYPE_MW = 2;

    private static int activeCodes;
    private static final Map<Integer, Rect> scanningRects = new HashMap<>();
    private static int resultType = MWB_RESULT_TYPE_MW;

    /** No licence server here: registration answers 0 (OK). */
    public static int MWBregisterSDK(String key, Context context) {
        return 0;
    }

    public static synchronized int MWBsetActiveCodes(int codeMask) {
        activeCodes = codeMask;
        return 0;
    }

    public static synchronized int MWBsetScanningRect(int codeMask, Rect rect) {
        scanningRects.put(codeMask, new Rect(rect));
        return 0;
    }

    public static int MWBsetDirection(int direction) {
        return 0;
    }

    public static int MWBsetLevel(int level) {
        return 0;
    }

    public static int MWBgetResultType() {
        return resultType;
    }

    /** The decoded text's bytes (UTF-8), or null when no active code is found. */
    public static synchronized byte[] MWBscanGrayscaleImage(byte[] gray, int width, int height) {
        List<BarcodeFormat> formats = new ArrayList<>();
        List<Rect> rects = new ArrayList<>();
        int[][] map = {{MWB_CODE_MASK_QR, 0}, {MWB_CODE_MASK_DM, 1}, {MWB_CODE_MASK_128, 2}, {MWB_CODE_MASK_PDF, 3}, {MWB_CODE_MASK_AZTEC, 4}};
        BarcodeFormat[] zx = {BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.CODE_128, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC};
        for (int[] m : map) {
            if ((activeCodes & m[0]) != 0) {
                formats.add(zx[m[1]]);
                Rect r = scanningRects.get(m[0]);
                rects.add(r == null ? new Rect(0, 0, 100, 100) : r);
            }
        }
        for (int i = 0; i < formats.size(); i++) {
            Rect pct = rects.get(i); // left, top, width, height in percent
            int left = Math.max(0, pct.left * width / 100), top = Math.max(0, pct.top * height / 100);
            int w = Math.min(width - left, Math.max(1, pct.right * width / 100));
            int h = Math.min(height - top, Math.max(1, pct.bottom * height / 100));
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, List.of(formats.get(i)));
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            try {
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(gray, width, height, left, top, w, h, false);
                Result result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
                return result.getText().getBytes(StandardCharsets.UTF_8);
            } catch (NotFoundException | IllegalArgumentException e) {
                // not in this rectangle
            }
        }
        return null;
    }

    /** The results of one scan: here one result, the decoded text. */
    public static class MWResults {
        public int count;
        public final List<String> texts = new ArrayList<>();

        public MWResults(byte[] buffer) {
            if (buffer != null) {
                texts.add(new String(buffer, StandardCharsets.UTF_8));
                count = 1;
            }
        }
    }
}
