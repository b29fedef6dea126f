/*
 * Gives typed access to the PIN tutorial screen's start button under a LinearLayout root. bind
 * checks four ids in order: the start button, two texts and an image. It returns a binding only
 * when all exist and otherwise throws with the first missing id. inflate builds the fixed layout
 * and binds it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class PinTutorialBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button startButton;

    /**
     * Receives all four found views but keeps only the start button as a field. The texts and the
     * image can be reached only by looking them up on the root.
     */
    private PinTutorialBinding(@NonNull LinearLayout rootView, @NonNull Button startButton,
                               @NonNull TextView tutorialDescription,
                               @NonNull ImageView tutorialImage, @NonNull TextView tutorialTitle) {
        this.rootView = rootView;
        this.startButton = startButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static PinTutorialBinding bind(@NonNull View rootView) {

            // id is moved forward before each lookup, so when, for example, the image is absent,
            // the throw reports the image_photo id.
            int id = R.id.button_start;
            Button buttonStart = ViewBindings.findChildViewById(rootView, R.id.button_start);
            if (buttonStart != null) {
                id = R.id.description_text;
                TextView descriptionText = ViewBindings.findChildViewById(rootView, R.id.description_text);
                if (descriptionText != null) {
                    id = R.id.image_photo;
                    ImageView imagePhoto = ViewBindings.findChildViewById(rootView, R.id.image_photo);
                    if (imagePhoto != null) {
                        id = R.id.text_header_description;
                        TextView textHeaderDescription = ViewBindings.findChildViewById(rootView, R.id.text_header_description);
                        if (textHeaderDescription != null) {
                            return new PinTutorialBinding((LinearLayout) rootView, buttonStart, descriptionText, imagePhoto, textHeaderDescription);
                        }
                    }
                }
            }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PinTutorialBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // parent must be non-null when attachToParent is true, because the view is added to it by
        // hand after inflation.
        View root = inflater.inflate(R.layout.fragment_pin_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
