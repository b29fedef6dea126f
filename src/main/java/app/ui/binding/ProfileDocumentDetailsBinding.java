/*
 * Gives typed access to the document details screen, whose root is an overscroll layout holding a
 * background, a coordinator layout and a recycler view. bind looks up eight child ids in a fixed
 * order and takes the root itself as the overscroll view. It returns a binding only when every
 * child is present; otherwise it throws naming the first missing id. inflate builds the fixed
 * layout and runs bind on it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.OverScrollRecyclerView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.views.OverscrollRelativeLayout;

public final class ProfileDocumentDetailsBinding {

    @NonNull
    private final OverscrollRelativeLayout rootView;

    @NonNull
    public final RelativeLayout backgroundView;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final OverScrollRecyclerView overScrollRecyclerView;

    /**
     * Never a separate child: bind assigns the root here, so getRoot and this field return the
     * same instance.
     */
    @NonNull
    public final OverscrollRelativeLayout overscrollView;

    /**
     * The three buttons, the toolbar layout and the text view are required by bind but not stored.
     * Only the background, coordinator, recycler view and overscroll view are exposed.
     */
    private ProfileDocumentDetailsBinding(@NonNull OverscrollRelativeLayout rootView,
                                          @NonNull RelativeLayout backgroundView,
                                          @NonNull Button closeEditButton, @NonNull Button doneButton,
                                          @NonNull ImageButton moreButton,
                                          @NonNull CoordinatorLayout coordinatorLayout,
                                          @NonNull OverScrollRecyclerView overScrollRecyclerView,
                                          @NonNull OverscrollRelativeLayout overscrollView,
                                          @NonNull ConstraintLayout toolbarLayout,
                                          @NonNull TextView verifiedByFolio) {
        this.rootView = rootView;
        this.backgroundView = backgroundView;
        this.coordinatorLayout = coordinatorLayout;
        this.overScrollRecyclerView = overScrollRecyclerView;
        this.overscrollView = overscrollView;
    }

    @NonNull
    public OverscrollRelativeLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static ProfileDocumentDetailsBinding bind(@NonNull View rootView) {

            // id follows each lookup, so the throw reports the first absent child. For example, it
            // reports button_done when the background and close button exist but the done button
            // does not.
            int id = R.id.backgroundView;
            RelativeLayout backgroundView = ViewBindings.findChildViewById(rootView, R.id.backgroundView);
            if (backgroundView != null) {
                id = R.id.button_close_edit;
                Button buttonCloseEdit = ViewBindings.findChildViewById(rootView, R.id.button_close_edit);
                if (buttonCloseEdit != null) {
                    id = R.id.button_done;
                    Button buttonDone = ViewBindings.findChildViewById(rootView, R.id.button_done);
                    if (buttonDone != null) {
                        id = R.id.button_more;
                        ImageButton buttonMore = ViewBindings.findChildViewById(rootView, R.id.button_more);
                        if (buttonMore != null) {
                            id = R.id.coordinatorLayout;
                            CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, R.id.coordinatorLayout);
                            if (coordinatorLayout != null) {
                                id = R.id.overScrollRecyclerView;
                                OverScrollRecyclerView overScrollRecyclerView = ViewBindings.findChildViewById(rootView, R.id.overScrollRecyclerView);
                                if (overScrollRecyclerView != null) {
                                    // The root view itself serves as the overscroll view.
                                    OverscrollRelativeLayout overscrollView = (OverscrollRelativeLayout) rootView;

                                    id = R.id.toolbar_layout;
                                    ConstraintLayout toolbarLayout = ViewBindings.findChildViewById(rootView, R.id.toolbar_layout);
                                    if (toolbarLayout != null) {
                                        id = R.id.verifiedByFolio;
                                        TextView verifiedByFolio = ViewBindings.findChildViewById(rootView, R.id.verifiedByFolio);
                                        if (verifiedByFolio != null) {
                                            // The root is cast twice, here and just above, and
                                            // both casts yield the same object.
                                            return new ProfileDocumentDetailsBinding((OverscrollRelativeLayout) rootView, backgroundView, buttonCloseEdit, buttonDone, buttonMore, coordinatorLayout, overScrollRecyclerView, overscrollView, toolbarLayout, verifiedByFolio);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        // Reached only after a null lookup; the int id is turned into its resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileDocumentDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        // Inflated unattached, then added to parent only on request; parent must be non-null in
        // that case.
        View root = inflater.inflate(R.layout.fragment_profile_document_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
