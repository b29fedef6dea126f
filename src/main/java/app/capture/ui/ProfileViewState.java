/*
 * Moxy view state for MessageView: each showMessage call is stored as a command holding its
 * string, sent to attached views, and replayed to views attaching later.
 */
package app.capture.ui;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * ViewState for updating views by invoking viewCommands from ViewState
 */

public class ProfileViewState extends app.alert.AlertViewState<MessageView> implements MessageView {
    @Override
    public void showMessage(String avatarUrl) {
        SetAvatarUrlCommand viewCommand = new SetAvatarUrlCommand(avatarUrl);
        // Queued even with no view attached, so the string is not lost.
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (MessageView controller : views) {
            controller.showMessage(avatarUrl);
        }

        viewCommands.afterApply(viewCommand);
    }

    public class SetAvatarUrlCommand extends ViewCommand<MessageView> {
        public final String avatarUrl;

        SetAvatarUrlCommand(String avatarUrl) {
            // AddToEndSingleStrategy drops an earlier queued command tagged setAvatarUrl, so only
            // the last value is replayed.
            super("setAvatarUrl", AddToEndSingleStrategy.class);
            this.avatarUrl = avatarUrl;
        }

        @Override
        public void apply(MessageView controller) {
            controller.showMessage(avatarUrl);
        }
    }
}
