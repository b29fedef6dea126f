package app.scan.rect;

import points.ResultPoint;

import com.google.zxing.NotFoundException;
import com.google.zxing.common.BitMatrix;

/**
 * <p>
 * Detects a rectangular region in a {@link BitMatrix}.
 * </p>
 *
 */
public final class RectangleDetector {
    private final BitMatrix image;
    private final int height;
    private final int width;

    private final int left;
    private final int right;
    private final int top;
    private final int bottom;

    public RectangleDetector(BitMatrix image) throws NotFoundException {
        // The default start is a square of side 10 centred on the image.
        this(image, 10, image.getWidth() / 2, image.getHeight() / 2);
    }

    public RectangleDetector(BitMatrix image, int initSize, int x, int y)
            throws NotFoundException {
        this.image = image;
        this.height = image.getHeight();
        this.width = image.getWidth();


        // Odd sizes round down: initSize 10 or 11 gives halfsize 5, so the square runs from x-5 to
        // x+5.
        int halfsize = initSize / 2;
        left = x - halfsize;
        right = x + halfsize;
        top = y - halfsize;
        bottom = y + halfsize;

        // The start square must lie fully inside the image.
        if (top < 0 || left < 0 || bottom >= height || right >= width) {
            throw NotFoundException.getNotFoundInstance();
        }
    }

    /**
     * detect passes its corners as bottom-right, bottom-left, top-right, top-left, in that order.
     * Each point moves by one pixel, and the direction depends on whether the first argument lies
     * in the left half of the image.
     */
    private ResultPoint[] expandCorners(ResultPoint bl, ResultPoint tl,
                                        ResultPoint tr, ResultPoint br) {

        float blX = bl.getX();
        float blY = bl.getY();
        float tlX = tl.getX();
        float tlY = tl.getY();
        float trX = tr.getX();
        float trY = tr.getY();
        float brX = br.getX();
        float brY = br.getY();

        if (blX < this.width / 2.0f) {
            ResultPoint[] pointArray = {
                    new ResultPoint(brX - 1, brY + 1), new ResultPoint(tlX + 1, tlY + 1),
                    new ResultPoint(trX - 1, trY - 1), new ResultPoint(blX + 1, blY - 1)};
            return pointArray;

        } else {
            ResultPoint[] pointArray = {
                    new ResultPoint(brX + 1, brY + 1), new ResultPoint(tlX + 1, tlY - 1),
                    new ResultPoint(trX - 1, trY + 1), new ResultPoint(blX - 1, blY - 1)};
            return pointArray;
        }
    }

    private ResultPoint findBlackPoint(float x1, float y1, float x2,
                                       float y2) {
        // The line is sampled once per unit of rounded length, and the end point is excluded. For
        // example, (0,3) to (3,0) has length about 4.24, so dist is 4 and the steps are 0.75 and
        // -0.75. A dist of 0 samples nothing and returns null.
        int dist = MathUtils.round(MathUtils.distance(x1, y1, x2, y2));
        float xStep = (x2 - x1) / dist;
        float yStep = (y2 - y1) / dist;

        for (int i = 0; i < dist; i++) {
            int x = MathUtils.round(x1 + xStep * i);
            int y = MathUtils.round(y1 + yStep * i);
            if (image.get(x, y)) {
                return new ResultPoint(x, y);
            }
        }
        return null;
    }

