/*
 * Gives the document info screen its views in one object. inflate builds activity_document_info
 * with no parent, and the private constructor looks each child up by id. No bind method exists, so
 * the binding can only be made by inflating a fresh layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calrilin.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of activity_document_info (the document info screen); the root frame is the
 * snackbar anchor.
 */
public final class DocumentInfoBinding {

    @NonNull private final FrameLayout rootView;
    @NonNull public final View snackbarAnchor;
    @NonNull public final ImageView backButton;
    @NonNull public final ImageView thumbnail;
    @NonNull public final TextView titleText;
    @NonNull public final TextView updatedDate;
    @NonNull public final TabLayout tabLayout;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final Button primaryButton;
    @NonNull public final Button secondaryButton;

    private DocumentInfoBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
        // The anchor is the root frame itself, so snackbarAnchor and getRoot return the same view.
        this.snackbarAnchor = rootView;
        // These lookups are not checked, so a view absent from the layout leaves its field null,
        // and that shows only when the field is first used.
        this.backButton = rootView.findViewById(R.id.backButton);
        this.thumbnail = rootView.findViewById(R.id.thumbnail);
        this.titleText = rootView.findViewById(R.id.titleText);
        this.updatedDate = rootView.findViewById(R.id.updatedDate);
        this.tabLayout = rootView.findViewById(R.id.tabLayout);
        this.recyclerView = rootView.findViewById(R.id.recyclerView);
        this.primaryButton = rootView.findViewById(R.id.primaryButton);
        this.secondaryButton = rootView.findViewById(R.id.secondaryButton);
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DocumentInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a container; the cast requires
        // the layout's root to be a FrameLayout.
        return new DocumentInfoBinding((FrameLayout) inflater.inflate(R.layout.activity_document_info, null, false));
    }
}
