/*
 * Records and forwards the capture screen's view calls through Moxy. Each CaptureView method wraps
 * its arguments in a command object and registers it with the inherited viewCommands queue through
 * beforeApply. If any views are attached, it then calls the same method on each of them and
 * reports the command through afterApply. A command's apply repeats the original call with the
 * stored arguments, and the strategy class given to the command decides what the queue does with
 * it for views that attach later. Four error commands share the tag "showError". ProgressCommand
 * uses ProgressStrategy, and every other command uses OneExecutionStateStrategy.
 */
package app.di2;

import com.peldavo.core.analytics.ErrorMessage;

import java.util.Iterator;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import app.strategy.ProgressStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The views collection and the viewCommands queue come from MvpViewState. This class adds one
 * forwarding method and one command class for each CaptureView method it overrides, and each pair
 * must take the same parameters in the same order.
 */
public class AlertViewState extends MvpViewState<CaptureView> implements CaptureView {

    @Override
    public void showStringError(String title, String message, boolean retryable, Boolean flag, Function0<Unit> action, Integer value, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
        // The command is built before the view check, so the call reaches the queue even when no
        // view is attached.
        AlertViewState.ShowErrorWithMessagesCommand command = new AlertViewState.ShowErrorWithMessagesCommand(title, message, retryable, flag, action, value, secondAction, thirdAction, errorMessage);
        // beforeApply must run before the hasNotView return. With no views the method returns on
        // the next line and afterApply is never reached, so the queue sees only beforeApply for
        // this command.
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        // views is iterated as a raw Iterator and each element is cast. Every attached view gets
        // the same arguments, including the same Function0 callback objects.
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.showStringError(title, message, retryable, flag, action, value, secondAction, thirdAction, errorMessage);
        }
        // afterApply runs only after every attached view has returned. An exception thrown by a
        // view skips it.
        viewCommands.afterApply(command);
    }

    /**
     * This is a non-static inner class, so each instance keeps a reference to the AlertViewState
     * that built it. The public final fields hold the arguments exactly as passed, so a null
     * Boolean flag or Integer value stays null until apply hands it on.
     */
    public class ShowErrorWithMessagesCommand extends ViewCommand<CaptureView> {
        public final String title;
        public final String message;
        public final boolean retryable;
        public final Boolean flag;
        public final Function0<Unit> action;
        public final Integer value;
        public final Function0<Unit> secondAction;
        public final Function0<Unit> thirdAction;
        public final ErrorMessage errorMessage;

        ShowErrorWithMessagesCommand(String title, String message, boolean retryable, Boolean flag, Function0<Unit> action, Integer value, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
            // The "showError" tag is shared with ShowThrowableErrorCommand, ShowErrorWithIdCommand
            // and ShowExceptionCommand, so the four differ by class and by which view method apply
            // calls, not by tag.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.retryable = retryable;
            this.flag = flag;
            this.action = action;
            this.value = value;
            this.secondAction = secondAction;
            this.thirdAction = thirdAction;
            this.errorMessage = errorMessage;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(CaptureView captureView) {
            // Replays showStringError with the stored values in their original order. The queue
            // calls this for a view instead of the direct loop in showStringError.
            captureView.showStringError(this.title, this.message, this.retryable, this.flag, this.action, this.value, this.secondAction, this.thirdAction, this.errorMessage);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // showAlertOnActionAppDeduped takes no arguments, so its command carries only its tag and
        // strategy. The offline and update-required methods below follow the same pattern.
        AlertViewState.ShowAlertOnActionAppDedupedCommand command = new AlertViewState.ShowAlertOnActionAppDedupedCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<CaptureView> {
        ShowAlertOnActionAppDedupedCommand() {
            // The tag string matches the view method name, and apply below calls that method with
            // nothing stored.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        AlertViewState.ShowAlertOnActionAppIsInOfflineCommand command = new AlertViewState.ShowAlertOnActionAppIsInOfflineCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.showAlertOnActionAppIsInOffline();
        }
        viewCommands.afterApply(command);
    }

    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<CaptureView> {
        ShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        AlertViewState.ShowAlertOnActionAppUpdateRequiredCommand command = new AlertViewState.ShowAlertOnActionAppUpdateRequiredCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(command);
    }

    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<CaptureView> {
        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void hideProgress() {
        // Despite its class name, the command built here replays hideProgress when applied. It is
        // stored under the tag "showAlertOnActionAppDeactivated".
        AlertViewState.ShowAlertOnActionAppDeactivatedCommand command = new AlertViewState.ShowAlertOnActionAppDeactivatedCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.hideProgress();
        }
        viewCommands.afterApply(command);
    }

    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<CaptureView> {
        ShowAlertOnActionAppDeactivatedCommand() {
            // The tag and class refer to a deactivated-app alert, but apply below calls
            // hideProgress, which is the method this command stands for.
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.hideProgress();
        }
    }

    @Override
    public void hideProgressIndicator() {
        // hideProgressIndicator is recorded as ProgressCommand, the only command in this class
        // that does not use OneExecutionStateStrategy.
        AlertViewState.ProgressCommand command = new AlertViewState.ProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.hideProgressIndicator();
        }
        viewCommands.afterApply(command);
    }

    public class ProgressCommand extends ViewCommand<CaptureView> {
        ProgressCommand() {
            // The tag is "progress" and the strategy is the app's own ProgressStrategy, so how the
            // queue keeps or drops this command is decided there.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.hideProgressIndicator();
        }
    }

    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> action) {
        // The two ints and the callback are passed on unchanged. Nothing here checks that the ints
        // are valid resource ids.
        AlertViewState.ShowInformationCommand command = new AlertViewState.ShowInformationCommand(titleRes, messageRes, action);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.showInformation(titleRes, messageRes, action);
        }
        viewCommands.afterApply(command);
    }

    public class ShowInformationCommand extends ViewCommand<CaptureView> {
        /**
         * The values are stored in the order that showInformation takes them, title first and then
         * message.
         */
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> action;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.action = action;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showInformation(this.titleRes, this.messageRes, this.action);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean retryable, Boolean flag, Function0<Unit> action, Integer value, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
        // Follows the same flow as showStringError, but the error comes as a Throwable in place of
        // title and message. The remaining seven arguments keep the same order.
        AlertViewState.ShowThrowableErrorCommand command = new AlertViewState.ShowThrowableErrorCommand(throwable, retryable, flag, action, value, secondAction, thirdAction, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.showThrowableError(throwable, retryable, flag, action, value, secondAction, thirdAction, errorMessage);
        }
        viewCommands.afterApply(command);
    }

    public class ShowThrowableErrorCommand extends ViewCommand<CaptureView> {
        /**
         * The throwable is stored as given, null included, and is handed to showThrowableError
         * unchanged in apply.
         */
        public final Throwable throwable;
        public final boolean retryable;
        public final Boolean flag;
        public final Function0<Unit> action;
        public final Integer value;
        public final Function0<Unit> secondAction;
        public final Function0<Unit> thirdAction;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable throwable, boolean retryable, Boolean flag, Function0<Unit> action, Integer value, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.retryable = retryable;
            this.flag = flag;
            this.action = action;
            this.value = value;
            this.secondAction = secondAction;
            this.thirdAction = thirdAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showThrowableError(this.throwable, this.retryable, this.flag, this.action, this.value, this.secondAction, this.thirdAction, this.errorMessage);
        }
    }

    @Override
    public void showCodeError(int code, Integer secondaryCode, boolean retryable, Boolean flag, Function0<Unit> action, Integer value, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
        // Follows the same order as every other forwarding method here: record with beforeApply,
        // return when no view is attached, call each view, then afterApply.
        AlertViewState.ShowErrorWithIdCommand command = new AlertViewState.ShowErrorWithIdCommand(code, secondaryCode, retryable, flag, action, value, secondAction, thirdAction, errorMessage);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.showCodeError(code, secondaryCode, retryable, flag, action, value, secondAction, thirdAction, errorMessage);
        }

        this.viewCommands.afterApply(command);
    }

    /**
     * Despite its name, this command forwards to showCodeError. code is a primitive int and cannot
     * be null, while secondaryCode is an Integer and can be.
     */
    public class ShowErrorWithIdCommand extends ViewCommand<CaptureView> {
        public final int code;
        public final Integer secondaryCode;
        public final boolean retryable;
        public final Boolean flag;
        public final Function0<Unit> action;
        public final Integer value;
        public final Function0<Unit> secondAction;
        public final Function0<Unit> thirdAction;
        public final ErrorMessage errorMessage;

        ShowErrorWithIdCommand(int code, Integer secondaryCode, boolean retryable, Boolean flag, Function0<Unit> action, Integer value, Function0<Unit> secondAction, Function0<Unit> thirdAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.secondaryCode = secondaryCode;
            this.retryable = retryable;
            this.flag = flag;
            this.action = action;
            this.value = value;
            this.secondAction = secondAction;
            this.thirdAction = thirdAction;
            this.errorMessage = errorMessage;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(CaptureView captureView) {
            captureView.showCodeError(this.code, this.secondaryCode, this.retryable, this.flag, this.action, this.value, this.secondAction, this.thirdAction, this.errorMessage);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        // This single-argument variant stores only the throwable, yet it uses the same "showError"
        // tag as the richer error commands.
        AlertViewState.ShowExceptionCommand command = new AlertViewState.ShowExceptionCommand(throwable);
        viewCommands.beforeApply(command);
        if (hasNotView()) return;
        Iterator iterator = views.iterator();
        while (iterator.hasNext()) {
            CaptureView v = (CaptureView) iterator.next();
            v.showException(throwable);
        }
        viewCommands.afterApply(command);
    }

    public class ShowExceptionCommand extends ViewCommand<CaptureView> {
        public final Throwable throwable;

        ShowExceptionCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(CaptureView captureView) {
            captureView.showException(this.throwable);
        }
    }
}
