/*
 * Wraps the fragment_custom_field layout, whose root LinearLayout is also exposed as container, so
 * both fields point at one view. bind does no child lookup, so it never reports a missing view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calrilin.R;

import java.util.Objects;

public final class CustomFieldBinding {
  private CustomFieldBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomFieldBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException whose message is rootView. A root that is
    // not a LinearLayout fails on the cast below.
    Objects.requireNonNull(rootView, "rootView");
    LinearLayout container = (LinearLayout) rootView;
    return new CustomFieldBinding((LinearLayout) rootView, container);
  }

  @NonNull
  public static CustomFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;
}
