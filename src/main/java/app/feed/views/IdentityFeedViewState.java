package app.feed.views;

import com.peldavo.app.data.model.feed.IdentityFeed;
import com.peldavo.app.ui.applock.ProgressErrorViewState;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for FeedView; its CaptureView commands are ProgressErrorViewState's. Each call is
 * recorded as a command, passed to every attached view, and replayed to views that attach later. Every method below keeps the same order: record, deliver,
 * then let the strategy finish.
 */
public class IdentityFeedViewState extends ProgressErrorViewState<FeedView> implements FeedView {

  @Override
  public void showFeed() {
    // Queued with AddToEndSingleStrategy, so it is handled differently from the other commands
    // here.
    RestartQrCaptureCommand command = new RestartQrCaptureCommand();

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showFeed();
    }

    viewCommands.afterApply(command);
  }

  @Override
  public void showIdentityFeed(IdentityFeed identityProfile) {
    // The command holds this feed reference until it is delivered, so a view that attaches later
    // receives the same object.
    NavigateToProfileCommand command = new NavigateToProfileCommand(identityProfile);

    viewCommands.beforeApply(command);

    if (hasNotView()) return;

    for (FeedView view : views) {
      view.showIdentityFeed(identityProfile);
    }

    viewCommands.afterApply(command);
  }

  /**
   * Replays showIdentityFeed with the captured feed under the tag "navigateToIdentityProfile",
   * once.
   */
  public class NavigateToProfileCommand extends ViewCommand<FeedView> {
    public final IdentityFeed feed;

    NavigateToProfileCommand(IdentityFeed identityProfile) {
      super("navigateToIdentityProfile", OneExecutionStateStrategy.class);
      this.feed = identityProfile;
    }

    @Override
    public void apply(FeedView mvpView) {
      mvpView.showIdentityFeed(this.feed);
    }
  }

  /**
   * Stays queued after apply, so every reattached view gets showFeed again. A newer call replaces
   * the queued one instead of adding another.
   */
  public class RestartQrCaptureCommand extends ViewCommand<FeedView> {
    RestartQrCaptureCommand() { super("restartQrCapture", AddToEndSingleStrategy.class); }

    @Override
    public void apply(FeedView mvpView) { mvpView.showFeed(); }
  }
}
