/*
 * Binds fragment_document_steps, whose request detail and dialog buttons are included layouts with
 * bindings of their own. bind finds the three children in turn, wraps the two included ones in
 * RequestDetailBinding and DialogButtonsBinding, and keeps the scrim as a plain view. inflate
 * builds the layout and then calls bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

/**
 * View binding of fragment_document_steps (BaseDocumentStepsFragment): the request detail, the
 * scrim over it and the bottom sheet's buttons.
 */
public final class FragmentBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RequestDetailBinding requestDetail;

  @NonNull
  public final View scrim;

  @NonNull
  public final DialogButtonsBinding dialogButtons;

  private FragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RequestDetailBinding requestDetail, @NonNull View scrim,
      @NonNull DialogButtonsBinding dialogButtons) {
    this.rootView = rootView;
    this.requestDetail = requestDetail;
    this.scrim = scrim;
    this.dialogButtons = dialogButtons;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind gets its root and not the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_document_steps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so a failed lookup that jumps out of the labelled
    // block reports the right name; for example, a missing scrim leaves id at R.id.scrim.
    int id;
    missingId: {
      id = R.id.requestDetail;
      View requestDetail = ViewBindings.findChildViewById(rootView, id);
      if (requestDetail == null) {
        break missingId;
      }
      // The included layout is bound as soon as it is found, before the later children are looked
      // up.
      RequestDetailBinding bindingRequestDetail = RequestDetailBinding.bind(requestDetail);

      id = R.id.scrim;
      View scrim = ViewBindings.findChildViewById(rootView, id);
      if (scrim == null) {
        break missingId;
      }

      id = R.id.dialogButtons;
      View dialogButtons = ViewBindings.findChildViewById(rootView, id);
      if (dialogButtons == null) {
        break missingId;
      }
      DialogButtonsBinding bindingDialogButtons = DialogButtonsBinding.bind(dialogButtons);

      // This line is reached only when all three children exist; leaving the block by break means
      // one was missing.
      return new FragmentBinding((CoordinatorLayout) rootView, bindingRequestDetail, scrim,
          bindingDialogButtons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
