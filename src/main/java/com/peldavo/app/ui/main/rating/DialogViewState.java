/*
 * Moxy view state for RatingDialogView that records dismissDialog as a command and forwards it to
 * every attached view.
 */
package com.peldavo.app.ui.main.rating;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * {@link MvpViewState} for the {@link RatingDialogView}
 */

public class DialogViewState extends MvpViewState<RatingDialogView> implements RatingDialogView {
    @Override
    public void dismissDialog() {
        DismissDialogCommand command = new DismissDialogCommand();
        this.viewCommands.beforeApply(command);
        // With no view attached nothing is forwarded now, but the command recorded by beforeApply
        // is replayed when a view attaches.
        if (hasNotView()) return;
        for (RatingDialogView view : this.views) {
            view.dismissDialog();
        }
        this.viewCommands.afterApply(command);
    }

    public class DismissDialogCommand extends ViewCommand<RatingDialogView> {
        DismissDialogCommand() {
            // AddToEndSingleStrategy keeps only the newest command of this kind, so a reattached
            // view gets a single dismissDialog however many calls were made.
            super("dismissDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(RatingDialogView mvpView) {
            mvpView.dismissDialog();
        }
    }


}
