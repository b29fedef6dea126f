/*
 * Shows a placeholder for an empty list: an icon, a title, a hint and a button. The constructor
 * inflates the layout into this frame, looks up the four children, then fills them from XML
 * attributes; the setters change the listener, icon or hint afterwards.
 */
package com.peldavo.app.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrilin.R;

import app.di.StyleableAttrs;

/**
 * View for empty dataset
 *
 */
public class EmptyItemsView extends FrameLayout {

    private ImageView iconView;
    private TextView titleView;
    private TextView hintView;
    private Button button;

    public EmptyItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Resolved against the theme with no default style; the array is read by index below and
        // is recycled in the finally block even if a read throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.toolbarAttrs, 0, 0);

        // Inflation must precede the findViewById calls, since the children exist only once the
        // layout is attached to this frame.
        inflateLayout();

        titleView = (TextView) findViewById(R.id.title);
        hintView = (TextView) findViewById(R.id.hint);
        iconView = (ImageView) findViewById(R.id.icon);
        button = (Button) findViewById(R.id.button);

        try {
            // Index 3 holds the title; the title view is made visible only when a title is given,
            // otherwise it keeps the layout's visibility.
            String title = ta.getString(3);
            if (title != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            }

            String hint = ta.getString(1);
            if (hint != null) hintView.setText(hint);

            Drawable icon = ta.getDrawable(2);
            if (icon != null) iconView.setImageDrawable(icon);

            // Index 0 holds the button caption; the button is shown only when a caption is given.
            String buttonTitle = ta.getString(0);
            if (buttonTitle != null) {
                button.setText(buttonTitle);
                button.setVisibility(View.VISIBLE);
            }
        } finally {
            ta.recycle();
        }
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.empty_items, this);
    }

    public void setButtonClickListener(OnClickListener clickListener) {
        button.setOnClickListener(clickListener);
    }

    public void setIconDrawable(Drawable resource) {
        iconView.setImageDrawable(resource);
    }

    public void setMessage(String message) {
        hintView.setText(message);
    }
}
