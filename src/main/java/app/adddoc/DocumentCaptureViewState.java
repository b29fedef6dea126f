/*
 * Records each call made on the add-document view as a Moxy ViewCommand and relays it to every
 * attached view, so a view that attaches later can be brought up to date by replay. Each interface
 * method builds one command object holding its arguments and hands it to viewCommands.beforeApply,
 * where the command's strategy edits the queue. If no view is attached the method returns at that
 * point; otherwise it calls the same method on each view in views and then calls
 * viewCommands.afterApply. Each nested command class keeps the arguments in final fields, and its
 * apply calls the matching view method, so a replay passes the same values as the live call. Most
 * commands use OneExecutionStateStrategy, setButtonEnabled uses AddToEndSingleStrategy, and the
 * progress and title commands use ProgressStrategy.
 */
package app.adddoc;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.mirelia.model.Country;
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.ui.CountryState;
import com.galroro.sdk.mirelia.util.DocumentFilter;
import com.galroro.sdk.docentity.DocumentType;
import com.peldavo.app.domain.entities.DocumentGroup;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.List;
import java.util.Set;

import app.strategy.ProgressStrategy;
import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import kotlin.Unit;

/**
 * views and viewCommands are inherited from MvpViewState: views holds the attached views, and
 * viewCommands is the queue that each command's strategy edits before and after delivery. The
 * interface forces a method here for every view method. A matching command class whose apply calls
 * that method is also needed, or the call cannot be replayed.
 */
public class DocumentCaptureViewState extends MvpViewState<AnalyticsAddDocumentView> implements AnalyticsAddDocumentView {

    /**
     * Wraps documentType and country in OnNavigateToNfcCommand. With no view attached,
     * OneExecutionStateStrategy keeps the command queued and it is applied once when a view
     * attaches. With views attached, each view gets the call, and afterApply then drops the
     * command, so a later reattach does not repeat it.
     */
    @Override
    public void showDocumentTypeCountry(DocumentType documentType, Country country) {
        OnNavigateToNfcCommand command = new OnNavigateToNfcCommand(documentType, country);
        // beforeApply has to come before the view check, because it is where the strategy adds the
        // command to the queue, so the early return below still leaves the command pending.
        viewCommands.beforeApply(command);
        // True when no view is attached; delivery then waits until a view attaches and Moxy
        // replays the queue.
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showDocumentTypeCountry(documentType, country);
        }

