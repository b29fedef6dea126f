/*
 * Records each call on TrackingScreen as a Moxy ViewCommand and forwards it to every attached
 * view, so that a view attaching later can be sent the calls it missed. Every override runs the
 * same steps in order: it builds a command holding the arguments, passes it to
 * viewCommands.beforeApply, returns early if no view is attached, calls the same method on each
 * view, and then calls viewCommands.afterApply. The nested command classes hold a tag, a strategy
 * class and any arguments. Their apply replays the recorded call on one view.
 */
package app.analytics.view;

import app.facecapture.FaceCaptureModule;
import kotlin.jvm.functions.Function0;
import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.peldavo.core.analytics.ErrorMessage;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import kotlin.Unit;
import app.strategy.ProgressStrategy;

/**
 * The class implements TrackingScreen as well as queuing commands for it, so a presenter can call
 * it exactly as it would call the view.
 */
public class VerifyFaceViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<TrackingScreen> implements TrackingScreen {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // The command recorded here is ShowOfflineAlertCommand, whose apply calls
        // showAlertOnActionAppIsInOffline, so a replay repeats this same call. Swapping the command class
        // changes what a late view receives.
        final ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        // beforeApply runs before the view check, so the command is recorded even while no view is
        // attached. Under OneExecutionStateStrategy the command then waits in the queue for the
        // next view.
        viewCommands.beforeApply(command);

