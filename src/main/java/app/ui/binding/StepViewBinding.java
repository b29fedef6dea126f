/*
 * Binds the layout_step_view tree under a LinearLayout root, exposing its text views, image views,
 * a RequirementsView, a LinearLayout and a MaterialProgressBar as final fields. inflate creates
 * the tree detached, optionally adds it to the parent, and hands the root to bind. bind searches
 * twelve child ids in alphabetical order and builds the holder only if all are present. The first
 * missing id is reported by resource name in a NullPointerException.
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

public final class StepViewBinding {
  private StepViewBinding(@NonNull LinearLayout rootView, @NonNull TextView claimsText,
      @NonNull View horizontalDivider, @NonNull ImageView imageArrow,
      @NonNull LinearLayout requirementsLayout, @NonNull RequirementsView requirementsView,
      @NonNull ImageView statusAlert, @NonNull FrameLayout statusLayout,
      @NonNull MaterialProgressBar statusProgress, @NonNull ImageView statusSuccess,
      @NonNull TextView stepFieldsDescription, @NonNull TextView stepName,
      @NonNull ImageView stepType) {
    this.rootView = rootView;
    this.claimsText = claimsText;
    this.requirementsLayout = requirementsLayout;
    this.requirementsView = requirementsView;
    this.statusAlert = statusAlert;
    this.statusProgress = statusProgress;
    this.statusSuccess = statusSuccess;
    this.stepFieldsDescription = stepFieldsDescription;
    this.stepName = stepName;
    this.stepType = stepType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StepViewBinding bind(@NonNull View rootView) {
    // Stays at the id being searched, so the error names the failing view. For example, if
    // stepFieldsDescription is absent, the nine views before it are found and the break leaves id
    // at R.id.stepFieldsDescription. stepName and stepType are never searched.
    int id;
    missingId: {
      id = R.id.claimsText;
      TextView claimsText = ViewBindings.findChildViewById(rootView, id);
      if (claimsText == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      // Typed as a plain View, so this lookup only proves the id exists in the tree; any view
      // class matches.
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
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
      // The typed local casts the found view. A view with this id that is not a RequirementsView
      // throws ClassCastException instead of the missing-view error.
      RequirementsView requirementsView = ViewBindings.findChildViewById(rootView, id);
      if (requirementsView == null) {
        break missingId;
      }

      id = R.id.statusAlert;
      ImageView statusAlert = ViewBindings.findChildViewById(rootView, id);
      if (statusAlert == null) {
        break missingId;
      }

      id = R.id.statusLayout;
      FrameLayout statusLayout = ViewBindings.findChildViewById(rootView, id);
      if (statusLayout == null) {
        break missingId;
      }

      id = R.id.statusProgress;
      MaterialProgressBar statusProgress = ViewBindings.findChildViewById(rootView, id);
      if (statusProgress == null) {
        break missingId;
      }

      id = R.id.statusSuccess;
      ImageView statusSuccess = ViewBindings.findChildViewById(rootView, id);
      if (statusSuccess == null) {
        break missingId;
      }

      id = R.id.stepFieldsDescription;
      TextView stepFieldsDescription = ViewBindings.findChildViewById(rootView, id);
      if (stepFieldsDescription == null) {
        break missingId;
      }

      id = R.id.stepName;
      TextView stepName = ViewBindings.findChildViewById(rootView, id);
      if (stepName == null) {
        break missingId;
      }

      id = R.id.stepType;
      ImageView stepType = ViewBindings.findChildViewById(rootView, id);
      if (stepType == null) {
        break missingId;
      }

      // The root cast happens only after all twelve lookups pass. A root that is not a
      // LinearLayout therefore shows up as ClassCastException only when no child is missing.
      return new StepViewBinding((LinearLayout) rootView, claimsText, horizontalDivider, imageArrow,
          requirementsLayout, requirementsView, statusAlert, statusLayout, statusProgress,
          statusSuccess, stepFieldsDescription, stepName, stepType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StepViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false, so parent only supplies layout params. When attachToParent
    // is true, the view is added below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_step_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView claimsText;

  @NonNull
  public final LinearLayout requirementsLayout;

  @NonNull
  public final RequirementsView requirementsView;

  @NonNull
  public final ImageView statusAlert;

  @NonNull
  public final MaterialProgressBar statusProgress;

  @NonNull
  public final ImageView statusSuccess;

  @NonNull
  public final TextView stepFieldsDescription;

  @NonNull
  public final TextView stepName;

  @NonNull
  public final ImageView stepType;
}
