package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

/**
 * Binds a row of two buttons. The root LinearLayout is itself the buttons view, and it is exposed
 * as the public requestsBottomSheetLayout field.
 */
public final class DialogButtonsBinding {
  private DialogButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonDelete, @NonNull LinearLayout buttons) {
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    // bind passes the same root object for both rootView and buttons; the bottom sheet is that root.
    this.requestsBottomSheetLayout = buttons;
  }

  @NonNull
  public static DialogButtonsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buttonCancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.buttonDelete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      // The root takes the place of a child lookup. If the root is not a LinearLayout, this cast
      // throws ClassCastException rather than the missing-view error.
      LinearLayout buttons = (LinearLayout) rootView;

      return new DialogButtonsBinding((LinearLayout) rootView, buttonCancel, buttonDelete,
          buttons);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDelete;

  @NonNull
  public final LinearLayout requestsBottomSheetLayout;
}
