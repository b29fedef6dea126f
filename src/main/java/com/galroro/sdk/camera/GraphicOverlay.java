package com.galroro.sdk.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A view which renders a series of custom graphics to be overlaid on top of an associated preview
 * (i.e., the camera preview). The creator can add graphics objects, update the objects, and remove
 * them, triggering the appropriate drawing and invalidation within the view.
 *
 * <p>Supports scaling and mirroring of the graphics relative the camera's preview properties. The
 * idea is that detection items are expressed in terms of a preview size, but need to be scaled up
 * to the full view size, and also mirrored in the case of the front-facing camera.
 *
 * <p>Associated {@link Graphic} items should use the following methods to convert to view
 * coordinates for the graphics that are drawn:
 *
 * <ol>
 * <li>{@link Graphic#scaleX(float)} and {@link Graphic#scaleY(float)} adjust the size of the
 * supplied value from the preview scale to the view scale.
 * <li>{@link Graphic#translateX(float)} and {@link Graphic#translateY(float)} adjust the
 * coordinate from the preview's coordinate system to the view coordinate system.
 * </ol>
 */
public class GraphicOverlay extends View {
  /**
   * Guards graphics, firstGraphic, preview size and facing. postInvalidate runs outside it so
   * callers on any thread never hold the lock while requesting a redraw.
   */
  public final Object lock = new Object();
  public int previewWidth;
  /**
   * Stays 1.0 until onDraw sees a non-zero preview size.
   */
  public float scaleX = 1.0f;
  public int previewHeight;
  public float scaleY = 1.0f;
  public int facing = 0;
  /**
   * A set: equal graphics are stored once and draw order is unspecified.
   */
  public Set<Graphic> graphics = new HashSet<>();

  /**
   * First graphic added since the last clear. Once it is removed this stays null until the next
   * add, even if other graphics remain.
   */
  public Graphic firstGraphic;

  /**
   * Base class for a custom graphics object to be rendered within the graphic overlay. Subclass
   * this and implement the {@link Graphic#draw(Canvas)} method to define the
   * graphics element. Add instances to the overlay using {@link GraphicOverlay#add(Graphic)}.
   */
  public abstract static class Graphic {
    public GraphicOverlay overlay;

    public Graphic(GraphicOverlay overlay) {
      this.overlay = overlay;
    }

    /**
     * Draw the graphic on the supplied canvas. Drawing should use the following methods to
     * convert to view coordinates for the graphics that are drawn:
     * <ol>
     * <li>{@link Graphic#scaleX(float)} and {@link Graphic#scaleY(float)} adjust the size of
     * the supplied value from the preview scale to the view scale.
     * <li>{@link Graphic#translateX(float)} and {@link Graphic#translateY(float)} adjust the
     * coordinate from the preview's coordinate system to the view coordinate system.
     * </ol>
     *
     * @param canvas drawing canvas
     */
    public abstract void draw(Canvas canvas);

    /**
     * Adjusts a horizontal value of the supplied value from the preview scale to the view
     * scale.
     */
    public float scaleX(float horizontal) {
      return horizontal * overlay.scaleX;
    }

    /**
     * Adjusts a vertical value of the supplied value from the preview scale to the view scale.
     */
    public float scaleY(float vertical) {
      return vertical * overlay.scaleY;
    }

    /**
     * Adjusts the x coordinate from the preview's coordinate system to the view coordinate
     * system.
     */
    public float translateX(float x) {
      // facing 1 mirrors the x coordinate
      if (overlay.facing == 1) {
        // Mirrors horizontally. With a 1080 px view and scaleX 2.25, x = 100 maps to 1080 - 225 =
        // 855.
        return overlay.getWidth() - scaleX(x);
      } else {
        return scaleX(x);
      }
    }

    /**
     * Adjusts the y coordinate from the preview's coordinate system to the view coordinate
     * system.
     */
    public float translateY(float y) {
      return scaleY(y);
    }

    public void invalidateOverlay() {
      overlay.postInvalidate();
    }
  }

  public GraphicOverlay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Removes all graphics from the overlay.
   */
  public void clear() {
    synchronized (lock) {
      graphics.clear();
      firstGraphic = null;
    }
    postInvalidate();
  }

  /**
   * Adds a graphic to the overlay.
   */
  public void add(Graphic graphic) {
    synchronized (lock) {
      graphics.add(graphic);
      if (firstGraphic == null) {
        firstGraphic = graphic;
      }
    }
    postInvalidate();
  }

  /**
   * Removes a graphic from the overlay.
   */
  public void remove(Graphic graphic) {
    synchronized (lock) {
      graphics.remove(graphic);
      // Matched with equals, the same test the set uses.
      if (firstGraphic != null && firstGraphic.equals(graphic)) {
        firstGraphic = null;
      }
    }
    postInvalidate();
  }

  /**
   * Sets the camera attributes for size and facing direction, which informs how to transform image
   * coordinates later.
   */
  public void setCameraInfo(int previewWidth, int previewHeight, int facing) {
    synchronized (lock) {
      this.previewWidth = previewWidth;
      this.previewHeight = previewHeight;
      this.facing = facing;
    }
    postInvalidate();
  }

  /**
   * Read under the lock so a caller on another thread sees the latest value.
   */
  public Graphic getFirstGraphic() {
    synchronized (lock) {
      return firstGraphic;
    }
  }

  /**
   * Draws the overlay with its associated graphic objects.
   */
  @Override
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    synchronized (lock) {
      // A zero preview size would divide by zero, so the previous scale is kept, e.g. 1080 / 480 =
      // 2.25.
      if ((previewWidth != 0)
          && (previewHeight != 0)) {
        scaleX = (float) getWidth() / (float) previewWidth;
        scaleY = (float) getHeight() / (float) previewHeight;
      }

      // Drawn while holding the lock. A draw that adds or removes graphics on this thread would
      // modify the set mid-iteration.
      for (Graphic graphic : graphics) {
        graphic.draw(canvas);
      }
    }
  }
}
