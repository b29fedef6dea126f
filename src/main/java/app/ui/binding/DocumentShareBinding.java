/*
 * Gives typed access to the share screen's views, a button and a RecyclerView, under a
 * LinearLayout root. inflate builds the fixed layout resource and passes it to bind. bind finds
 * each required child by id in a fixed order and returns a new binding only when all are present;
 * otherwise it throws naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.galroro.sdk.baseui.view.FolioToolbar;
import com.calrilin.R;

public final class DocumentShareBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button shareButton;

    @NonNull
    public final RecyclerView recyclerView;

    private DocumentShareBinding(@NonNull LinearLayout rootView, @NonNull Button shareButton,
                                 @NonNull FolioToolbar toolbar, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.shareButton = shareButton;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }


    @NonNull
    public static DocumentShareBinding bind(@NonNull View rootView) {

            // id is updated before each lookup, so a failed null check leaves it at the absent
            // view. For example, it holds the toolbar id when the button exists but the toolbar
            // does not.
            int id = R.id.buttonShare;
            Button buttonShare = ViewBindings.findChildViewById(rootView, R.id.buttonShare);
            if (buttonShare != null) {
                id = R.id.folio_bui_toolbar;
                FolioToolbar folioBuiToolbar = ViewBindings.findChildViewById(rootView, R.id.folio_bui_toolbar);
                if (folioBuiToolbar != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recyclerView);
                    if (recyclerView != null) {
                        return new DocumentShareBinding((LinearLayout) rootView, buttonShare, folioBuiToolbar, recyclerView);
                    }
                }
            }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DocumentShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attachToParent is true, parent must be non-null, because the view is added to it by
        // hand after inflation.
        View root = inflater.inflate(R.layout.fragment_document_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

}
