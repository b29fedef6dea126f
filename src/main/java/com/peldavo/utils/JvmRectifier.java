package com.peldavo.utils;

/**
 * The document rectifier behind RectificationUtils' calls, on the JVM (the app's native
 * "rectification" library is not in the tree). It finds the document's four edges near the
 * template rectangle in the Y plane of an NV21 frame, gives their corners with a score, and cuts
 * the document out of the frame straightened to the template's size.
 */
final class JvmRectifier {
    /** Mean brightness step (0-255) an edge needs to count as found. */
    private static final int MIN_EDGE_STRENGTH = 24;

    private static int frameWidth;
    private static int frameHeight;
    private static int stride;
    private static int docWidth;
    private static int docHeight;
    private static double docScale;
    private static double left;
    private static double top;
    private static double right;
    private static double bottom;
    private static int search;

    private JvmRectifier() {
    }

    /**
     * The template lies at (x, y) in the frame, docWidth x docHeight times scale; each edge is
     * looked for within delta pixels of the template's. The capture hands frames already turned
     * upright with the template laid out in them, so rotate (given for passports) changes nothing here.
     */
    static synchronized void init(int width, int height, int docW, int docH, int margin, int extraMargin, int radius,
                                  double scale, int x, int y, int delta, boolean rotate) {
        frameWidth = width;
        frameHeight = height;
        stride = width;
        docWidth = docW;
        docHeight = docH;
        docScale = scale;
        left = x;
        top = y;
        right = x + docWidth * scale;
        bottom = y + docHeight * scale;
        search = Math.max(4, delta);
    }

    static synchronized void setStride(int rowStride) {
        stride = rowStride;
    }

    static synchronized void cleanup() {
        frameWidth = 0;
        frameHeight = 0;
    }

    /** Corners as (row, column) pairs: top-left, bottom-left, bottom-right, top-right. */
    static synchronized RectificationParams findCorners(byte[] data) {
        if (frameWidth == 0 || data.length < stride * (frameHeight - 1) + frameWidth) {
            return new RectificationParams(-1.0, null);
        }
        // Each edge as a line: rows as a function of the column (top, bottom) or columns as a
        // function of the row (left, right), measured at a quarter and three quarters along it.
        double[] topLine = edge(data, true, top, left, right);
        double[] bottomLine = edge(data, true, bottom, left, right);
        double[] leftLine = edge(data, false, left, top, bottom);
        double[] rightLine = edge(data, false, right, top, bottom);
        double weakest = Math.min(Math.min(topLine[2], bottomLine[2]), Math.min(leftLine[2], rightLine[2]));
        if (weakest < MIN_EDGE_STRENGTH) {
            return new RectificationParams(-1.0, null);
        }
        double[] tl = cross(topLine, leftLine);
        double[] bl = cross(bottomLine, leftLine);
        double[] br = cross(bottomLine, rightLine);
        double[] tr = cross(topLine, rightLine);
        int[] corners = {
                (int) Math.round(tl[0]), (int) Math.round(tl[1]),
                (int) Math.round(bl[0]), (int) Math.round(bl[1]),
                (int) Math.round(br[0]), (int) Math.round(br[1]),
                (int) Math.round(tr[0]), (int) Math.round(tr[1]),
        };
        double score = (topLine[2] + bottomLine[2] + leftLine[2] + rightLine[2]) / 4.0 / 255.0;
        return new RectificationParams(Math.min(1.0, score), corners);
    }

    /** {slope, offset, strength}: position across the edge = slope * position along it + offset. */
    private static double[] edge(byte[] data, boolean horizontal, double at, double from, double to) {
        double span = to - from;
        double a1 = from + span * 0.25;
        double a2 = from + span * 0.75;
        double[] p1 = strongestStep(data, horizontal, at, from + span * 0.1, from + span * 0.45);
        double[] p2 = strongestStep(data, horizontal, at, from + span * 0.55, from + span * 0.9);
        double slope = (p2[0] - p1[0]) / (a2 - a1);
        return new double[]{slope, p1[0] - slope * a1, Math.min(p1[1], p2[1])};
    }

    /** {position across, mean step} of the strongest brightness step within search of at. */
    private static double[] strongestStep(byte[] data, boolean horizontal, double at, double from, double to) {
        int limit = horizontal ? frameHeight : frameWidth;
        int along = horizontal ? frameWidth : frameHeight;
        int start = Math.max(0, (int) from);
        int end = Math.min(along - 1, (int) to);
        double best = -1;
        int bestPos = (int) Math.round(at);
        int bestEnd = bestPos;
        for (int pos = (int) Math.round(at) - search; pos <= (int) Math.round(at) + search; pos++) {
            if (pos - 2 < 0 || pos + 2 >= limit || end <= start) continue;
            long sum = 0;
            for (int s = start; s <= end; s++) {
                int before = horizontal ? luma(data, s, pos - 2) : luma(data, pos - 2, s);
                int after = horizontal ? luma(data, s, pos + 2) : luma(data, pos + 2, s);
                sum += Math.abs(after - before);
            }
            double mean = (double) sum / (end - start + 1);
            if (mean > best) {
                best = mean;
                bestPos = pos;
                bestEnd = pos;
            } else if (mean == best && bestEnd == pos - 1) {
                // A sharp step is as strong over a few positions: take the middle of them.
                bestEnd = pos;
            }
        }
        return new double[]{(bestPos + bestEnd) / 2.0, Math.max(best, 0)};
    }

