/*
 * Turns the about layout's view tree into a holder of typed references to its root LinearLayout,
 * two ZeplinCell3View cells and a version TextView. inflate builds the tree and hands its root to
 * bind. bind finds each required child by id in a fixed order and throws on the first one that is
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.views.zeplin.ZeplinCell3View;

public final class AboutBinding {
  private AboutBinding(@NonNull LinearLayout rootView, @NonNull ZeplinCell3View shareLine,
      @NonNull ZeplinCell3View termsLine, @NonNull TextView textAppVersion) {
    this.rootView = rootView;
    this.shareLine = shareLine;
    this.termsLine = termsLine;
    this.textAppVersion = textAppVersion;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress, so after a break it still names the view that
    // failed. For example, if shareLine is found but termsLine is not, the exception carries the
    // resource name of termsLine.
    int id;
    missingId: {
      id = R.id.shareLine;
      ZeplinCell3View shareLine = ViewBindings.findChildViewById(rootView, id);
      if (shareLine == null) {
        break missingId;
      }

      id = R.id.termsLine;
      ZeplinCell3View termsLine = ViewBindings.findChildViewById(rootView, id);
      if (termsLine == null) {
        break missingId;
      }

      id = R.id.textAppVersion;
      TextView textAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (textAppVersion == null) {
        break missingId;
      }

      return new AboutBinding((LinearLayout) rootView, shareLine, termsLine, textAppVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false lets parent supply layout params without attaching the
    // view. The add below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ZeplinCell3View shareLine;

  @NonNull
  public final ZeplinCell3View termsLine;

  @NonNull
  public final TextView textAppVersion;
}
