/*
 * Wraps the fragment_custom_requirement_layout layout, whose root is itself a RecyclerView, so
 * getRoot and list return the same view. inflate builds the tree, and bind only checks and casts
 * the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.calrilin.R;

import java.util.Objects;

public final class CustomRequirementLayoutBinding {
  private CustomRequirementLayoutBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomRequirementLayoutBinding bind(@NonNull View rootView) {
    Objects.requireNonNull(rootView, "rootView");
    // No id lookup is made because the list is the root itself. Any root that is not a
    // RecyclerView throws ClassCastException here, and null was already rejected above.
    RecyclerView list = (RecyclerView) rootView;

    return new CustomRequirementLayoutBinding((RecyclerView) rootView, list);
  }

  @NonNull
  public static CustomRequirementLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_custom_requirement_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;
}