        // Runs only after every view has received the call; for a one-execution command this is
        // what removes it from the queue, and skipping it would let the command run again on the
        // next attach.
        viewCommands.afterApply(command);
    }

    /**
     * Records NavigateToDocumentTypeSelectorCommand with the filter, analytics context, group and
     * tag, then forwards those four values, in that order, to every attached view.
     */
    @Override
    public void showDocumentsFiltered(DocumentFilter filter, com.galroro.sdk.baseui.analytics.AnalyticsContext analytics, DocumentGroup group, String tag) {
        NavigateToDocumentTypeSelectorCommand command = new NavigateToDocumentTypeSelectorCommand(filter, analytics, group, tag);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showDocumentsFiltered(filter, analytics, group, tag);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records NavigateToCustomCaptureCommand holding metadata and side; views receive
     * showMetadataSide with those same two objects, either now or on replay.
     */
    @Override
    public void showMetadataSide(DocumentCaptureMetadata metadata, DocumentSide side) {
        NavigateToCustomCaptureCommand command = new NavigateToCustomCaptureCommand(metadata, side);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showMetadataSide(metadata, side);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes no arguments and records NavigateToBankCardCaptureCommand, whose apply calls
     * showLoading, so a replay reproduces exactly this call.
     */
    @Override
    public void showLoading() {
        NavigateToBankCardCaptureCommand command = new NavigateToBankCardCaptureCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showLoading();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records OnNavigateToCaptureCommand; backNavRedirectsToMainScreen is stored in the command's
     * comingFromMainScreen field and returned as the fourth argument, so a true passed here is
     * still true on replay.
     */
    @Override
    public void showCapture(DocumentType documentType, Country country, DocumentCaptureMetadata metadata, boolean backNavRedirectsToMainScreen) {
        OnNavigateToCaptureCommand command = new OnNavigateToCaptureCommand(documentType, country, metadata, backNavRedirectsToMainScreen);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showCapture(documentType, country, metadata, backNavRedirectsToMainScreen);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Carries an analytics context alongside the countries and uses its own command class and tag,
     * separate from showCountries, so calls to both can be pending in the queue at the same time.
     */
    @Override
    public void showCountriesWithAnalytics(List<CountryState> countries, com.galroro.sdk.baseui.analytics.AnalyticsContext analytics) {
        NavigateToCountrySelectionCommand command = new NavigateToCountrySelectionCommand(countries, analytics);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showCountriesWithAnalytics(countries, analytics);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records OnNavigateToCountrySelectionCommand around the countries list and forwards that list
     * to each attached view.
     */
    @Override
    public void showCountries(List<CountryState> countries) {
        OnNavigateToCountrySelectionCommand command = new OnNavigateToCountrySelectionCommand(countries);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showCountries(countries);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records NavigateToCountryConfirmationCommand with documentType, the countryCodes set and the
     * analytics context, and forwards all three in the same order.
     */
    @Override
    public void showDocumentFieldsWithAnalytics(DocumentType documentType, Set<String> countryCodes, com.galroro.sdk.baseui.analytics.AnalyticsContext analytics) {
        NavigateToCountryConfirmationCommand command = new NavigateToCountryConfirmationCommand(documentType, countryCodes, analytics);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showDocumentFieldsWithAnalytics(documentType, countryCodes, analytics);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes the same path as showDocumentFieldsWithAnalytics without the analytics context,
     * through OnNavigateToCountryConfirmationCommand.
     */
    @Override
    public void showDocumentFields(DocumentType documentType, Set<String> countryCodes) {
        OnNavigateToCountryConfirmationCommand command = new OnNavigateToCountryConfirmationCommand(documentType, countryCodes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showDocumentFields(documentType, countryCodes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes no arguments; the command exists so that an offline alert raised while no view is
     * attached is shown once to the next view that attaches.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand command = new ShowOfflineAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes no arguments and goes through ShowDedupedAlertCommand, following the same one-time
     * replay rule as the other alert calls.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes no arguments and goes through ShowUpdateRequiredAlertCommand; once delivered, the
     * command is removed, so the alert is not shown again on reattach.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records ShowDeactivatedAlertCommand, whose apply calls hideProgress; because the command is
     * one-execution, a pending call is delivered once and then removed.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Uses ShowProgressCommand under the tag "progress" with ProgressStrategy, the same tag and
     * strategy as showProgressMessage and hideProgressIndicator. How these three affect one
     * another in the queue is therefore decided by that strategy.
     */
    @Override
    public void showProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records the two resource ids and the onResultAction callback; the command holds the callback
     * object until it is applied, so the callback can reach a view that attaches later.
     */
    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> onResultAction) {
        ShowInformationCommand command = new ShowInformationCommand(titleResId, messageResId, onResultAction);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showInformation(titleResId, messageResId, onResultAction);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps all nine error arguments in ShowErrorMessageCommand and forwards them unchanged,
     * including three callbacks and the nullable Boolean and Integer; a null passed in reaches the
     * view as null.
     */
    @Override
    public void showStringError(String title, String description, boolean isErrorRecoverable, Boolean isMoneyPaymentAppError, Function0<Unit> doOnRetryAction, Integer checkErrorCode, Function0<Unit> onErrorInterruption, Function0<Unit> doOnDismiss, ErrorMessage errorMessage) {
        ShowErrorMessageCommand command = new ShowErrorMessageCommand(title, description, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showStringError(title, description, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Takes the same arguments as showDocumentTypeCountry but records NavigateToNfcCommand, a
     * different class with a different tag, so the two are queued and delivered independently.
     */
    @Override
    public void showCountryChosen(DocumentType documentType, Country country) {
        NavigateToNfcCommand command = new NavigateToNfcCommand(documentType, country);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showCountryChosen(documentType, country);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Records NavigateToCaptureCommand; as in showCapture, backNavRedirectsToMainScreen is stored
     * in comingFromMainScreen and passed back as the fourth argument.
     */
    @Override
    public void showDocumentCaptured(DocumentType documentType, Country country, DocumentCaptureMetadata metadata, boolean backNavRedirectsToMainScreen) {
        NavigateToCaptureCommand command = new NavigateToCaptureCommand(documentType, country, metadata, backNavRedirectsToMainScreen);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showDocumentCaptured(documentType, country, metadata, backNavRedirectsToMainScreen);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Resource-id form of the error call: the title is a primitive int and cannot be null, while
     * descriptionResId is an Integer that may be null and is passed through as given.
     */
    @Override
    public void showCodeError(int titleResId, Integer descriptionResId, boolean isErrorRecoverable, Boolean isMoneyPaymentAppError, Function0<Unit> doOnRetryAction, Integer checkErrorCode, Function0<Unit> onErrorInterruption, Function0<Unit> doOnDismiss, ErrorMessage errorMessage) {
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(titleResId, descriptionResId, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showCodeError(titleResId, descriptionResId, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Error call that carries a Throwable in place of a title and description, with the same
     * recovery flags, error code, callbacks and ErrorMessage as the other detailed error calls.
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean isErrorRecoverable, Boolean isMoneyPaymentAppError, Function0<Unit> doOnRetryAction, Integer checkErrorCode, Function0<Unit> onErrorInterruption, Function0<Unit> doOnDismiss, ErrorMessage errorMessage) {
        ShowErrorDetailsCommand command = new ShowErrorDetailsCommand(throwable, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showThrowableError(throwable, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Single-argument error call recorded as ShowThrowableErrorCommand and forwarded unchanged.
     */
    @Override
    public void showException(Throwable throwableMessage) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwableMessage);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showException(throwableMessage);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the arguments of one showDocumentTypeCountry call so that a replay uses the same
     * values; as a non-static inner class, each instance also keeps a reference to this view
     * state.
     */
    public class OnNavigateToNfcCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final DocumentType documentType;
        public final Country country;

        OnNavigateToNfcCommand(DocumentType documentType, Country country) {
            // The first argument is the command's tag. OneExecutionStateStrategy appends the
            // command on each call and removes that same object after it has been applied, so each
            // call runs once per view delivery.
            super("onNavigateToAskingForNfc", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.country = country;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showDocumentTypeCountry(documentType, country);
        }
    }

    /**
     * Command form of showMetadataSide; on replay its apply passes the stored metadata and side.
     */
    public class NavigateToCustomCaptureCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final DocumentCaptureMetadata metadata;

        public final DocumentSide side;

        NavigateToCustomCaptureCommand(DocumentCaptureMetadata metadata, DocumentSide side) {
            super("navigateToCustomDocumentCapture", OneExecutionStateStrategy.class);
            this.metadata = metadata;
            this.side = side;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showMetadataSide(metadata, side);
        }
    }

    /**
     * Has no fields, because showLoading takes no arguments; its apply simply calls showLoading.
     */
    public class NavigateToBankCardCaptureCommand extends ViewCommand<AnalyticsAddDocumentView> {
        NavigateToBankCardCaptureCommand() {
            super("navigateToBankCardCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Carries the four showCapture arguments; comingFromMainScreen holds the value that was given
     * as backNavRedirectsToMainScreen.
     */
    public class OnNavigateToCaptureCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final DocumentType documentType;
        public final Country country;
        public final DocumentCaptureMetadata metadata;
        public final boolean comingFromMainScreen;

        OnNavigateToCaptureCommand(DocumentType documentType, Country country, DocumentCaptureMetadata metadata, boolean comingFromMainScreen) {
            super("onNavigateToDocumentCapture", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.country = country;
            this.metadata = metadata;
            this.comingFromMainScreen = comingFromMainScreen;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showCapture(documentType, country, metadata, comingFromMainScreen);
        }
    }

    /**
     * Stores the list reference itself, so any change made to that list before a replay shows up
     * in what the view receives.
     */
    public class NavigateToCountrySelectionCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final List<CountryState> countries;

        public final com.galroro.sdk.baseui.analytics.AnalyticsContext analytics;

        NavigateToCountrySelectionCommand(List<CountryState> countries, com.galroro.sdk.baseui.analytics.AnalyticsContext analytics) {
            super("navigateToCountrySelection", OneExecutionStateStrategy.class);
            this.countries = countries;
            this.analytics = analytics;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showCountriesWithAnalytics(countries, analytics);
        }
    }

    /**
     * Command form of showCountries, holding only the countries list.
     */
    public class OnNavigateToCountrySelectionCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final List<CountryState> countries;

        OnNavigateToCountrySelectionCommand(List<CountryState> countries) {
            super("onNavigateToCountrySelection", OneExecutionStateStrategy.class);
            this.countries = countries;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showCountries(countries);
        }
    }

    /**
     * Holds documentType, countryCodes and the analytics context for
     * showDocumentFieldsWithAnalytics.
     */
    public class NavigateToCountryConfirmationCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final DocumentType documentType;
        public final Set<String> countryCodes;

        public final com.galroro.sdk.baseui.analytics.AnalyticsContext analytics;

        NavigateToCountryConfirmationCommand(DocumentType documentType, Set<String> countryCodes, com.galroro.sdk.baseui.analytics.AnalyticsContext analytics) {
            super("navigateToCountryConfirmation", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.countryCodes = countryCodes;
            this.analytics = analytics;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showDocumentFieldsWithAnalytics(documentType, countryCodes, analytics);
        }
    }

    /**
     * Holds documentType and countryCodes for showDocumentFields, with no analytics context.
     */
    public class OnNavigateToCountryConfirmationCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final DocumentType documentType;
        public final Set<String> countryCodes;

        OnNavigateToCountryConfirmationCommand(DocumentType documentType, Set<String> countryCodes) {
            super("onNavigateToCountryConfirmation", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.countryCodes = countryCodes;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showDocumentFields(documentType, countryCodes);
        }
    }

    /**
     * Has no fields; its apply calls showAlertOnActionAppIsInOffline.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<AnalyticsAddDocumentView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Has no fields; its apply calls showAlertOnActionAppDeduped.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<AnalyticsAddDocumentView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Has no fields; its apply calls showAlertOnActionAppUpdateRequired.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<AnalyticsAddDocumentView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Its tag string is showAlertOnActionAppDeactivated, and its apply calls hideProgress.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<AnalyticsAddDocumentView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Shares the tag "progress" and ProgressStrategy with ShowProgressMessageCommand and
     * ShowProgressTagCommand.
     */
    public class ShowProgressCommand extends ViewCommand<AnalyticsAddDocumentView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Holds the two int resource ids and the callback passed to showInformation.
     */
    public class ShowInformationCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> onResultAction;

        ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onResultAction) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onResultAction = onResultAction;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showInformation(titleResId, messageResId, onResultAction);
        }
    }

    /**
     * Shares the tag "showError" with ShowErrorCodeCommand, ShowErrorDetailsCommand and
     * ShowThrowableErrorCommand; under OneExecutionStateStrategy, each instance is still queued
     * and removed on its own.
     */
    public class ShowErrorMessageCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final String title;
        public final String description;
        public final boolean isErrorRecoverable;
        public final Boolean isMoneyPaymentAppError;
        public final Function0<Unit> doOnRetryAction;
        public final Integer checkErrorCode;
        public final Function0<Unit> onErrorInterruption;
        public final Function0<Unit> doOnDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String title, String description, boolean isErrorRecoverable, Boolean isMoneyPaymentAppError, Function0<Unit> doOnRetryAction, Integer checkErrorCode, Function0<Unit> onErrorInterruption, Function0<Unit> doOnDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.description = description;
            this.isErrorRecoverable = isErrorRecoverable;
            this.isMoneyPaymentAppError = isMoneyPaymentAppError;
            this.doOnRetryAction = doOnRetryAction;
            this.checkErrorCode = checkErrorCode;
            this.onErrorInterruption = onErrorInterruption;
            this.doOnDismiss = doOnDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showStringError(title, description, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        }
    }

    /**
     * Holds documentType and country for showCountryChosen under the tag navigateToAskingForNfc.
     */
    public class NavigateToNfcCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final DocumentType documentType;
        public final Country country;

        NavigateToNfcCommand(DocumentType documentType, Country country) {
            super("navigateToAskingForNfc", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.country = country;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showCountryChosen(documentType, country);
        }
    }

    /**
     * Carries the four showDocumentCaptured arguments; comingFromMainScreen holds the boolean
     * given as backNavRedirectsToMainScreen.
     */
    public class NavigateToCaptureCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final DocumentType documentType;
        public final Country country;
        public final DocumentCaptureMetadata metadata;
        public final boolean comingFromMainScreen;

        NavigateToCaptureCommand(DocumentType documentType, Country country, DocumentCaptureMetadata metadata, boolean comingFromMainScreen) {
            super("navigateToDocumentCapture", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.country = country;
            this.metadata = metadata;
            this.comingFromMainScreen = comingFromMainScreen;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showDocumentCaptured(documentType, country, metadata, comingFromMainScreen);
        }
    }

    /**
     * Holds the resource-id error arguments; descriptionResId stays an Integer, so a null
     * description id survives until replay.
     */
    public class ShowErrorCodeCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final int titleResId;
        public final Integer descriptionResId;
        public final boolean isErrorRecoverable;
        public final Boolean isMoneyPaymentAppError;
        public final Function0<Unit> doOnRetryAction;
        public final Integer checkErrorCode;
        public final Function0<Unit> onErrorInterruption;
        public final Function0<Unit> doOnDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int titleResId, Integer descriptionResId, boolean isErrorRecoverable, Boolean isMoneyPaymentAppError, Function0<Unit> doOnRetryAction, Integer checkErrorCode, Function0<Unit> onErrorInterruption, Function0<Unit> doOnDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.descriptionResId = descriptionResId;
            this.isErrorRecoverable = isErrorRecoverable;
            this.isMoneyPaymentAppError = isMoneyPaymentAppError;
            this.doOnRetryAction = doOnRetryAction;
            this.checkErrorCode = checkErrorCode;
            this.onErrorInterruption = onErrorInterruption;
            this.doOnDismiss = doOnDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showCodeError(titleResId, descriptionResId, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        }
    }

    /**
     * Holds the Throwable and the shared error options for showThrowableError.
     */
    public class ShowErrorDetailsCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final Throwable throwable;
        public final boolean isErrorRecoverable;
        public final Boolean isMoneyPaymentAppError;
        public final Function0<Unit> doOnRetryAction;
        public final Integer checkErrorCode;
        public final Function0<Unit> onErrorInterruption;
        public final Function0<Unit> doOnDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorDetailsCommand(Throwable throwable, boolean isErrorRecoverable, Boolean isMoneyPaymentAppError, Function0<Unit> doOnRetryAction, Integer checkErrorCode, Function0<Unit> onErrorInterruption, Function0<Unit> doOnDismiss, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isErrorRecoverable = isErrorRecoverable;
            this.isMoneyPaymentAppError = isMoneyPaymentAppError;
            this.doOnRetryAction = doOnRetryAction;
            this.checkErrorCode = checkErrorCode;
            this.onErrorInterruption = onErrorInterruption;
            this.doOnDismiss = doOnDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showThrowableError(throwable, isErrorRecoverable, isMoneyPaymentAppError, doOnRetryAction, checkErrorCode, onErrorInterruption, doOnDismiss, errorMessage);
        }
    }

    /**
     * Holds only the Throwable for showException.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final Throwable throwableMessage;

        ShowThrowableErrorCommand(Throwable throwableMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwableMessage = throwableMessage;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showException(throwableMessage);
        }
    }

    /**
     * Holds the filter, analytics context, group and tag passed to showDocumentsFiltered.
     */
    public class NavigateToDocumentTypeSelectorCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final DocumentFilter filter;
        public final com.galroro.sdk.baseui.analytics.AnalyticsContext analytics;
        public final DocumentGroup group;
        public final String tag;

        NavigateToDocumentTypeSelectorCommand(DocumentFilter filter, com.galroro.sdk.baseui.analytics.AnalyticsContext analytics, DocumentGroup group, String tag) {
            super("navigateToDocumentTypeSelector", OneExecutionStateStrategy.class);
            this.filter = filter;
            this.analytics = analytics;
            this.group = group;
            this.tag = tag;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showDocumentsFiltered(filter, analytics, group, tag);
        }
    }

    /**
     * Uses AddToEndSingleStrategy, which removes any earlier SetButtonEnabledCommand from the
     * queue, appends the new one and keeps it after delivery. For example, setButtonEnabled(false)
     * followed by setButtonEnabled(true) leaves one command holding true, so a view that attaches
     * later receives only true.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Its stored flag is what every reattaching view receives, because this strategy does not drop
     * the command after it has been applied.
     */
    public class SetButtonEnabledCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    /**
     * Takes no arguments and goes through ShowContentCommand, which is one-execution and therefore
     * delivered once.
     */
    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields; its apply calls showContent.
     */
    public class ShowContentCommand extends ViewCommand<AnalyticsAddDocumentView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showContent();
        }
    }

    /**
     * Passes the int progress through unchanged and uses the shared "progress" tag with
     * ProgressStrategy.
     */
    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Stores the progress value under the tag "progress", the same tag as the show and hide
     * progress commands.
     */
    public class ShowProgressMessageCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    /**
     * Records ShowProgressTagCommand, whose apply calls hideProgressIndicator, under the
     * "progress" tag, so ProgressStrategy sees the hide and show commands under one tag.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressTagCommand command = new ShowProgressTagCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields; its apply calls hideProgressIndicator.
     */
    public class ShowProgressTagCommand extends ViewCommand<AnalyticsAddDocumentView> {
        ShowProgressTagCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * Takes no arguments and goes through NavigateBackOrFinishCommand, so a navigation requested
     * while no view is attached is carried out once, when a view attaches.
     */
    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Has no fields; its apply calls navigateBackOrFinish.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<AnalyticsAddDocumentView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Records CloseScreenCommand, whose apply calls dismissAlerts, as a one-execution command.
     */
    @Override
    public void dismissAlerts() {
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Its tag string is dismissAlerts, and its apply calls dismissAlerts.
     */
    public class CloseScreenCommand extends ViewCommand<AnalyticsAddDocumentView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    /**
     * Both setTitle overloads use the tag "title" with ProgressStrategy, so how a text title and a
     * resource title replace each other in the queue is decided by that strategy.
     */
    @Override
    public void setTitle(CharSequence title) {
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the CharSequence title as passed in, with no conversion to String.
     */
    public class SetTitleTextCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.setTitle(title);
        }
    }

    /**
     * Resource-id overload of setTitle, recorded as SetTitleResCommand under the same "title" tag.
     */
    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (AnalyticsAddDocumentView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Holds the int title resource for replay through setTitle(int).
     */
    public class SetTitleResCommand extends ViewCommand<AnalyticsAddDocumentView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(AnalyticsAddDocumentView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