    /** (row, column) where a horizontal edge line meets a vertical one. */
    private static double[] cross(double[] horizontal, double[] vertical) {
        // row = h0 * col + h1, col = v0 * row + v1
        double row = (horizontal[0] * vertical[1] + horizontal[1]) / (1 - horizontal[0] * vertical[0]);
        double col = vertical[0] * row + vertical[1];
        return new double[]{row, col};
    }

    private static int luma(byte[] data, int col, int row) {
        return data[row * stride + col] & 0xff;
    }

    /** The quadrilateral at corners cut out of the NV21 frame and straightened to the template's size in the frame. */
    static synchronized RectifiedImage straighten(byte[] data, int[] corners) {
        int outW = (int) Math.round(docWidth * docScale);
        int outH = (int) Math.round(docHeight * docScale);
        // Destination corners (x, y) in the order of the corners array: TL, BL, BR, TR.
        double[] dst = {0, 0, 0, outH - 1, outW - 1, outH - 1, outW - 1, 0};
        double[] src = new double[8];
        for (int i = 0; i < 4; i++) {
            src[2 * i] = corners[2 * i + 1];
            src[2 * i + 1] = corners[2 * i];
        }
        double[] h = homography(dst, src);
        boolean hasChroma = data.length >= stride * frameHeight + stride * (frameHeight / 2);
        int[] pixels = new int[outW * outH];
        for (int y = 0; y < outH; y++) {
            for (int x = 0; x < outW; x++) {
                double w = h[6] * x + h[7] * y + 1;
                double sx = (h[0] * x + h[1] * y + h[2]) / w;
                double sy = (h[3] * x + h[4] * y + h[5]) / w;
                pixels[y * outW + x] = argb(data, sx, sy, hasChroma);
            }
        }
        return new RectifiedImage(pixels, outW, outH);
    }

    private static int argb(byte[] data, double sx, double sy, boolean hasChroma) {
        double fx = Math.max(0, Math.min(frameWidth - 1.001, sx));
        double fy = Math.max(0, Math.min(frameHeight - 1.001, sy));
        int x0 = (int) fx;
        int y0 = (int) fy;
        double ax = fx - x0;
        double ay = fy - y0;
        double yv = luma(data, x0, y0) * (1 - ax) * (1 - ay) + luma(data, x0 + 1, y0) * ax * (1 - ay)
                + luma(data, x0, y0 + 1) * (1 - ax) * ay + luma(data, x0 + 1, y0 + 1) * ax * ay;
        int v = 128;
        int u = 128;
        if (hasChroma) {
            int c = stride * frameHeight + (y0 / 2) * stride + (x0 / 2) * 2;
            v = data[c] & 0xff;
            u = data[c + 1] & 0xff;
        }
        double yy = Math.max(0, yv - 16) * 1.164;
        int r = clamp(yy + 1.596 * (v - 128));
        int g = clamp(yy - 0.813 * (v - 128) - 0.391 * (u - 128));
        int b = clamp(yy + 2.018 * (u - 128));
        return 0xff000000 | (r << 16) | (g << 8) | b;
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }

    /** The projective map taking the four points from onto the four points to (x, y pairs). */
    private static double[] homography(double[] from, double[] to) {
        double[][] m = new double[8][9];
        for (int i = 0; i < 4; i++) {
            double x = from[2 * i], y = from[2 * i + 1], u = to[2 * i], v = to[2 * i + 1];
            m[2 * i] = new double[]{x, y, 1, 0, 0, 0, -u * x, -u * y, u};
            m[2 * i + 1] = new double[]{0, 0, 0, x, y, 1, -v * x, -v * y, v};
        }
        for (int col = 0; col < 8; col++) {
            int pivot = col;
            for (int r = col + 1; r < 8; r++) if (Math.abs(m[r][col]) > Math.abs(m[pivot][col])) pivot = r;
            double[] t = m[col]; m[col] = m[pivot]; m[pivot] = t;
            for (int r = 0; r < 8; r++) {
                if (r == col || m[col][col] == 0) continue;
                double f = m[r][col] / m[col][col];
                for (int c = col; c < 9; c++) m[r][c] -= f * m[col][c];
            }
        }
        double[] h = new double[8];
        for (int i = 0; i < 8; i++) h[i] = m[i][8] / m[i][i];
        return h;
    }

    /** Variance of the Laplacian of the grey image: higher is sharper. */
    static float focusScore(byte[] data, int width, int height) {
        double sum = 0;
        double sumSq = 0;
        int n = 0;
        for (int y = 1; y < height - 1; y++) {
            for (int x = 1; x < width - 1; x++) {
                int c = y * width + x;
                int lap = (data[c - 1] & 0xff) + (data[c + 1] & 0xff) + (data[c - width] & 0xff)
                        + (data[c + width] & 0xff) - 4 * (data[c] & 0xff);
                sum += lap;
                sumSq += (double) lap * lap;
                n++;
            }
        }
        if (n == 0) return 0f;
        double mean = sum / n;
        return (float) (sumSq / n - mean * mean);
    }
}