    /**
     * <p>
     * Grows the start region until none of its borders contains a black point, then
     * looks for a black point near each of the region's corners.
     * </p>
     *
     * @return array of 4 corner points of the detected region, slightly adjusted.
     * @throws NotFoundException if the region leaves the image or a corner has no black point
     */
    public ResultPoint[] detect() throws NotFoundException {

        // Local copies keep the fields as the start square, so detect can run again with the same
        // result.
        int left = this.left;
        int right = this.right;
        int top = this.top;
        int bottom = this.bottom;

        boolean sizeExceeded = false;
        boolean topDone = false;
        boolean rightDone = false;
        boolean bottomDone = false;
        boolean leftDone = false;

        // "Done" flags tell whether a black point was ever found on that border
        boolean found = true;
        // Each pass pushes the right, bottom, left and top sides in that order. Passes repeat
        // until one pass finds no black on any border.
        while (found) {
            found = false;

            boolean rightHasBlack = true;
            // Before a side's first black hit, it keeps moving even over white. After that hit, it
            // stops at the first all-white border.
            while ((rightHasBlack || !rightDone) && right < width) {
                rightHasBlack = hasBlackAlongLine(top, bottom, right, false);
                if (rightHasBlack) {
                    right++;
                    rightDone = true;
                    found = true;
                } else if (!rightDone) {
                    right++;
                }
            }

            // A side reaching the image edge skips the remaining sides and ends in sizeExceeded.
            if (right < width) {
                boolean bottomHasBlack = true;
                while ((bottomHasBlack || !bottomDone) && bottom < height) {
                    bottomHasBlack = hasBlackAlongLine(left, right, bottom, true);
                    if (bottomHasBlack) {
                        bottom++;
                        bottomDone = true;
                        found = true;
                    } else if (!bottomDone) {
                        bottom++;
                    }
                }

                if (bottom < height) {
                    boolean leftHasBlack = true;
                    while ((leftHasBlack || !leftDone) && left >= 0) {
                        leftHasBlack = hasBlackAlongLine(top, bottom, left, false);
                        if (leftHasBlack) {
                            left--;
                            leftDone = true;
                            found = true;
                        } else if (!leftDone) {
                            left--;
                        }
                    }

                    if (left >= 0) {
                        boolean topHasBlack = true;
                        while ((topHasBlack || !topDone) && top >= 0) {
                            topHasBlack = hasBlackAlongLine(left, right, top, true);
                            if (topHasBlack) {
                                top--;
                                found = true;
                                topDone = true;
                            } else if (!topDone) {
                                top--;
                            }
                        }

                        // continue re-tests found; if this pass saw no black, the loop ends
                        // without an error.
                        if (top >= 0) {
                            continue;
                        }
                    }
                }
            }

            // Reached only when some side ran off the image.
            sizeExceeded = true;
            break;
        }


        if (sizeExceeded) {
            throw NotFoundException.getNotFoundInstance();
        }

        // This is the width of the region; it also bounds the corner scans that run along the
        // vertical extent.
        int maxSize = right - left;

        ResultPoint z = null;
        // near the bottom-left corner
        for (int i = 1; i < maxSize; i++) {
            // Diagonal i cuts off the corner at distance i, so the first hit is the black pixel
            // nearest the corner along these diagonals.
            z = findBlackPoint(left, bottom - i, left + i, bottom);
            if (z != null) {
                break;
            }
        }

        // No black pixel within maxSize diagonals of a corner fails the whole detection.
        if (z == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint t = null;
        // near the top-left corner
        for (int i = 1; i < maxSize; i++) {
            t = findBlackPoint(left, top + i, left + i, top);
            if (t != null) {
                break;
            }
        }

        if (t == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint x = null;
        // near the top-right corner
        for (int i = 1; i < maxSize; i++) {
            x = findBlackPoint(right, top + i, right - i, top);
            if (x != null) {
                break;
            }
        }

        if (x == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        ResultPoint y = null;
        // near the bottom-right corner
        for (int i = 1; i < maxSize; i++) {
            y = findBlackPoint(right, bottom - i, right - i, bottom);
            if (y != null) {
                break;
            }
        }

        if (y == null) {
            throw NotFoundException.getNotFoundInstance();
        }

        return expandCorners(y, z, x, t);
    }

    /**
     * <p>
     * Search the image along one axis, given start and end points and whether it is
     * horizontal or vertical.
     * </p>
     *
     * @param start      - starting point
     * @param end        - ending point
     * @param fixed      - coordinate held constant
     * @param horizontal - true to search along x, false to search along y
     * @return boolean indicating whether any black space with the given coordinates was found
     */
    private boolean hasBlackAlongLine(int start, int end, int fixed,
                                      boolean horizontal) {
        // Horizontal varies x at a fixed y; vertical varies y at a fixed x.
        if (horizontal) {
            return hasBlackAlongX(start, end, fixed);
        }

        return hasBlackAlongY(start, end, fixed);
    }

    /**
     * <p>
     * Check along Y axis.
     * </p>
     *
     * @param start - starting y
     * @param end   - ending y
     * @param x     - x coordinate to hold constant
     * @return boolean indicating whether or not a black point was found
     */
    private boolean hasBlackAlongY(int start, int end, int x) {
        // checks along Y
        for (int y = start; y <= end; y++) {

            // Both ends are inclusive, so end itself is checked.
            if (image.get(x, y)) {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Check along X axis.
     * </p>
     *
     * @param start - starting x
     * @param end   - ending x
     * @param y     - y coordinate to hold constant
     * @return boolean indicating whether or not a black point was found
     */
    private boolean hasBlackAlongX(int start, int end, int y) {
        // checks along X
        for (int x = start; x <= end; x++) {

            if (image.get(x, y)) {
                return true;
            }
        }
        return false;
    }
}
