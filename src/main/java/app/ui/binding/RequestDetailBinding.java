/*
 * Gives typed, non-null access to twenty-six views found under a FrameLayout root, among them
 * image and text views, three buttons, a WebView, two progress bars and several layouts. bind is
 * the only way to build an instance: it takes an already inflated tree, searches the ids in a
 * fixed order and hands the results to the private constructor. The constructor copies each child
 * into a final public field. The first id not found ends the search and becomes the message of a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.calrilin.R;
import com.peldavo.app.ui.views.zeplin.ZeplinAvatarViewRequest;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class RequestDetailBinding {
  /**
   * Takes the views exactly as bind found them, in alphabetical order of their ids, and stores
   * each child in a final field. Adding a view means keeping the same position in this signature
   * and in the call from bind.
   */
  private RequestDetailBinding(@NonNull FrameLayout rootView, @NonNull ZeplinAvatarViewRequest avatarImageView,
      @NonNull ImageView backButton, @NonNull ProgressBar buttonProgress,
      @NonNull TextView deleteMessage, @NonNull TextView doneButton, @NonNull View horizontalDivider,
      @NonNull ImageView menuButton, @NonNull FrameLayout messageContainer,
      @NonNull TextView messageTextView, @NonNull WebView messageWebView,
      @NonNull Button negativeFeedbackButton, @NonNull Button openDocumentButton,
      @NonNull Button positiveFeedbackButton, @NonNull ImageView requestStateChangeImage,
      @NonNull LinearLayout requestStateChangeLayout,
      @NonNull TextView requestStateChangeMessage, @NonNull TextView requestStateChangeTitle,
      @NonNull MaterialProgressBar requestStateInProgress, @NonNull ImageView requestStatusImage,
      @NonNull LinearLayout requestStatusLayout, @NonNull TextView requestStatusText,
      @NonNull TextView sendDate, @NonNull TextView senderName,
      @NonNull LinearLayout stepsLayout, @NonNull TextView titleTextView,
      @NonNull View topDivider) {
    this.avatarImageView = avatarImageView;
    this.backButton = backButton;
    this.buttonProgress = buttonProgress;
    this.deleteMessage = deleteMessage;
    this.doneButton = doneButton;
    this.horizontalDivider = horizontalDivider;
    this.menuButton = menuButton;
    this.messageContainer = messageContainer;
    this.messageTextView = messageTextView;
    this.messageWebView = messageWebView;
    this.negativeFeedbackButton = negativeFeedbackButton;
    this.openDocumentButton = openDocumentButton;
    this.positiveFeedbackButton = positiveFeedbackButton;
    this.requestStateChangeImage = requestStateChangeImage;
    this.requestStateChangeLayout = requestStateChangeLayout;
    this.requestStateChangeMessage = requestStateChangeMessage;
    this.requestStateChangeTitle = requestStateChangeTitle;
    this.requestStateInProgress = requestStateInProgress;
    this.requestStatusImage = requestStatusImage;
    this.requestStatusLayout = requestStatusLayout;
    this.requestStatusText = requestStatusText;
    this.sendDate = sendDate;
    this.senderName = senderName;
    this.stepsLayout = stepsLayout;
    this.titleTextView = titleTextView;
    this.topDivider = topDivider;
  }

  @NonNull
  public static RequestDetailBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup. Because every failure exits through the same break,
    // this value is what identifies the missing view afterwards.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      // ViewBindings.findChildViewById searches below rootView, and the typed local casts the
      // result. A view of the wrong class under this id therefore throws ClassCastException rather
      // than the missing-view error.
      ZeplinAvatarViewRequest avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.buttonProgress;
      // Typed as ProgressBar, so either a platform ProgressBar or a subclass such as
      // MaterialProgressBar passes the cast.
      ProgressBar buttonProgress = ViewBindings.findChildViewById(rootView, id);
      if (buttonProgress == null) {
        break missingId;
      }

      id = R.id.deleteMessage;
      TextView deleteMessage = ViewBindings.findChildViewById(rootView, id);
      if (deleteMessage == null) {
        break missingId;
      }

      id = R.id.doneButton;
      // Declared as a TextView rather than a Button, so the layout may use any TextView subclass,
      // Button included, for this id.
      TextView doneButton = ViewBindings.findChildViewById(rootView, id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.horizontalDivider;
      // Declared as a plain View, so this check only proves the id exists; any view class
      // satisfies it.
      View horizontalDivider = ViewBindings.findChildViewById(rootView, id);
      if (horizontalDivider == null) {
        break missingId;
      }

      id = R.id.menuButton;
      ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      FrameLayout messageContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.messageWebView;
      WebView messageWebView = ViewBindings.findChildViewById(rootView, id);
      if (messageWebView == null) {
        break missingId;
      }

      id = R.id.negativeFeedbackButton;
      Button negativeFeedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeFeedbackButton == null) {
        break missingId;
      }

      id = R.id.openDocumentButton;
      Button openDocumentButton = ViewBindings.findChildViewById(rootView, id);
      if (openDocumentButton == null) {
        break missingId;
      }

      id = R.id.positiveFeedbackButton;
      Button positiveFeedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (positiveFeedbackButton == null) {
        break missingId;
      }

      id = R.id.requestStateChangeImage;
      ImageView requestStateChangeImage = ViewBindings.findChildViewById(rootView, id);
      if (requestStateChangeImage == null) {
        break missingId;
      }

      id = R.id.requestStateChangeLayout;
      // requestStateChangeLayout, requestStatusLayout and stepsLayout must all be LinearLayouts.
      // Changing one to another ViewGroup type needs the type changed here, in the constructor and
      // in the field together.
      LinearLayout requestStateChangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestStateChangeLayout == null) {
        break missingId;
      }

      id = R.id.requestStateChangeMessage;
      TextView requestStateChangeMessage = ViewBindings.findChildViewById(rootView, id);
      if (requestStateChangeMessage == null) {
        break missingId;
      }

      id = R.id.requestStateChangeTitle;
      TextView requestStateChangeTitle = ViewBindings.findChildViewById(rootView, id);
      if (requestStateChangeTitle == null) {
        break missingId;
      }

      id = R.id.requestStateInProgress;
      // This id must resolve to a MaterialProgressBar, whereas buttonProgress accepts any
      // ProgressBar. Swapping the two classes in the layout breaks this cast.
      MaterialProgressBar requestStateInProgress = ViewBindings.findChildViewById(rootView, id);
      if (requestStateInProgress == null) {
        break missingId;
      }

      id = R.id.requestStatusImage;
      ImageView requestStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (requestStatusImage == null) {
        break missingId;
      }

      id = R.id.requestStatusLayout;
      LinearLayout requestStatusLayout = ViewBindings.findChildViewById(rootView, id);
      if (requestStatusLayout == null) {
        break missingId;
      }

      id = R.id.requestStatusText;
      TextView requestStatusText = ViewBindings.findChildViewById(rootView, id);
      if (requestStatusText == null) {
        break missingId;
      }

      id = R.id.sendDate;
      TextView sendDate = ViewBindings.findChildViewById(rootView, id);
      if (sendDate == null) {
        break missingId;
      }

      id = R.id.senderName;
      TextView senderName = ViewBindings.findChildViewById(rootView, id);
      if (senderName == null) {
        break missingId;
      }

      id = R.id.stepsLayout;
      LinearLayout stepsLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepsLayout == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topDivider;
      // Last of the twenty-six lookups. A layout missing only topDivider still fails with that
      // name, after twenty-five successful lookups.
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only now. A wrong root type therefore surfaces as
      // ClassCastException only when no child is missing.
      return new RequestDetailBinding((FrameLayout) rootView, avatarImageView, backButton,
          buttonProgress, deleteMessage, doneButton, horizontalDivider, menuButton,
          messageContainer, messageTextView, messageWebView, negativeFeedbackButton,
          openDocumentButton, positiveFeedbackButton, requestStateChangeImage,
          requestStateChangeLayout, requestStateChangeMessage, requestStateChangeTitle,
          requestStateInProgress, requestStatusImage, requestStatusLayout, requestStatusText,
          sendDate, senderName, stepsLayout, titleTextView, topDivider);
    }
    // Runs only after a break. getResourceName turns the numeric id into its full resource name,
    // and the NullPointerException reports which required view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Public final fields set once by the constructor. Each is non-null because bind rejects any
   * missing view.
   */
  @NonNull
  public final ZeplinAvatarViewRequest avatarImageView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ProgressBar buttonProgress;

  @NonNull
  public final TextView deleteMessage;

  @NonNull
  public final TextView doneButton;

  @NonNull
  public final View horizontalDivider;

  @NonNull
  public final ImageView menuButton;

  @NonNull
  public final FrameLayout messageContainer;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final WebView messageWebView;

  @NonNull
  public final Button negativeFeedbackButton;

  @NonNull
  public final Button openDocumentButton;

  @NonNull
  public final Button positiveFeedbackButton;

  @NonNull
  public final ImageView requestStateChangeImage;

  @NonNull
  public final LinearLayout requestStateChangeLayout;

  @NonNull
  public final TextView requestStateChangeMessage;

  @NonNull
  public final TextView requestStateChangeTitle;

  /**
   * Typed as MaterialProgressBar so callers get that library's API, whereas buttonProgress above
   * is only a ProgressBar.
   */
  @NonNull
  public final MaterialProgressBar requestStateInProgress;

  @NonNull
  public final ImageView requestStatusImage;

  @NonNull
  public final LinearLayout requestStatusLayout;

  @NonNull
  public final TextView requestStatusText;

  @NonNull
  public final TextView sendDate;

  @NonNull
  public final TextView senderName;

  @NonNull
  public final LinearLayout stepsLayout;

  @NonNull
  public final TextView titleTextView;

  /**
   * Adding a view means a new field, a lookup in bind, and a matching position in the constructor
   * call and signature.
   */
  @NonNull
  public final View topDivider;
}
