/*
 * Relays ScanView calls for a Moxy presenter. Each method wraps its arguments in a command object
 * and lets the queue's strategy decide whether to keep it. It then forwards the call to each
 * attached view and tells the queue the command was applied. When no view is attached, the method
 * returns right after beforeApply, so a kept command is replayed later through its apply method.
 * The strategy sets the replay rule: AddToEndSingleStrategy keeps only the newest command of a
 * class, OneExecutionStateStrategy runs a command once and then drops it, and SkipStrategy keeps
 * nothing.
 */
package app.adddoc;

import com.galroro.sdk.mirelia.model.Country;
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.ui.CountryState;
import com.galroro.sdk.docentity.DocumentType;
import com.squareup.picasso.Picasso;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.strategy.ProgressStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

/**
 * Moxy's MvpViewState supplies the views set, the viewCommands queue and hasNotView that the
 * methods below rely on.
 */
public class CountryViewState extends MvpViewState<ScanView> implements ScanView {

    @Override
    public void showMessage(String countryName) {
        // AddToEndSingleStrategy replaces any queued command of the same class, so calling with
        // name A and then B while detached leaves only B to replay.
        ShowCountryNameCommand showCountryNameCommand = new ShowCountryNameCommand(countryName);
        // beforeApply has to run before the early return, because it is where the strategy stores
        // the command for a view that attaches later.
        this.viewCommands.beforeApply(showCountryNameCommand);
        // With no view attached, afterApply is skipped, so a command the strategy kept stays
        // queued until a view attaches and Moxy reapplies it.
        if (hasNotView()) {
            return;
        }
        // Raw iterator and cast: each attached view receives the same call, in the set's iteration
        // order.
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showMessage(countryName);
        }
        // afterApply lets the strategy decide what to keep now that the views have the call; an
        // AddToEndSingleStrategy command stays queued so a view attaching later still gets the
        // name.
        this.viewCommands.afterApply(showCountryNameCommand);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // OneExecutionStateStrategy queues the command in beforeApply and removes it in
        // afterApply. The alert therefore shows once, either now or on the first view to attach,
        // and is not repeated on later re-attaches.
        ShowOfflineAlertCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(showOfflineAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showAlertOnActionAppIsInOffline();
        }
        this.viewCommands.afterApply(showOfflineAlertCommand);
    }

    @Override
    public void showDocumentSide(DocumentType documentType, DocumentSide documentSide) {
        // SkipStrategy keeps nothing. If no view is attached, this navigation is lost instead of
        // being replayed; with views attached it runs once on each of them.
        NavigateToCustomDocumentCaptureCommand navigateToCustomDocumentCaptureCommand = new NavigateToCustomDocumentCaptureCommand(documentType, documentSide);
        this.viewCommands.beforeApply(navigateToCustomDocumentCaptureCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showDocumentSide(documentType, documentSide);
        }
        this.viewCommands.afterApply(navigateToCustomDocumentCaptureCommand);
    }

    @Override
    public void showStringError(String title, String message, boolean cancelable, Boolean showRetry, Function0<Unit> onRetry, Integer retryText, Function0<Unit> onDismiss, Function0<Unit> onAlternative, ErrorMessage errorMessage) {
        // Tagged "showError" like the code, throwable and throwable-details error commands. All
        // four use OneExecutionStateStrategy, so each error raised while detached is shown once
        // when a view attaches.
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, message, cancelable, showRetry, onRetry, retryText, onDismiss, onAlternative, errorMessage);
        this.viewCommands.beforeApply(showErrorMessageCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showStringError(title, message, cancelable, showRetry, onRetry, retryText, onDismiss, onAlternative, errorMessage);
        }
        this.viewCommands.afterApply(showErrorMessageCommand);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // One-shot alert under OneExecutionStateStrategy: it is shown once, now or on the next
        // attach.
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(showDedupedAlertCommand);
    }

    @Override
    public void showCodeError(int code, Integer subCode, boolean cancelable, Boolean showRetry, Function0<Unit> onRetry, Integer retryText, Function0<Unit> onDismiss, Function0<Unit> onAlternative, ErrorMessage errorMessage) {
        // subCode, showRetry and retryText are boxed and may be null. They pass through unchanged
        // to the views and to the queued command, so any null handling happens in the view.
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(code, subCode, cancelable, showRetry, onRetry, retryText, onDismiss, onAlternative, errorMessage);
        this.viewCommands.beforeApply(showErrorCodeCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showCodeError(code, subCode, cancelable, showRetry, onRetry, retryText, onDismiss, onAlternative, errorMessage);
        }
        this.viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void loadImage(Picasso picasso, String flagUrl) {
        // Only the newest picasso and flagUrl pair survives in the queue. If two flags are
        // requested before a view attaches, the view loads only the second.
        ShowCountryFlagCommand showCountryFlagCommand = new ShowCountryFlagCommand(picasso, flagUrl);
        this.viewCommands.beforeApply(showCountryFlagCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).loadImage(picasso, flagUrl);
        }
        this.viewCommands.afterApply(showCountryFlagCommand);
    }

    @Override
    public void navigateBackOrFinish() {
        // A back navigation requested with no view attached stays queued and is carried out once
        // when a view next attaches.
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        this.viewCommands.beforeApply(navigateBackCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).navigateBackOrFinish();
        }
        this.viewCommands.afterApply(navigateBackCommand);
    }

    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).hideProgress();
        }
        this.viewCommands.afterApply(showDeactivatedAlertCommand);
    }

    @Override
    public void showProgressIndicator() {
        // Uses app.strategy.ProgressStrategy with tag "progress", the same tag as the
        // progress-message and hide-progress commands. How these three interact in the queue is
        // decided by that strategy.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showProgressIndicator();
        }
        this.viewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showCountryList(List<CountryState> countries) {
        // SkipStrategy: only views attached at this moment receive the list, and a view attaching
        // later never sees it.
        NavigateToCountrySelectionCommand navigateToCountrySelectionCommand = new NavigateToCountrySelectionCommand(countries);
        this.viewCommands.beforeApply(navigateToCountrySelectionCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showCountryList(countries);
        }
        this.viewCommands.afterApply(navigateToCountrySelectionCommand);
    }

    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> onConfirm) {
        // The queued command holds onto onConfirm until it runs, so whatever the callback captures
        // stays reachable until then.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleRes, messageRes, onConfirm);
        this.viewCommands.beforeApply(showInformationCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showInformation(titleRes, messageRes, onConfirm);
        }
        this.viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showException(Throwable error) {
        // Error shown only from the Throwable. It shares tag "showError" and runs once.
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(error);
        this.viewCommands.beforeApply(showThrowableErrorCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showException(error);
        }
        this.viewCommands.afterApply(showThrowableErrorCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // One-shot alert, kept under OneExecutionStateStrategy until a view has shown it.
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }

    @Override
    public void setTitle(int titleRes) {
        // Tag "title" is shared with the CharSequence overload, and both use ProgressStrategy, so
        // both title forms fall under that strategy's handling of the same tag.
        SetTitleCommand setTitleCommand = new SetTitleCommand(titleRes);
        this.viewCommands.beforeApply(setTitleCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).setTitle(titleRes);
        }
        this.viewCommands.afterApply(setTitleCommand);
    }

    @Override
    public void showCaptureResult(DocumentType type, Country country, DocumentCaptureMetadata metadata, boolean skipIntro) {
        // SkipStrategy: the capture navigation, including skipIntro, reaches only the views
        // attached now and is not replayed.
        NavigateToDocumentCaptureCommand navigateToDocumentCaptureCommand = new NavigateToDocumentCaptureCommand(type, country, metadata, skipIntro);
        this.viewCommands.beforeApply(navigateToDocumentCaptureCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showCaptureResult(type, country, metadata, skipIntro);
        }
        this.viewCommands.afterApply(navigateToDocumentCaptureCommand);
    }

    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean showRetry, Function0<Unit> onRetry, Integer retryText, Function0<Unit> onDismiss, Function0<Unit> onAlternative, ErrorMessage errorMessage) {
        // Same flow as the string and code error variants, but the message comes from the
        // Throwable, along with the optional retry, dismiss and alternative callbacks.
        ShowThrowableErrorDetailsCommand showThrowableErrorDetailsCommand = new ShowThrowableErrorDetailsCommand(error, cancelable, showRetry, onRetry, retryText, onDismiss, onAlternative, errorMessage);
        this.viewCommands.beforeApply(showThrowableErrorDetailsCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showThrowableError(error, cancelable, showRetry, onRetry, retryText, onDismiss, onAlternative, errorMessage);
        }
        this.viewCommands.afterApply(showThrowableErrorDetailsCommand);
    }

    @Override
    public void showStep(int titleRes) {
        // A step title requested while detached is shown once, on the first view that attaches.
        ShowNoCountryDialogCommand showNoCountryDialogCommand = new ShowNoCountryDialogCommand(titleRes);
        this.viewCommands.beforeApply(showNoCountryDialogCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showStep(titleRes);
        }
        this.viewCommands.afterApply(showNoCountryDialogCommand);
    }

    @Override
    public void showDocumentDetails(DocumentType type, Country country, DocumentCaptureMetadata metadata) {
        // SkipStrategy: the type, country and metadata go only to views attached now, so a
        // detached presenter loses this call.
        NavigateToAskingForNfcCommand navigateToAskingForNfcCommand = new NavigateToAskingForNfcCommand(type, country, metadata);
        this.viewCommands.beforeApply(navigateToAskingForNfcCommand);
        if (hasNotView()) {
            return;
        }
        Iterator iterator = this.views.iterator();
        while (iterator.hasNext()) {
            ((ScanView) iterator.next()).showDocumentDetails(type, country, metadata);
        }
        this.viewCommands.afterApply(navigateToAskingForNfcCommand);
    }

    /**
     * Inner (non-static) classes, so each command holds a reference to this view state. When Moxy
     * restores a queued command it calls apply with the view, which has to repeat exactly the call
     * the outer method made.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<ScanView> {
        ShowOfflineAlertCommand() {
            // The first argument is the tag that tag-aware strategies compare; the second is the
            // strategy class that decides whether the command is queued.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showAlertOnActionAppIsInOffline();
        }
    }

    public class ShowDedupedAlertCommand extends ViewCommand<ScanView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowUpdateRequiredAlertCommand extends ViewCommand<ScanView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showAlertOnActionAppUpdateRequired();
        }
    }

    public class ShowDeactivatedAlertCommand extends ViewCommand<ScanView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.hideProgress();
        }
    }

    public class NavigateBackCommand extends ViewCommand<ScanView> {
        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.navigateBackOrFinish();
        }
    }

    public class SetTitleCommand extends ViewCommand<ScanView> {
        /**
         * Final fields capture the arguments at build time, so replay uses the values from that
         * call, not later ones.
         */
        public final int titleRes;

        SetTitleCommand(int titleRes) {
            // Tag "title" is shared with SetTitleTextCommand.
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.setTitle(this.titleRes);
        }
    }

    public class ShowProgressCommand extends ViewCommand<ScanView> {
        ShowProgressCommand() {
            // Carries no data; what replay does depends only on how ProgressStrategy handles the
            // "progress" tag.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showProgressIndicator();
        }
    }

    public class ShowInformationCommand extends ViewCommand<ScanView> {
        public final int messageRes;
        public final Function0<Unit> onConfirm;
        /**
         * titleRes and messageRes are plain ints passed through untouched, and onConfirm is handed
         * to the view as is.
         */
        public final int titleRes;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onConfirm) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onConfirm = onConfirm;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showInformation(this.titleRes, this.messageRes, this.onConfirm);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<ScanView> {
        public final boolean cancelable;
        public final int code;
        public final ErrorMessage errorMessage;
        public final Function0<Unit> onAlternative;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        /**
         * Boxed fields may hold null, and apply forwards them unchanged.
         */
        public final Integer retryText;
        public final Boolean showRetry;
        public final Integer subCode;

        ShowErrorCodeCommand(int code, Integer subCode, boolean cancelable, Boolean showRetry, Function0<Unit> onRetry, Integer retryText, Function0<Unit> onDismiss, Function0<Unit> onAlternative, ErrorMessage errorMessage) {
            // Same tag as ShowErrorMessageCommand and both throwable error commands.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.subCode = subCode;
            this.cancelable = cancelable;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.retryText = retryText;
            this.onDismiss = onDismiss;
            this.onAlternative = onAlternative;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showCodeError(this.code, this.subCode, this.cancelable, this.showRetry, this.onRetry, this.retryText, this.onDismiss, this.onAlternative, this.errorMessage);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<ScanView> {
        public final boolean cancelable;
        public final ErrorMessage errorMessage;
        public final String message;
        public final Function0<Unit> onAlternative;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final Integer retryText;
        public final Boolean showRetry;
        public final String title;

        ShowErrorMessageCommand(String title, String message, boolean cancelable, Boolean showRetry, Function0<Unit> onRetry, Integer retryText, Function0<Unit> onDismiss, Function0<Unit> onAlternative, ErrorMessage errorMessage) {
            // The title and message strings are shown as given; no resource lookup happens here.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.retryText = retryText;
            this.onDismiss = onDismiss;
            this.onAlternative = onAlternative;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showStringError(this.title, this.message, this.cancelable, this.showRetry, this.onRetry, this.retryText, this.onDismiss, this.onAlternative, this.errorMessage);
        }
    }

    public class ShowThrowableErrorDetailsCommand extends ViewCommand<ScanView> {
        public final boolean cancelable;
        public final Throwable error;
        public final ErrorMessage errorMessage;
        public final Function0<Unit> onAlternative;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final Integer retryText;
        public final Boolean showRetry;

        ShowThrowableErrorDetailsCommand(Throwable error, boolean cancelable, Boolean showRetry, Function0<Unit> onRetry, Integer retryText, Function0<Unit> onDismiss, Function0<Unit> onAlternative, ErrorMessage errorMessage) {
            // Shares tag "showError". Like the other error commands, it is dropped from the queue
            // after one successful apply.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.retryText = retryText;
            this.onDismiss = onDismiss;
            this.onAlternative = onAlternative;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showThrowableError(this.error, this.cancelable, this.showRetry, this.onRetry, this.retryText, this.onDismiss, this.onAlternative, this.errorMessage);
        }
    }

    public class ShowThrowableErrorCommand extends ViewCommand<ScanView> {
        public final Throwable error;

        ShowThrowableErrorCommand(Throwable error) {
            // The smallest error command: it carries only the Throwable.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showException(this.error);
        }
    }

    public class ShowNoCountryDialogCommand extends ViewCommand<ScanView> {
        public final int titleRes;

        ShowNoCountryDialogCommand(int titleRes) {
            // One-shot: queued until applied once, then removed.
            super("showNoCountryDialog", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showStep(this.titleRes);
        }
    }

    public class NavigateToCustomDocumentCaptureCommand extends ViewCommand<ScanView> {
        public final DocumentSide documentSide;
        public final DocumentType documentType;

        NavigateToCustomDocumentCaptureCommand(DocumentType documentType, DocumentSide documentSide) {
            // SkipStrategy means this command is never stored, so apply runs only through the
            // outer method's direct call and not through replay.
            super("navigateToCustomDocumentCapture", SkipStrategy.class);
            this.documentType = documentType;
            this.documentSide = documentSide;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showDocumentSide(this.documentType, this.documentSide);
        }
    }

    public class NavigateToAskingForNfcCommand extends ViewCommand<ScanView> {
        public final Country country;
        public final DocumentCaptureMetadata metadata;
        public final DocumentType type;

        NavigateToAskingForNfcCommand(DocumentType type, Country country, DocumentCaptureMetadata metadata) {
            // Not stored by SkipStrategy; the three fields matter only for the direct call.
            super("navigateToAskingForNfc", SkipStrategy.class);
            this.type = type;
            this.country = country;
            this.metadata = metadata;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showDocumentDetails(this.type, this.country, this.metadata);
        }
    }

    public class NavigateToDocumentCaptureCommand extends ViewCommand<ScanView> {
        public final Country country;
        public final DocumentCaptureMetadata metadata;
        public final boolean skipIntro;
        public final DocumentType type;

        NavigateToDocumentCaptureCommand(DocumentType type, Country country, DocumentCaptureMetadata metadata, boolean skipIntro) {
            // skipIntro is kept as a primitive, so it cannot be null, unlike the boxed fields of
            // the error commands.
            super("navigateToDocumentCapture", SkipStrategy.class);
            this.type = type;
            this.country = country;
            this.metadata = metadata;
            this.skipIntro = skipIntro;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showCaptureResult(this.type, this.country, this.metadata, this.skipIntro);
        }
    }

    public class NavigateToCountrySelectionCommand extends ViewCommand<ScanView> {
        public final List<CountryState> countries;

        NavigateToCountrySelectionCommand(List<CountryState> countries) {
            // The list reference is held as passed in, so changes the caller makes to that list
            // later are visible through it.
            super("navigateToCountrySelection", SkipStrategy.class);
            this.countries = countries;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showCountryList(this.countries);
        }
    }

    public class ShowCountryFlagCommand extends ViewCommand<ScanView> {
        public final String flagUrl;
        public final Picasso picasso;

        ShowCountryFlagCommand(Picasso picasso, String flagUrl) {
            // Compared by class, so a new flag command removes the previous one from the queue
            // before it is added.
            super("showCountryFlag", AddToEndSingleStrategy.class);
            this.picasso = picasso;
            this.flagUrl = flagUrl;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.loadImage(this.picasso, this.flagUrl);
        }
    }

    public class ShowCountryNameCommand extends ViewCommand<ScanView> {
        public final String countryName;

        ShowCountryNameCommand(String countryName) {
            // Compared by class: only the latest country name command stays queued.
            super("showCountryName", AddToEndSingleStrategy.class);
            this.countryName = countryName;
        }

        @Override
        public void apply(ScanView scanView) {
            scanView.showMessage(this.countryName);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Same flow as the methods above, written as a for-each over views. Calling false then
        // true while detached leaves only true to replay.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ScanView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<ScanView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // The fully qualified name refers to the same AddToEndSingleStrategy imported at the
            // top.
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(ScanView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        // Queued once if no view is attached, then removed after the first view applies it.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ScanView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<ScanView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScanView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // The progress int reaches the views unchanged, under tag "progress" handled by
        // ProgressStrategy.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ScanView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<ScanView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // Same tag and strategy as ShowProgressCommand and ShowProgressTagCommand.
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(ScanView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void hideProgressIndicator() {
        // Shares tag "progress" with both show-progress commands, so ProgressStrategy sees hide
        // and show requests under one tag.
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ScanView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressTagCommand extends ViewCommand<ScanView> {
        ShowProgressTagCommand() {
            // Carries no data; apply only calls hideProgressIndicator.
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(ScanView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void dismissAlerts() {
        // A dismissal requested while detached is applied once to the next view that attaches.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ScanView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<ScanView> {
        CloseScreenCommand() {
            // One-shot: removed from the queue once a view has applied it.
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ScanView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // CharSequence overload of setTitle. It uses a separate command class but the same "title"
        // tag as the resource-id version.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ScanView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<ScanView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            // Shares tag "title" and ProgressStrategy with SetTitleCommand.
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ScanView mvpView) {
            mvpView.setTitle(title);
        }
    }
}
