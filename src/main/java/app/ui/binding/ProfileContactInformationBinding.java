/*
 * Collects typed references to the views under the LinearLayout root of
 * layout_profile_contact_information: text views, image views, a LinearLayout, a FrameLayout, a
 * MaterialProgressBar and a RequirementsView. inflate builds the tree and passes its root to bind.
 * bind searches thirteen child ids in a fixed order and constructs the holder only when every one
 * is found. The first absent id stops the search and is reported by resource name in a
 * NullPointerException, so later ids are never checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.main.requests.RequirementsView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ProfileContactInformationBinding {
  private ProfileContactInformationBinding(@NonNull LinearLayout rootView,
      @NonNull TextView claimsText, @NonNull ImageView imageAlert, @NonNull ImageView imageArrow,
      @NonNull LinearLayout requirementsLayout, @NonNull RequirementsView requirementsView,
      @NonNull ImageView statusAlert, @NonNull ImageView statusDeclined,
      @NonNull FrameLayout statusLayout, @NonNull TextView statusPending,
      @NonNull MaterialProgressBar statusProgress, @NonNull ImageView statusSuccess,
      @NonNull TextView stepName, @NonNull TextView stepValue) {
    this.rootView = rootView;
    this.claimsText = claimsText;
    this.imageAlert = imageAlert;
    this.imageArrow = imageArrow;
    this.requirementsLayout = requirementsLayout;
    this.requirementsView = requirementsView;
    this.statusAlert = statusAlert;
    this.statusDeclined = statusDeclined;
    this.statusPending = statusPending;
    this.statusProgress = statusProgress;
    this.statusSuccess = statusSuccess;
    this.stepName = stepName;
    this.stepValue = stepValue;
  }

  @NonNull
  public static ProfileContactInformationBinding bind(@NonNull View rootView) {
    // Holds the id tried last. For example, if requirementsLayout is absent, the break leaves id
    // at R.id.requirementsLayout and the message carries its name, while requirementsView and the
    // later ids are never looked up.
    int id;
    missingId: {
      id = R.id.claimsText;
      // Assigning to a TextView local casts the found view. A view with this id but another class
      // therefore throws ClassCastException instead of the missing-view error.
      TextView claimsText = ViewBindings.findChildViewById(rootView, id);
      if (claimsText == null) {
        break missingId;
      }

      id = R.id.imageAlert;
      ImageView imageAlert = ViewBindings.findChildViewById(rootView, id);
      if (imageAlert == null) {
        break missingId;
      }

      id = R.id.imageArrow;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = R.id.requirementsLayout;
      LinearLayout requirementsLayout = ViewBindings.findChildViewById(rootView, id);
      if (requirementsLayout == null) {
        break missingId;
      }

      id = R.id.requirementsView;
      RequirementsView requirementsView = ViewBindings.findChildViewById(rootView, id);
      if (requirementsView == null) {
        break missingId;
      }

      id = R.id.statusAlert;
      ImageView statusAlert = ViewBindings.findChildViewById(rootView, id);
      if (statusAlert == null) {
        break missingId;
      }

      id = R.id.statusDeclined;
      ImageView statusDeclined = ViewBindings.findChildViewById(rootView, id);
      if (statusDeclined == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      FrameLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusPending;
      TextView statusPending = ViewBindings.findChildViewById(rootView, id);
      if (statusPending == null) {
        break missingId;
      }

      id = R.id.statusProgress;
      // The cast requires the layout to use MaterialProgressBar, or a subclass, for this id; a
      // plain platform ProgressBar fails the cast.
      MaterialProgressBar statusProgress = ViewBindings.findChildViewById(rootView, id);
      if (statusProgress == null) {
        break missingId;
      }

      id = R.id.statusSuccess;
      ImageView statusSuccess = ViewBindings.findChildViewById(rootView, id);
      if (statusSuccess == null) {
        break missingId;
      }

      id = R.id.stepName;
      TextView stepName = ViewBindings.findChildViewById(rootView, id);
      if (stepName == null) {
        break missingId;
      }

      id = R.id.stepValue;
      TextView stepValue = ViewBindings.findChildViewById(rootView, id);
      if (stepValue == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all thirteen lookups succeed, so a root of
      // another type fails here with ClassCastException.
      return new ProfileContactInformationBinding((LinearLayout) rootView, claimsText, imageAlert,
          imageArrow, requirementsLayout, requirementsView, statusAlert, statusDeclined,
          statusLayout, statusPending, statusProgress, statusSuccess, stepName, stepValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ProfileContactInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, with parent as the source of layout params. It is added by
    // hand only when attachToParent is set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_profile_contact_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public final TextView claimsText;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public final ImageView imageAlert;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final LinearLayout requirementsLayout;

  @NonNull
  public final RequirementsView requirementsView;

  @NonNull
  public final ImageView statusAlert;

  @NonNull
  public final ImageView statusDeclined;

  @NonNull
  public final TextView statusPending;

  @NonNull
  public final MaterialProgressBar statusProgress;

  @NonNull
  public final ImageView statusSuccess;

  @NonNull
  public final TextView stepName;

  @NonNull
  public final TextView stepValue;
}
