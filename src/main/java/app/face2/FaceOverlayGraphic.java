/*
 * Draws a detected face's landmarks as filled dots on a camera GraphicOverlay, converting image
 * coordinates to view coordinates with the inherited translate and scale helpers. setFace
 * publishes the newest face through a volatile field and invalidates the overlay. draw copies that
 * field into a local once, so one frame uses a single face even if setFace runs meanwhile; with no
 * face set, nothing is drawn. Dot colour and radius are read from resources once, in the
 * constructor.
 */
package app.face2;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;

import com.galroro.sdk.camera.GraphicOverlay;

import app.face.FaceInfo;
import app.facecapture.ColorRes;
import app.facecapture.DimenRes;

public class FaceOverlayGraphic extends GraphicOverlay.Graphic {

    public Paint paint;
    public float radius;
    public volatile FaceInfo face;

    public RectF toScreenRect(FaceInfo faceInfo) {
        // Example: center (100, 80), width 40, height 60 gives a rect around translated point
        // (100, 80), with half-extents scaleX(20) and scaleY(30).
        float x = translateX(faceInfo.getCenter().x);
        float y = translateY(faceInfo.getCenter().y);
        float xOffset = scaleX(faceInfo.getWidth() / 2.0f);
        float yOffset = scaleY(faceInfo.getHeight() / 2.0f);
        return new RectF(x - xOffset, y - yOffset, x + xOffset, y + yOffset);
    }

    public PointF translatePoint(PointF pointF) {
        return new PointF(translateX(pointF.x), translateY(pointF.y));
    }

    public FaceOverlayGraphic(GraphicOverlay overlay) {
        super(overlay);

        final Resources resources = overlay.getContext().getResources();
        paint = new Paint();
        paint.setColor(resources.getColor(ColorRes.faceDot));
        paint.setStyle(Paint.Style.FILL);
        radius = (float) resources.getDimensionPixelSize(DimenRes.faceDotRadius);
    }

    public void setFace(FaceInfo newFace) {
        this.face = newFace;
        invalidateOverlay();
    }

    @Override
    public void draw(final Canvas canvas) {
        final FaceInfo face = this.face;

        if (face == null) {
            return;
        }

        // Each landmark is translated but not scaled, and radius is in screen pixels, so dot size
        // does not follow the overlay scale.
        for (PointF landmark : face.getLandmarks()) {
            canvas.drawCircle(translateX(landmark.x), translateY(landmark.y), radius, paint);
        }

    }

}
