/*
 * Corner-detection result; null input to getDocumentCornersScore yields score -1.0 and null
 * corners.
 */
package com.peldavo.utils;

public class RectificationParams {
    public final double cornersScore;
    public final int[] corners;

    public RectificationParams(double cornersScore, int[] corners) {
        this.cornersScore = cornersScore;
        this.corners = corners;
    }
}
