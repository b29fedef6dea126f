/*
 * Records each RequestFormView call as a Moxy command and forwards it to every attached view, so a
 * view that attaches later can be replayed into the same state. Every public method builds a
 * command, passes it to viewCommands.beforeApply, returns early if no view is attached, calls the
 * matching method on each view, and finally runs afterApply. Commands carry the call's arguments
 * and their apply reissues the call, which is how replay reaches a view. Most are one-shot;
 * setButtonEnabled, setLoading and the title and progress commands use other strategies, which
 * decide what stays queued.
 */
package app.alerts;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SingleStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

import java.io.File;
import java.util.Iterator;

/**
 * views and viewCommands are inherited from MvpViewState: the first holds the attached
 * RequestFormViews, the second the command queue Moxy replays when a view attaches.
 */
public class LanreLioRecordViewState extends MvpViewState<RequestFormView> implements RequestFormView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        // Recording comes first, so the alert is queued even when the early return below fires.
        this.viewCommands.beforeApply(showOfflineAlertCommand);
        // Skipping afterApply when nothing is attached leaves the one-shot command queued, so the
        // offline alert appears once when a view next attaches.
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showAlertOnActionAppIsInOffline();
        }
        // afterApply lets OneExecutionStateStrategy drop the command now that the attached views
        // have received the call.
        this.viewCommands.afterApply(showOfflineAlertCommand);
    }

    @Override
    public void showStringError(String title, String message, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueRetry, Integer str, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
        // onQueueRetry fills the command's onQueueCanceledListener slot and str its titleResId
        // slot; ShowErrorDetailsCommand.apply hands them back in the same positions, so replay
        // reproduces this call exactly as long as both lists keep the same order.
        ShowErrorDetailsCommand showErrorDetailsCommand = new ShowErrorDetailsCommand(title, message, canRetry, isInHoldV4, onQueueRetry, str, queueCanceledListener, onQueueInSync, binaryError);
        this.viewCommands.beforeApply(showErrorDetailsCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showStringError(title, message, canRetry, isInHoldV4, onQueueRetry, str, queueCanceledListener, onQueueInSync, binaryError);
        }
        this.viewCommands.afterApply(showErrorDetailsCommand);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(showDedupedAlertCommand);
    }

    @Override
    public void showCodeError(int resHttp, Integer titleResId, boolean canRetry, Boolean isBinaryError, Function0<Unit> onQueueCanceledListener, Integer errorMessage, Function0<Unit> onQueueRetry, Function0<Unit> onQueueInHoldV4, ErrorMessage onQueueUpdateRequired) {
        // Arguments are stored positionally: isBinaryError as isInHoldV4, onQueueRetry as
        // queueCanceledListener, onQueueInHoldV4 as onQueueInSync, onQueueUpdateRequired as
        // binaryError; apply reverses the mapping slot for slot.
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(resHttp, titleResId, canRetry, isBinaryError, onQueueCanceledListener, errorMessage, onQueueRetry, onQueueInHoldV4, onQueueUpdateRequired);
        this.viewCommands.beforeApply(showErrorCodeCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showCodeError(resHttp, titleResId, canRetry, isBinaryError, onQueueCanceledListener, errorMessage, onQueueRetry, onQueueInHoldV4, onQueueUpdateRequired);
        }
        this.viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void navigateBackOrFinish() {
        // One-shot: if no view is attached, the back navigation is queued and performed once on
        // the next attach.
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        this.viewCommands.beforeApply(navigateBackCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().navigateBackOrFinish();
        }
        this.viewCommands.afterApply(navigateBackCommand);
    }

    @Override
    public void hideProgress() {
        // ShowDeactivatedAlertCommand's apply calls hideProgress, so a queued call replays as
        // hideProgress, once.
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().hideProgress();
        }
        this.viewCommands.afterApply(showDeactivatedAlertCommand);
    }

    @Override
    public void setLoading(boolean isVisible) {
        // SetToolbarVisibilityCommand uses SingleStateStrategy, which clears the whole queue
        // before adding itself, so any alert, error, navigation, button or progress command still
        // waiting for a view is discarded and a reattaching view starts from this setLoading
        // value.
        SetToolbarVisibilityCommand setToolbarVisibilityCommand = new SetToolbarVisibilityCommand(isVisible);
        this.viewCommands.beforeApply(setToolbarVisibilityCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            // Example: setLoading(true) with no view attached, then setLoading(false) with one
            // attached: the second call's beforeApply clears the first command, the view receives
            // false directly, and a later reattach replays false.
            it.next().setLoading(isVisible);
        }
        this.viewCommands.afterApply(setToolbarVisibilityCommand);
    }

    @Override
    public void hideProgressIndicator() {
        // ShowProgressCommand's apply calls hideProgressIndicator; it shares the tag progress with
        // the show-progress commands, so ProgressStrategy decides how they replace each other.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().hideProgressIndicator();
        }
        this.viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showSuccess() {
        // ShowTutorialCommand's apply calls showSuccess, so a success raised while detached is
        // replayed once as showSuccess on the next attach.
        ShowTutorialCommand showTutorialCommand = new ShowTutorialCommand();
        this.viewCommands.beforeApply(showTutorialCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showSuccess();
        }
        this.viewCommands.afterApply(showTutorialCommand);
    }

    @Override
    public void showAttachment(File it) {
        // The command holds the same File instance and replays it unchanged; the file is not
        // checked here, either on the live call or on replay.
        NavigateToAcceptCommand navigateToAcceptCommand = new NavigateToAcceptCommand(it);
        this.viewCommands.beforeApply(navigateToAcceptCommand);
        if (hasNotView()) {
            return;
        }
        // The iterator is named viewIterator because the parameter already takes the name it.
        Iterator<RequestFormView> viewIterator = this.views.iterator();
        while (viewIterator.hasNext()) {
            viewIterator.next().showAttachment(it);
        }
        this.viewCommands.afterApply(navigateToAcceptCommand);
    }

    @Override
    public void showInformation(int infoResId, int interval, Function0<Unit> onFinished) {
        // The same Function0 instance is stored, so a replayed showInformation invokes the
        // caller's own onFinished callback.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(infoResId, interval, onFinished);
        this.viewCommands.beforeApply(showInformationCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showInformation(infoResId, interval, onFinished);
        }
        this.viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showException(Throwable x) {
        // Tag showError, shared with the other error commands; one-shot like them.
        ShowThrowableCommand showThrowableCommand = new ShowThrowableCommand(x);
        this.viewCommands.beforeApply(showThrowableCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showException(x);
        }
        this.viewCommands.afterApply(showThrowableCommand);
    }

    @Override
    public void showCancel() {
        // EnableRecordingCommand is the only command created by showCancel, and its apply calls
        // showCancel.
        EnableRecordingCommand enableRecordingCommand = new EnableRecordingCommand();
        this.viewCommands.beforeApply(enableRecordingCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showCancel();
        }
        this.viewCommands.afterApply(enableRecordingCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }

    @Override
    public void showEmpty() {
        // HideTutorialCommand's apply calls showEmpty; one-shot, so an empty state set while
        // detached is applied once on the next attach.
        HideTutorialCommand hideTutorialCommand = new HideTutorialCommand();
        this.viewCommands.beforeApply(hideTutorialCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showEmpty();
        }
        this.viewCommands.afterApply(hideTutorialCommand);
    }

    @Override
    public void navigateToVideoRecord() {
        // One-shot: a navigation to video recording requested while detached happens once when a
        // view next attaches.
        NavigateToVideoRecordCommand navigateToVideoRecordCommand = new NavigateToVideoRecordCommand();
        this.viewCommands.beforeApply(navigateToVideoRecordCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().navigateToVideoRecord();
        }
        this.viewCommands.afterApply(navigateToVideoRecordCommand);
    }

    @Override
    public void showThrowableError(Throwable x, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueRetry, Integer str, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
        // onQueueRetry is stored as onQueueCanceledListener and str as titleResId;
        // ShowThrowableOptionsCommand.apply passes x and then these fields back in the same order.
        ShowThrowableOptionsCommand showThrowableOptionsCommand = new ShowThrowableOptionsCommand(x, canRetry, isInHoldV4, onQueueRetry, str, queueCanceledListener, onQueueInSync, binaryError);
        this.viewCommands.beforeApply(showThrowableOptionsCommand);
        if (hasNotView()) {
            return;
        }
        Iterator<RequestFormView> it = this.views.iterator();
        while (it.hasNext()) {
            it.next().showThrowableError(x, canRetry, isInHoldV4, onQueueRetry, str, queueCanceledListener, onQueueInSync, binaryError);
        }
        this.viewCommands.afterApply(showThrowableOptionsCommand);
    }

    /**
     * Tag enableRecording, one-shot; apply calls showCancel.
     */
    public class EnableRecordingCommand extends ViewCommand<RequestFormView> {
        EnableRecordingCommand() {
            super("enableRecording", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showCancel();
        }
    }

    /**
     * Tag hideTutorial, one-shot; apply calls showEmpty.
     */
    public class HideTutorialCommand extends ViewCommand<RequestFormView> {
        HideTutorialCommand() {
            super("hideTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showEmpty();
        }
    }

    /**
     * Only navigateBackOrFinish creates this; apply calls navigateBackOrFinish.
     */
    public class NavigateBackCommand extends ViewCommand<RequestFormView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.navigateBackOrFinish();
        }
    }

    /**
     * Carries the File given to showAttachment; only showAttachment creates it.
     */
    public class NavigateToAcceptCommand extends ViewCommand<RequestFormView> {

        /**
         * it is the constructor's file argument, stored unchanged and passed back by apply.
         */
        public final File it;

        NavigateToAcceptCommand(File file) {
            super("navigateToAccept", OneExecutionStateStrategy.class);
            this.it = file;
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showAttachment(this.it);
        }
    }

    /**
     * Tag navigateToVideoRecord, one-shot; apply calls navigateToVideoRecord.
     */
    public class NavigateToVideoRecordCommand extends ViewCommand<RequestFormView> {
        NavigateToVideoRecordCommand() {
            super("navigateToVideoRecord", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.navigateToVideoRecord();
        }
    }

    /**
     * Holds one showCodeError call; field names follow the constructor, and apply passes them in
     * constructor order.
     */
    public class ShowErrorCodeCommand extends ViewCommand<RequestFormView> {
        public final boolean canRetry;
        public final int resHttp;
        public final Boolean isInHoldV4;
        public final Function0<Unit> onQueueCanceledListener;
        public final ErrorMessage binaryError;
        public final Function0<Unit> queueCanceledListener;
        public final Integer errorMessage;
        public final Integer titleResId;
        public final Function0<Unit> onQueueInSync;

        ShowErrorCodeCommand(int resHttp, Integer titleResId, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueCanceledListener, Integer errorMessage, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
            // Tag showError, shared with ShowErrorDetailsCommand, ShowThrowableCommand and
            // ShowThrowableOptionsCommand.
            super("showError", OneExecutionStateStrategy.class);
            this.resHttp = resHttp;
            this.titleResId = titleResId;
            this.canRetry = canRetry;
            this.isInHoldV4 = isInHoldV4;
            this.onQueueCanceledListener = onQueueCanceledListener;
            this.errorMessage = errorMessage;
            this.queueCanceledListener = queueCanceledListener;
            this.onQueueInSync = onQueueInSync;
            this.binaryError = binaryError;
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showCodeError(this.resHttp, this.titleResId, this.canRetry, this.isInHoldV4, this.onQueueCanceledListener, this.errorMessage, this.queueCanceledListener, this.onQueueInSync, this.binaryError);
        }
    }

    /**
     * Holds one showInformation call: resource id, interval and the caller's callback.
     */
    public class ShowInformationCommand extends ViewCommand<RequestFormView> {
        public final int infoResId;
        public final Function0<Unit> onFinished;
        public final int interval;

        ShowInformationCommand(int infoResId, int interval, Function0<Unit> onFinished) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.infoResId = infoResId;
            this.interval = interval;
            this.onFinished = onFinished;
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showInformation(this.infoResId, this.interval, this.onFinished);
        }
    }

    /**
     * Tag showTutorial, one-shot; apply calls showSuccess.
     */
    public class ShowTutorialCommand extends ViewCommand<RequestFormView> {
        ShowTutorialCommand() {
            super("showTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showSuccess();
        }
    }

    public class ShowOfflineAlertCommand extends ViewCommand<RequestFormView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<RequestFormView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<RequestFormView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Holds one setLoading call; isVisible is the value setLoading received.
     */
    public class SetToolbarVisibilityCommand extends ViewCommand<RequestFormView> {
        public final boolean isVisible;

        SetToolbarVisibilityCommand(boolean isVisible) {
            // SingleStateStrategy empties the queue in beforeApply, so after this runs it is the
            // only queued command until the next call.
            super("setToolbarVisibility", SingleStateStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.setLoading(this.isVisible);
        }
    }

    /**
     * Created only by hideProgress; apply calls hideProgress, whatever its tag says.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<RequestFormView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.hideProgress();
        }
    }

    /**
     * The fifth field holds showStringError's onQueueRetry argument and the sixth holds str; apply
     * depends on those positions.
     */
    public class ShowErrorDetailsCommand extends ViewCommand<RequestFormView> {
        public final boolean canRetry;
        public final Boolean isInHoldV4;
        public final Function0<Unit> onQueueCanceledListener;
        public final ErrorMessage binaryError;
        public final Function0<Unit> queueCanceledListener;
        public final String message;
        public final Integer titleResId;
        public final String title;
        public final Function0<Unit> onQueueInSync;

        ShowErrorDetailsCommand(String title, String message, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueCanceledListener, Integer titleResId, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.canRetry = canRetry;
            this.isInHoldV4 = isInHoldV4;
            this.onQueueCanceledListener = onQueueCanceledListener;
            this.titleResId = titleResId;
            this.queueCanceledListener = queueCanceledListener;
            this.onQueueInSync = onQueueInSync;
            this.binaryError = binaryError;
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showStringError(this.title, this.message, this.canRetry, this.isInHoldV4, this.onQueueCanceledListener, this.titleResId, this.queueCanceledListener, this.onQueueInSync, this.binaryError);
        }
    }

    /**
     * Created only by hideProgressIndicator; tag progress with ProgressStrategy.
     */
    public class ShowProgressCommand extends ViewCommand<RequestFormView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.hideProgressIndicator();
        }
    }

    /**
     * Wraps a bare Throwable for showException under the tag showError.
     */
    public class ShowThrowableCommand extends ViewCommand<RequestFormView> {
        public final Throwable x;

        ShowThrowableCommand(Throwable x) {
            super("showError", OneExecutionStateStrategy.class);
            this.x = x;
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showException(this.x);
        }
    }

    /**
     * Holds one showThrowableError call; apply passes x first, then the remaining fields in
     * constructor order.
     */
    public class ShowThrowableOptionsCommand extends ViewCommand<RequestFormView> {
        public final boolean canRetry;
        public final Boolean isInHoldV4;
        public final Function0<Unit> onQueueCanceledListener;
        public final ErrorMessage binaryError;
        public final Function0<Unit> queueCanceledListener;
        public final Integer titleResId;
        public final Function0<Unit> onQueueInSync;
        public final Throwable x;

        ShowThrowableOptionsCommand(Throwable x, boolean canRetry, Boolean isInHoldV4, Function0<Unit> onQueueCanceledListener, Integer titleResId, Function0<Unit> queueCanceledListener, Function0<Unit> onQueueInSync, ErrorMessage binaryError) {
            super("showError", OneExecutionStateStrategy.class);
            this.x = x;
            this.canRetry = canRetry;
            this.isInHoldV4 = isInHoldV4;
            this.onQueueCanceledListener = onQueueCanceledListener;
            this.titleResId = titleResId;
            this.queueCanceledListener = queueCanceledListener;
            this.onQueueInSync = onQueueInSync;
            this.binaryError = binaryError;
        }

        @Override
        public void apply(RequestFormView requestFormView) {
            requestFormView.showThrowableError(this.x, this.canRetry, this.isInHoldV4, this.onQueueCanceledListener, this.titleResId, this.queueCanceledListener, this.onQueueInSync, this.binaryError);
        }
    }

    public class SetTitleResCommand extends ViewCommand<RequestFormView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // Title commands use the tag title with ProgressStrategy, shared by both setTitle
            // overloads.
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(RequestFormView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    /**
     * Resource-id overload; the CharSequence overload below records a SetTitleCommand under the
     * same tag.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestFormView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleCommand extends ViewCommand<RequestFormView> {
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(RequestFormView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * CharSequence overload; the title is stored as given in SetTitleCommand for replay.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestFormView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class DismissAlertsCommand extends ViewCommand<RequestFormView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * One-shot: a dismissAlerts issued while detached runs once on the next attach.
     */
    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestFormView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Tag progress with ProgressStrategy, shared with ShowProgressCommand and
     * ShowProgressMessageCommand.
     */
    public class ShowProgressIndicatorCommand extends ViewCommand<RequestFormView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RequestFormView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestFormView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * progress is stored as given with no range check, so the view receives the same int live and
     * on replay.
     */
    public class ShowProgressMessageCommand extends ViewCommand<RequestFormView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(RequestFormView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestFormView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * showContent here has its own ShowContentCommand tagged showContent, one-shot and separate
     * from the other commands.
     */
    public class ShowContentCommand extends ViewCommand<RequestFormView> {

        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RequestFormView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        // The command is one-shot, so content requested while detached is shown once when a view
        // next attaches.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestFormView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy drops any earlier SetButtonEnabledCommand before appending, so only
     * the newest enabled value is replayed.
     */
    public class SetButtonEnabledCommand extends ViewCommand<RequestFormView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(RequestFormView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Unlike the one-shot commands, this one stays queued after afterApply, so the button
        // state is reapplied on each reattach until a setLoading call clears the queue.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (RequestFormView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }
}
