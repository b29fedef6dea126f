/*
 * Forwards two SettingsView calls, showNoInternet and closeSettings, to the attached views and
 * records each as a replayable command in the viewCommands queue inherited through AlertViewState.
 * Both commands use AddToEndSingleStrategy, so the queue holds at most one of each class and a
 * view that attaches later receives the latest.
 */
package app.backup.ui;

import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

// Records each view call as a command and replays it to the attached views.
public class BackupCreateViewState extends app.alert.AlertViewState<SettingsView> implements SettingsView {

    @Override
    public void showNoInternet() {
        // Queued before the no-view check, so the call is still replayed to a view that attaches
        // later.
        ViewCommand<SettingsView> command = new ShowPasswordMatchErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.showNoInternet();
        }
        viewCommands.afterApply(command);
    }

    public class ShowPasswordMatchErrorCommand extends ViewCommand<SettingsView> {
        ShowPasswordMatchErrorCommand() {
            super("showPasswordMatchError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.showNoInternet();
        }
    }

    @Override
    public void closeSettings() {
        // Same order as showNoInternet: queue first, return early with no view, then call every
        // view and finish with afterApply.
        ViewCommand<SettingsView> command = new ShowWrongPasswordErrorCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (SettingsView v : views) {
                v.closeSettings();
        }
        viewCommands.afterApply(command);
    }

    public class ShowWrongPasswordErrorCommand extends ViewCommand<SettingsView> {
        ShowWrongPasswordErrorCommand() {
            super("showWrongPasswordError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView view) {
            view.closeSettings();
        }
    }

}
