/*
 * Shows up to two buttons for the unlock methods other than the current one and reports the tapped
 * method to a listener. setUnlockMethods stores the enabled set and the current method and rebinds
 * the buttons. setOnUnlockVariantSelectListener must be called before any button is clicked. Built
 * in code, the view uses the dialog layout. Inflated from XML, it uses the plain layout unless the
 * boolean at index 1 of the styleable array is true, and index 0 can override the button text
 * colour.
 */
package com.peldavo.app.ui.applock;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.calrilin.R;
import com.peldavo.app.data.AppLockManagerImpl;
import com.peldavo.core.common.model.Profile;

import app.di.StyleableAttrs;
import app.status.SessionManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UnlockVariantsLayout extends FrameLayout {
    private Button leftButton;
    private Button rightButton;

    private Set<AppLockMethod> availableMethods;
    private AppLockMethod currentMethod;

    private UnlockVariantSelectListener selectListener;

    public UnlockVariantsLayout(Context context) {
        super(context);
        initViews(null);
    }

    public UnlockVariantsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public void setUnlockMethods(Set<AppLockMethod> availableMethods, AppLockMethod currentMethod) {
        this.availableMethods = availableMethods;
        this.currentMethod = currentMethod;
        updateVariantButtons();
    }

    public void setOnUnlockVariantSelectListener(UnlockVariantSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private void initViews(AttributeSet attrs) {
        boolean useDialogLayout = true;
        int buttonTextColor = androidx.core.content.ContextCompat.getColor(getContext(), R.color.folio_bui_text_blue);

        if (attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, StyleableAttrs.searchViewAttrs);

            useDialogLayout = attributes.getBoolean(1, false);
            buttonTextColor = attributes.getColor(0, buttonTextColor);

            attributes.recycle();
        }

        int layoutRes = useDialogLayout ? R.layout.layout_unlock_variants_dialog : R.layout.layout_unlock_variants;
        inflate(getContext(), layoutRes, this);

        leftButton = findViewById(R.id.button_unlock_variant_left);
        rightButton = findViewById(R.id.button_unlock_variant_right);

        leftButton.setTextColor(buttonTextColor);
        rightButton.setTextColor(buttonTextColor);
    }

    private void updateVariantButtons() {
        // Copied so that removing currentMethod leaves the caller's set untouched; removing a
        // method that is not in the set does nothing.
        Set<AppLockMethod> methods = new HashSet<>(availableMethods);

        methods.remove(currentMethod);

        List<AppLockMethod> sortedMethods = AppLockManagerImpl.sortLockMethods(methods);

        // Reversing changes the list in place, so sortLockMethods must return a modifiable list.
        // If sorting gives [FACE, PIN], the right button gets PIN and the left button gets FACE.
        Collections.reverse(sortedMethods);

        if (sortedMethods.size() > 0) {
            AppLockMethod firstMethod = sortedMethods.get(0);
            bindVariantButton(rightButton, firstMethod);
        } else {
            rightButton.setVisibility(View.GONE);
        }

        // A third alternative, possible only when currentMethod is not in the set, is dropped.
        if (sortedMethods.size() > 1) {
            AppLockMethod secondMethod = sortedMethods.get(1);
            bindVariantButton(leftButton, secondMethod);
        } else {
            leftButton.setVisibility(View.GONE);
        }
    }

    private void bindVariantButton(Button button, final AppLockMethod method) {
        Profile profile = SessionManager.getInstance().getProfile();
        // FACE is hidden as INVISIBLE, which keeps its space, only when a profile exists and has
        // no face; with no profile the button is shown.
        if (profile != null && !profile.hasFace() && method == AppLockMethod.FACE) {
            button.setVisibility(INVISIBLE);
            return;
        }

        // Set explicitly because a rebind may follow an earlier one that hid this button.
        button.setVisibility(VISIBLE);
        button.setText(getMethodLabelRes(method));
        button.setOnClickListener((view) -> this.onVariantClicked(method, view));
    }

    private void onVariantClicked(AppLockMethod method, View view) {
        selectListener.onVariantSelected(method);
    }

    private int getMethodLabelRes(AppLockMethod method) {
        switch (method) {
            case FACE:
                return R.string.unlock_button_use_face_matching;
            case PIN:
                return R.string.unlock_button_use_pin;
            case FINGERPRINT:
                return R.string.unlock_button_use_fingerprint;
            default:
                // Reached only if a new constant is added without a label here.
                throw new IllegalArgumentException("Unknown app lock method: " + method.toString());
        }
    }

    public interface UnlockVariantSelectListener {
        void onVariantSelected(AppLockMethod method);
    }
}
