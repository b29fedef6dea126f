/*
 * Binds the zeplin_misc5_view layout, a FrameLayout root with one required TextView, and exposes
 * that text view as its only field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class ZeplinMiscViewBinding {
  /**
   * Private, and bind calls it only after finding the text view, so the field is never null.
   */
  private ZeplinMiscViewBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.text = text;
  }

  @NonNull
  public static ZeplinMiscViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast to FrameLayout runs after the lookup. A root of another type throws
      // ClassCastException, while a missing text id throws the NullPointerException below.
      return new ZeplinMiscViewBinding((FrameLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ZeplinMiscViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.zeplin_misc5_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public final TextView text;
}
