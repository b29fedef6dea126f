/*
 * Moxy view state for HintView: each showHint call is recorded, forwarded to every attached view,
 * and kept for replay to views attaching later.
 */
package app.capture.ui;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

/**
 * ViewState for updating views by invoking viewCommands from ViewState
 */

public class MainViewState extends app.alert.AlertViewState<HintView> implements HintView {
    @Override
    public void showHint() {
        ShowWrongEmailOrPasswordErrorCommand viewCommand = new ShowWrongEmailOrPasswordErrorCommand();
        // Recorded before the view check so a later-attaching view still gets it.
        viewCommands.beforeApply(viewCommand);

        if (hasNotView()) {
            return;
        }

        for (HintView controller : views) {
            controller.showHint();
        }

        viewCommands.afterApply(viewCommand);
    }

    /**
     * With AddToEndSingleStrategy, only the newest command with this tag stays queued.
     */
    public class ShowWrongEmailOrPasswordErrorCommand extends ViewCommand<HintView> {
        ShowWrongEmailOrPasswordErrorCommand() {
            super("showWrongEmailOrPasswordError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HintView controller) {
            controller.showHint();
        }
    }
}
