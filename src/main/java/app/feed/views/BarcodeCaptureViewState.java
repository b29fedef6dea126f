package app.feed.views;

import com.peldavo.app.ui.applock.ProgressErrorViewState;

/**
 * View state for SimpleFeedView, which adds no commands of its own to CaptureView's: they are
 * ProgressErrorViewState's.
 */
public class BarcodeCaptureViewState extends ProgressErrorViewState<SimpleFeedView> implements SimpleFeedView {
}
