/*
 * Holds a list of Shape drawers and paints them in order on each draw. setShapes turns every spec
 * in a ShapeSet into a drawer sized to the view's current width and height, which are zero before
 * layout. It then swaps the list in one assignment and posts a redraw; postInvalidate allows that
 * call from outside the UI thread.
 */
package com.jallelor.sdk.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.jallelor.sdk.scene.shapes.ShapeSet;
import com.jallelor.sdk.scene.shapes.spec.ShapeSpec;
import com.jallelor.sdk.render.shapes.Shape;

import java.util.ArrayList;

public class ShapesView extends View {
    private ArrayList<Shape> shapeDrawers = new ArrayList<>();

    public ShapesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (Shape shapeDrawer : shapeDrawers)
            shapeDrawer.draw(canvas);
    }

    public void setShapes(ShapeSet shapes) {
        ArrayList<Shape> shapeDrawers = new ArrayList<>();
        for (ShapeSpec shape : shapes.getShapes())
            shapeDrawers.add(Shape.create(shape, getWidth(), getHeight()));
        this.shapeDrawers = shapeDrawers;
        postInvalidate();
    }
}
