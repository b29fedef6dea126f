/*
 * A straightened document image held as packed ARGB pixels together with its width and height.
 */
package com.peldavo.utils;

public class RectifiedImage {
    public final int[] contents;
    public final int width;
    public final int height;

    public RectifiedImage(int[] contents, int width, int height) {
        this.contents = contents;
        this.width = width;
        this.height = height;
    }
}