        // The early return also skips afterApply, which is what leaves a queued command in place
        // for replay.
        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showAlertOnActionAppIsInOffline();
        }

        // For a one-execution command, afterApply removes the command from the queue again, so
        // views that have already received it are not sent it a second time.
        viewCommands.afterApply(command);
    }

    @Override
    public void showStringError(String title, String text, boolean cancelable, Boolean dismissible, Function0<Unit> positiveAction, Integer titleResId, Function0<Unit> negativeAction, Function0<Unit> neutralAction, ErrorMessage errorMessage) {
        // All nine arguments, including the three Function0 callbacks, are stored in the command
        // by reference, so a replay runs the same callbacks. The errorMessage argument is stored
        // in the field named message.
        final ShowTextErrorCommand command = new ShowTextErrorCommand(title, text, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showStringError(title, text, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // The command takes no arguments, so a replay is a bare call to
        // showAlertOnActionAppDeduped.
        final ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCodeError(int errorCode, Integer secondaryCode, boolean cancelable, Boolean dismissible, Function0<Unit> positiveAction, Integer titleResId, Function0<Unit> negativeAction, Function0<Unit> neutralAction, ErrorMessage errorMessage) {
        // secondaryCode, dismissible and titleResId are boxed and may be null. The command keeps
        // them as given, and a replay passes them back unchanged.
        final ShowCodeErrorCommand command = new ShowCodeErrorCommand(errorCode, secondaryCode, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showCodeError(errorCode, secondaryCode, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showEvent(FaceCaptureModule videoOnboardingModule, AnalyticsContext analyticsContext) {
        // The command is OpenFaceMatchCommand, tagged openFaceMatch. It keeps the module in its
        // field faceMatchParams and stores the analytics context beside it.
        final OpenFaceMatchCommand command = new OpenFaceMatchCommand(videoOnboardingModule, analyticsContext);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showEvent(videoOnboardingModule, analyticsContext);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBackOrFinish() {
        // Recorded as NavigateBackCommand, whose apply calls navigateBackOrFinish.
        final NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        // Recorded as ShowDeactivatedAlertCommand with the tag showAlertOnActionAppDeactivated.
        // Its apply calls hideProgress, so a replay repeats this same call.
        final ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgressIndicator() {
        // ShowProgressCommand is the only command here that uses ProgressStrategy, with the tag
        // progress, so whether it stays queued after afterApply depends on that strategy. Its
        // apply calls hideProgressIndicator.
        final ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showContent() {
        // Recorded as CloseActivityCommand with the tag closeActivity; its apply calls
        // showContent. Under OneExecutionStateStrategy a view that attaches later receives it
        // once.
        final CloseActivityCommand command = new CloseActivityCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showContent();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> callback) {
        // Both resource ids are primitive ints here, so unlike the boxed titleResId of the error
        // methods they can never be null.
        final ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, callback);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showInformation(titleResId, messageResId, callback);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showException(Throwable throwable) {
        // ShowThrowableErrorCommand keeps only the throwable. Its apply calls showException, not
        // showThrowableError with its dialog options.
        final ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showException(throwable);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // Recorded as ShowUpdateRequiredAlertCommand, whose apply calls showAlertOnActionAppUpdateRequired.
        final ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean dismissible, Function0<Unit> positiveAction, Integer titleResId, Function0<Unit> negativeAction, Function0<Unit> neutralAction, ErrorMessage errorMessage) {
        // Recorded as ShowErrorDetailsCommand, whose apply calls showThrowableError with every
        // option. A replay therefore keeps the callbacks and flags, which
        // ShowThrowableErrorCommand has no fields for.
        final ShowErrorDetailsCommand command = new ShowErrorDetailsCommand(throwable, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, errorMessage);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (final TrackingScreen v : views) {
            v.showThrowableError(throwable, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Each command is a non-static inner class, so every instance holds a reference to the
     * enclosing view state. The constructors are package-private, and the overrides above create
     * the instances.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<TrackingScreen> {
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable throwable) {
            // The first argument is the command's tag and the second is the strategy class that
            // Moxy consults in beforeApply and afterApply to decide how the queue treats the
            // command.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showException(throwable);
        }
    }

    /**
     * Holds every argument of showStringError as a public final field, so code with access to the
     * queued command can read what will be replayed.
     */
    public class ShowTextErrorCommand extends ViewCommand<TrackingScreen> {
        public final boolean cancelable;
        public final Boolean dismissible;
        public final ErrorMessage message;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> neutralAction;
        public final Function0<Unit> positiveAction;
        public final String text;
        public final String title;
        public final Integer titleResId;

        ShowTextErrorCommand(String title, String text, boolean cancelable, Boolean dismissible, Function0<Unit> positiveAction, Integer titleResId, Function0<Unit> negativeAction, Function0<Unit> neutralAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.positiveAction = positiveAction;
            this.titleResId = titleResId;
            this.negativeAction = negativeAction;
            this.neutralAction = neutralAction;
            this.message = errorMessage;
        }

        @Override
        public void apply(TrackingScreen view) {
            // apply passes the fields back in the method's parameter order. The alphabetical order
            // in which the fields are declared above has no effect on this.
            view.showStringError(title, text, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, message);
        }
    }

    /**
     * Same shape as ShowTextErrorCommand, with a throwable in place of title and text, and the
     * same tag, showError.
     */
    public class ShowErrorDetailsCommand extends ViewCommand<TrackingScreen> {
        public final boolean cancelable;
        public final Boolean dismissible;
        public final ErrorMessage message;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> neutralAction;
        public final Function0<Unit> positiveAction;
        public final Throwable throwable;
        public final Integer titleResId;

        ShowErrorDetailsCommand(Throwable throwable, boolean cancelable, Boolean dismissible, Function0<Unit> positiveAction, Integer titleResId, Function0<Unit> negativeAction, Function0<Unit> neutralAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.positiveAction = positiveAction;
            this.titleResId = titleResId;
            this.negativeAction = negativeAction;
            this.neutralAction = neutralAction;
            this.message = errorMessage;
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showThrowableError(throwable, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, message);
        }
    }

    /**
     * Stores the FaceCaptureModule under faceMatchParams, and apply passes it back as the first
     * argument of showEvent.
     */
    public class OpenFaceMatchCommand extends ViewCommand<TrackingScreen> {
        public final AnalyticsContext analyticsContext;
        public final FaceCaptureModule faceMatchParams;

        OpenFaceMatchCommand(FaceCaptureModule module, AnalyticsContext analyticsContext) {
            super("openFaceMatch", OneExecutionStateStrategy.class);
            this.faceMatchParams = module;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showEvent(faceMatchParams, analyticsContext);
        }
    }

    /**
     * Tagged showInformation. The callback is stored as given and passed to the view on replay.
     */
    public class ShowInformationCommand extends ViewCommand<TrackingScreen> {
        public final Function0<Unit> callback;
        public final int messageResId;
        public final int titleResId;

        ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> callback) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.callback = callback;
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showInformation(titleResId, messageResId, callback);
        }
    }

    /**
     * Holds no fields. Its apply calls hideProgressIndicator, and its strategy is ProgressStrategy
     * rather than OneExecutionStateStrategy.
     */
    public class ShowProgressCommand extends ViewCommand<TrackingScreen> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(TrackingScreen view) {
            view.hideProgressIndicator();
        }
    }

    public class NavigateBackCommand extends ViewCommand<TrackingScreen> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TrackingScreen view) {
            view.navigateBackOrFinish();
        }
    }

    /**
     * Holds no fields. Its apply calls showContent, the method whose override records this
     * command.
     */
    public class CloseActivityCommand extends ViewCommand<TrackingScreen> {
        CloseActivityCommand() {
            super("closeActivity", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showContent();
        }
    }

    /**
     * Its apply calls hideProgress, the method whose override records this command.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<TrackingScreen> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TrackingScreen view) {
            view.hideProgress();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<TrackingScreen> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Takes no arguments, like the other alert commands. Its tag matches the method that apply
     * calls.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<TrackingScreen> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<TrackingScreen> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * errorCode is a primitive int and secondaryCode a nullable Integer. apply passes both back
     * into showCodeError in that order.
     */
    public class ShowCodeErrorCommand extends ViewCommand<TrackingScreen> {
        public final boolean cancelable;
        public final int errorCode;
        public final Boolean dismissible;
        public final ErrorMessage message;
        public final Function0<Unit> negativeAction;
        public final Function0<Unit> neutralAction;
        public final Function0<Unit> positiveAction;
        public final Integer secondaryCode;
        public final Integer titleResId;

        ShowCodeErrorCommand(int errorCode, Integer secondaryCode, boolean cancelable, Boolean dismissible, Function0<Unit> positiveAction, Integer titleResId, Function0<Unit> negativeAction, Function0<Unit> neutralAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.secondaryCode = secondaryCode;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.positiveAction = positiveAction;
            this.titleResId = titleResId;
            this.negativeAction = negativeAction;
            this.neutralAction = neutralAction;
            this.message = errorMessage;
        }

        @Override
        public void apply(TrackingScreen view) {
            view.showCodeError(errorCode, secondaryCode, cancelable, dismissible, positiveAction, titleResId, negativeAction, neutralAction, message);
        }
    }
}
