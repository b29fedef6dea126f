/*
 * Binds the fragment_ask_selfie layout, a LinearLayout root holding two buttons, into one object
 * with typed fields. Either inflate overload builds the tree and passes the root to bind, which
 * must find both buttons or throw.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;

public final class AskSelfieBinding {
  private AskSelfieBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
      @NonNull Button captureSelfieButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.captureSelfieButton = captureSelfieButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AskSelfieBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cancelButton;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.captureSelfieButton;
      Button captureSelfieButton = ViewBindings.findChildViewById(rootView, id);
      if (captureSelfieButton == null) {
        break missingId;
      }

      return new AskSelfieBinding((LinearLayout) rootView, cancelButton, captureSelfieButton);
    }
    // Reached only through a break, with id still set to the button that was not found.
    // getResourceName turns that id into the readable name put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AskSelfieBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a parent and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AskSelfieBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ask_selfie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button captureSelfieButton;
}
