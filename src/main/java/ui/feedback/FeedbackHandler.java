/*
 * Callback interface for opening a post-feedback screen with a request code and optional failure
 * text, and for showing a feedback prompt. DefaultArgs is a static helper that applies a default
 * for an omitted failureMessage before calling the handler.
 */
package ui.feedback;

import android.app.Activity;

public interface FeedbackHandler {

	void openPostFeedback(
			Activity activity,
			int feedbackRequestCode,
			String failureMessage
	);

	void showFeedbackPrompt(Activity activity);

	final class DefaultArgs {
		// Bit 4 of the mask marks failureMessage as omitted, so it defaults to null.
		public static void openPostFeedback(
				FeedbackHandler feedbackHandler,
				Activity activity,
				int feedbackRequestCode,
				String failureMessage,
				int mask,
				Object defaultArgs
		) {

			// A non-null final argument is rejected with UnsupportedOperationException.
			if (defaultArgs != null) {
				throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openPostFeedback");
			}

			// For example, mask 5 gives 5 & 4 = 4, so failureMessage is null; mask 3 gives 0, so
			// the given message is kept.
			String failureMessage2 = (mask & 4) != 0
					? null
					: failureMessage;

			feedbackHandler.openPostFeedback(activity, feedbackRequestCode, failureMessage2);
		}
	}
}
