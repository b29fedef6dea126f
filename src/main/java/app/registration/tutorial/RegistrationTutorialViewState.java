/*
 * Records each call to RegistrationTutorialView as a Moxy ViewCommand and forwards it to the
 * attached views, so presenter calls made while no view is attached are not lost. Each interface
 * method builds a command holding its arguments and registers it with viewCommands.beforeApply. It
 * returns early when no view is attached; otherwise it calls the same method on every attached
 * view and then calls afterApply. Every command uses OneExecutionStateStrategy, so it stays queued
 * until a view has received it and is then dropped. Each command's apply repeats the original call
 * with its stored arguments.
 */
package app.registration.tutorial;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;
import app.strategy.ProgressStrategy;
import kotlin.Unit;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * views, viewCommands and hasNotView are inherited; every method below keeps the same record,
 * check, fan-out, release order.
 */
public class RegistrationTutorialViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<RegistrationTutorialView> implements RegistrationTutorialView {

    /**
     * Example: if the presenter calls this while no view is attached, beforeApply queues the
     * command and the early return leaves it queued. When a view attaches, apply calls
     * showNextStep on it once.
     */
    @Override
    public void showNextStep() {
        TrackFirstScreenCommand trackFirstScreenCommand =
                new TrackFirstScreenCommand();
        // Must come before the view check so the call is recorded even when nothing is attached
        // yet.
        viewCommands.beforeApply(trackFirstScreenCommand);

        // With no view, afterApply is skipped on purpose, so the command stays pending for the
        // next view that attaches.
        if (hasNotView()) return;

        for(RegistrationTutorialView view:views){
            view.showNextStep();
        }

        // Releases the command after delivery; under OneExecutionStateStrategy this removes it, so
        // a later attach does not repeat the step.
        viewCommands.afterApply(trackFirstScreenCommand);
    }

    /**
     * Same sequence as showNextStep, recorded under the tag navigateToRegistration, which differs
     * from the method name; any tag-based matching uses that string.
     */
    @Override
    public void finishTutorial() {
        NavigateToRegistrationCommand navigateToRegistrationCommand =
                new NavigateToRegistrationCommand();
        viewCommands.beforeApply(navigateToRegistrationCommand);

        if (hasNotView()) return;

        // Every attached view receives the call before the command is released, once, by
        // afterApply.
        for (RegistrationTutorialView view:views
             ) {
            view.finishTutorial();
        }

        viewCommands.afterApply(navigateToRegistrationCommand);
    }

    /**
     * title and message pass through unchanged as ints, and the command keeps the onDismiss
     * reference, so a replay hands the view the same callback the presenter supplied.
     */
    @Override
    public void showInformation(int title, int message, Function0<Unit> onDismiss) {
        ShowInformationCommand showInformationCommand =
                new ShowInformationCommand(title,message,onDismiss);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views) {
            view.showInformation(title, message, onDismiss);
        }

