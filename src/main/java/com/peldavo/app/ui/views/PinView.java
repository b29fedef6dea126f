/*
 * Row of circle images for PIN entry, with the first circles drawn filled. setMaxCharacters
 * rebuilds the row with one circle per slot, and setCharacters and setFilledResource repaint it.
 * Until setMaxCharacters is called the maximum is 0, so the repaint loops do nothing.
 */
package com.peldavo.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrilin.R;

/**
 * This view shows PIN views
 * Filled, unfilled
 */
public class PinView extends LinearLayout {

    private int characters;
    private int maxCharacters;
    private int filledResource = R.drawable.pin_circle_filled;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalOrientation();
    }

    private void addPinViews() {
        Context context = getContext();
        // Clearing first keeps the child count equal to maxCharacters when the maximum changes.
        removeAllViews();
        for (int i = 0; i < maxCharacters; i++) {
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(R.drawable.pin_circle_empty);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            if (i != 0) {
                // Every circle but the first gets a left margin, so gaps appear only between
                // circles.
                layoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.pin_circle_inner_margin);
            }
            addView(imageView, layoutParams);
        }
    }

    private void setHorizontalOrientation() {
        setOrientation(HORIZONTAL);
    }

    private void refreshPinViews() {
        for (int i = 0; i < maxCharacters; i++) {
            // The cast relies on the children being only the ImageViews added by addPinViews.
            ImageView imageView = (ImageView) getChildAt(i);
            // Example: with maxCharacters 4 and characters 2, circles 0 and 1 are filled and 2 and
            // 3 empty; a count above the maximum fills all, zero or less fills none.
            int resource = i < characters ? filledResource : R.drawable.pin_circle_empty;
            imageView.setImageResource(resource);
        }
    }

    // API

    public void setCharacters(int characters) {
        this.characters = characters;
        refreshPinViews();
    }

    public void setFilledResource(int filledResourceId) {
        this.filledResource = filledResourceId;
        refreshPinViews();
    }

    public void setMaxCharacters(int characters) {
        this.maxCharacters = characters;
        addPinViews();
        refreshPinViews();
    }
}
