/*
 * Gives typed access to one registration tutorial step: a title and a message text, a continue
 * button and an image under a ConstraintLayout root. bind requires six child ids in a fixed order,
 * including a bottom view and a space view. It returns a binding only when all are found;
 * otherwise it throws naming the first missing id. inflate builds the fixed layout and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class RegistrationTutorialStepBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView bottomTextMessage;

    @NonNull
    public final TextView bottomTextTitle;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final ImageView tutorialImage;

    /**
     * bottomView and spaceView are checked by bind and passed in, but they are not kept as fields.
     */
    private RegistrationTutorialStepBinding(@NonNull ConstraintLayout rootView,
                                            @NonNull TextView bottomTextMessage,
                                            @NonNull TextView bottomTextTitle, @NonNull View bottomView,
                                            @NonNull Button continueButton,
                                            @NonNull ImageView tutorialImage, @NonNull View spaceView) {
        this.rootView = rootView;
        this.bottomTextMessage = bottomTextMessage;
        this.bottomTextTitle = bottomTextTitle;
        this.continueButton = continueButton;
        this.tutorialImage = tutorialImage;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static RegistrationTutorialStepBinding bind(@NonNull View rootView) {

            // id is set before each lookup. If bottom_view is the first absent child, for example,
            // id stays at that id and the message names it.
            int id = R.id.bottom_text_message;
            TextView bottomTextMessage = ViewBindings.findChildViewById(rootView, R.id.bottom_text_message);
            if (bottomTextMessage != null) {
                id = R.id.bottom_text_title;
                TextView bottomTextTitle = ViewBindings.findChildViewById(rootView, R.id.bottom_text_title);
                if (bottomTextTitle != null) {
                    id = R.id.bottom_view;
                    View bottomView = ViewBindings.findChildViewById(rootView, R.id.bottom_view);
                    if (bottomView != null) {
                        id = R.id.button_continue;
                        Button buttonContinue = ViewBindings.findChildViewById(rootView, R.id.button_continue);
                        if (buttonContinue != null) {
                            id = R.id.image_tutorial_view;
                            ImageView imageTutorialView = ViewBindings.findChildViewById(rootView, R.id.image_tutorial_view);
                            if (imageTutorialView != null) {
                                id = R.id.spaceView;
                                View spaceView = ViewBindings.findChildViewById(rootView, R.id.spaceView);
                                if (spaceView != null) {
                                    // The root must be a ConstraintLayout; another type throws
                                    // ClassCastException here, not the missing-view exception.
                                    return new RegistrationTutorialStepBinding((ConstraintLayout) rootView, bottomTextMessage, bottomTextTitle, bottomView, buttonContinue, imageTutorialView, spaceView);
                                }
                            }
                        }
                    }
                }
            }

        // getResourceName turns the int id into its qualified resource name so the message is
        // readable. The exception thrown here is always a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RegistrationTutorialStepBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params. When attachToParent is true
        // the view is added by hand, and parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_registration_tutorial_step, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