        viewCommands.afterApply(showInformationCommand);
    }

    /**
     * Recorded under the tag navigateToMainScreen and, like the other commands, cleared after its
     * first delivery.
     */
    @Override
    public void skipTutorial() {
        NavigateToMainScreenCommand navigateToMainScreenCommand =
                new NavigateToMainScreenCommand();
        viewCommands.beforeApply(navigateToMainScreenCommand);

        if (hasNotView()) return;

        for (RegistrationTutorialView view:views){
            view.skipTutorial();
        }

        viewCommands.afterApply(navigateToMainScreenCommand);
    }

    /**
     * apply calls showNextStep, so replaying a trackFirstScreen command advances the tutorial step
     * on the restored view.
     */
    public class TrackFirstScreenCommand extends ViewCommand<RegistrationTutorialView> {
        TrackFirstScreenCommand(){super("trackFirstScreen", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showNextStep();
        }
    }

    public class NavigateToRegistrationCommand extends ViewCommand<RegistrationTutorialView> {
        NavigateToRegistrationCommand(){super("navigateToRegistration", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.finishTutorial();
        }
    }

    public class NavigateToMainScreenCommand extends ViewCommand<RegistrationTutorialView> {
        NavigateToMainScreenCommand(){super("navigateToMainScreen", OneExecutionStateStrategy.class);}

        @Override
        public void apply(RegistrationTutorialView view) {
            view.skipTutorial();
        }
    }

    /**
     * The public final fields hold the captured arguments; they are fixed at construction and
     * reused as they are by apply.
     */
    public class ShowInformationCommand extends ViewCommand<RegistrationTutorialView> {
        public final int title;
        public final int message;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int title, int message, Function0<Unit> onDismiss){super("showInformation", OneExecutionStateStrategy.class);this.title = title;this.message = message; this.onDismiss = onDismiss;}

        @Override
        public void apply(RegistrationTutorialView view) {view.showInformation(title,message,onDismiss);}
    }

    /**
     * Captures all nine showStringError arguments. isEnabled and iconRes are boxed, so a null is
     * stored and replayed as null, while isVisible is primitive and always has a value.
     */
    public class CvShowStringErrorCommand extends ViewCommand<RegistrationTutorialView> {
        public final String text;
        public final String title;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowStringErrorCommand(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showStringError", OneExecutionStateStrategy.class);
            this.text = text;
            this.title = title;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * The live call and any replay pass the arguments in the same order. When the view signature
     * changes, this constructor call, the command's fields and its apply must change together.
     */
    @Override
    public void showStringError(String text, String title, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowStringErrorCommand command = new CvShowStringErrorCommand(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationTutorialView view : views) {
            view.showStringError(text, title, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * code is a primitive int and messageRes a nullable Integer; both are replayed exactly as
     * recorded, with no lookup done here.
     */
    public class CvShowCodeErrorCommand extends ViewCommand<RegistrationTutorialView> {
        public final int code;
        public final Integer messageRes;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowCodeErrorCommand(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showCodeError", OneExecutionStateStrategy.class);
            this.code = code;
            this.messageRes = messageRes;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * Mirrors showStringError but records the command under the tag showCodeError.
     */
    @Override
    public void showCodeError(int code, Integer messageRes, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowCodeErrorCommand command = new CvShowCodeErrorCommand(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationTutorialView view : views) {
            view.showCodeError(code, messageRes, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the Throwable by reference, so a queued command keeps the exception and its three
     * callbacks reachable until it is delivered.
     */
    public class CvShowThrowableErrorCommand extends ViewCommand<RegistrationTutorialView> {
        public final Throwable throwable;
        public final boolean isVisible;
        public final Boolean isEnabled;
        public final Function0<Unit> positiveAction;
        public final Integer iconRes;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> closeAction;
        public final ErrorMessage errorMessage;

        CvShowThrowableErrorCommand(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
            super("showThrowableError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isVisible = isVisible;
            this.isEnabled = isEnabled;
            this.positiveAction = positiveAction;
            this.iconRes = iconRes;
            this.negativeAction = negativeAction;
            this.closeAction = closeAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }
    }

    /**
     * Same record, check, fan-out, release order; the Throwable is not inspected here.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean isVisible, Boolean isEnabled, Function0<Unit> positiveAction, Integer iconRes, Function0<Unit> negativeAction, Function0<Unit> closeAction, ErrorMessage errorMessage) {
        CvShowThrowableErrorCommand command = new CvShowThrowableErrorCommand(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationTutorialView view : views) {
            view.showThrowableError(throwable, isVisible, isEnabled, positiveAction, iconRes, negativeAction, closeAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Single-argument counterpart to CvShowThrowableErrorCommand, with no action callbacks or
     * visibility flags.
     */
    public class CvShowExceptionCommand extends ViewCommand<RegistrationTutorialView> {
        public final Throwable throwable;

        CvShowExceptionCommand(Throwable throwable) {
            super("showException", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showException(throwable);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        CvShowExceptionCommand command = new CvShowExceptionCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationTutorialView view : views) {
            view.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * This command takes no arguments and only replays showAlertOnActionAppIsInOffline, under a
     * tag of the same name.
     */
    public class CvShowLoadingOverlayCommand extends ViewCommand<RegistrationTutorialView> {

        CvShowLoadingOverlayCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Builds a fresh command on each call. Two offline alerts raised while no view is attached are
     * queued as two commands, and both replay.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        CvShowLoadingOverlayCommand command = new CvShowLoadingOverlayCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationTutorialView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Argument-free command that replays showAlertOnActionAppDeduped, tagged with that method's
     * name.
     */
    public class CvShowAlertOnActionAppDedupedCommand extends ViewCommand<RegistrationTutorialView> {

        CvShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        CvShowAlertOnActionAppDedupedCommand command = new CvShowAlertOnActionAppDedupedCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationTutorialView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses OneExecutionStateStrategy like the rest, so a hideProgress issued while no view is
     * attached is still delivered once on attach.
     */
    public class CvHideProgressCommand extends ViewCommand<RegistrationTutorialView> {

        CvHideProgressCommand() {
            super("hideProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        CvHideProgressCommand command = new CvHideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationTutorialView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Replays showAlertOnActionAppUpdateRequired, whose name is also its tag.
     */
    public class CvShowEmptyViewCommand extends ViewCommand<RegistrationTutorialView> {

        CvShowEmptyViewCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationTutorialView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * An attached view gets the alert at once and afterApply then clears the command; with no view
     * it waits for the next attach.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        CvShowEmptyViewCommand command = new CvShowEmptyViewCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RegistrationTutorialView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }
}
