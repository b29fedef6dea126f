/*
 * Text field that swallows the Back key before the input method sees it and reports each Back
 * press to an optional listener instead.
 */
package com.peldavo.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that is able to handle keyboard hide
 *
 */
public class KeyboardHoldEditText extends AppCompatEditText {

    private OnBackButtonClickListener backButtonListener;

    public KeyboardHoldEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the down event calls the listener, so one press produces one callback even
            // though the up event also arrives.
            if (event.getAction() == KeyEvent.ACTION_DOWN && backButtonListener != null) {
                backButtonListener.onBackButtonClick();
            }

            // Back is consumed for both down and up, with or without a listener; other keys return
            // false and go on to the input method.
            return true;
        }

        return false;
    }

    public void setOnBackButtonClickListener(OnBackButtonClickListener backButtonListener) {
        this.backButtonListener = backButtonListener;
    }

    public interface  OnBackButtonClickListener {
        void onBackButtonClick();
    }
}
