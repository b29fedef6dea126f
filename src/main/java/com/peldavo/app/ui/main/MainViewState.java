/*
 * Records the main screen's view calls as Moxy commands, so a view that attaches later, or
 * reattaches after a configuration change, still gets the calls it missed. The view-state methods
 * follow one pattern. Each builds a command holding its arguments and hands it to
 * viewCommands.beforeApply so its strategy can queue it. It then calls the same method on every
 * attached view, and calls afterApply only when a view was attached. Each nested command's apply
 * repeats its view call when Moxy replays the queue to a newly attached view. The router methods
 * at the end reuse these view-state methods, so router calls are queued and replayed the same way.
 */
package com.peldavo.app.ui.main;

import android.view.View;

import com.peldavo.app.data.model.DocumentToChoose;
import com.peldavo.app.data.model.feed.DocumentFeed;
import com.peldavo.app.data.model.feed.IdentityFeed;
import com.peldavo.app.ui.main.address.AddressPurpose;
import com.peldavo.app.ui.main.email.EmailItem;
import com.peldavo.app.ui.main.requests.payment.PaymentRequest;
import com.peldavo.core.analytics.ErrorMessage;
import com.peldavo.core.common.model.Profile;

import java.util.List;

import app.strategy.ProgressStrategy;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Stands in for the view toward callers, while the real views sit in views and the command queue
 * in viewCommands, both inherited from MvpViewState. A method's loop and its command's apply must
 * make the same view call with the same arguments. Otherwise a view attached at call time and one
 * attached later would be sent different calls.
 */
public class MainViewState extends MvpViewState<MainView> implements MainView, navigation.MainRouter {
    /**
     * Carries the arguments of showEmailItems for replay. The list is kept by reference, so
     * changes the caller makes to it after the call are what a later replay passes on.
     */
    public class NavigateToChooseEmailCommand extends ViewCommand<MainView> {
        public final List<EmailItem> emails;
        public final String selectedEmail;
        public final boolean canAddNew;

        NavigateToChooseEmailCommand(List<EmailItem> emails, String selectedEmail, boolean canAddNew) {
            // OneExecutionStateStrategy appends the command in beforeApply and removes it in
            // afterApply. A call made while a view is attached is therefore not replayed. A call
            // made with no view attached runs once on the next attach and is then dropped.
            super("navigateToChooseEmail", OneExecutionStateStrategy.class);
            this.emails = emails;
            this.selectedEmail = selectedEmail;
            this.canAddNew = canAddNew;
        }

        /**
         * Moxy calls apply when it replays the queue to an attaching view; it passes the stored
         * values in the order showEmailItems declares them.
         */
        public void apply(MainView mvpView) {
            mvpView.showEmailItems(this.emails, this.selectedEmail, this.canAddNew);
        }
    }

    /**
     * Carries the arguments of showAddressEditor. The constructor takes purpose first and
     * addressId second, matching the call, while the fields are declared in the other order.
     * addressId is a boxed Long, so null is stored and passed on unchanged.
     */
    public class NavigateToChooseAddressCommand extends ViewCommand<MainView> {
        public final Long addressId;
        public final AddressPurpose purpose;

        NavigateToChooseAddressCommand(AddressPurpose purpose, Long addressId) {
            super("navigateToChooseAddress", OneExecutionStateStrategy.class);
            this.purpose = purpose;
            this.addressId = addressId;
        }

        public void apply(MainView mvpView) {
            mvpView.showAddressEditor(this.purpose, this.addressId);
        }
    }

    /**
     * Carries only the purpose passed to showAddressPicker; unlike the command above, no address
     * id is stored.
     */
    public class NavigateToCreateAddressCommand extends ViewCommand<MainView> {
        public final AddressPurpose purpose;

        NavigateToCreateAddressCommand(AddressPurpose purpose) {
            super("navigateToCreateAddress", OneExecutionStateStrategy.class);
            this.purpose = purpose;
        }

        public void apply(MainView mvpView) {
            mvpView.showAddressPicker(this.purpose);
        }
    }

    /**
     * Same shape as the email command, but the items are plain strings; selectedPhone and
     * canAddNew go to showPhoneItems unchanged on replay.
     */
    public class NavigateToChoosePhoneCommand extends ViewCommand<MainView> {
        public final boolean canAddNew;
        public final List<String> phones;
        public final String selectedPhone;

        NavigateToChoosePhoneCommand(List<String> phones, String selectedPhone, boolean canAddNew) {
            super("navigateToChoosePhone", OneExecutionStateStrategy.class);
            this.phones = phones;
            this.selectedPhone = selectedPhone;
            this.canAddNew = canAddNew;
        }

        public void apply(MainView mvpView) {
            mvpView.showPhoneItems(this.phones, this.selectedPhone, this.canAddNew);
        }
    }

    /**
     * Carries the flag passed to setLoading. Every call appends a separate command, so
     * setLoading(true) then setLoading(false) with no view attached leaves both queued. The next
     * view to attach gets true, then false, in that order.
     */
    public class NavigateToCloudBackupCommand extends ViewCommand<MainView> {
        public final boolean enabled;

        NavigateToCloudBackupCommand(boolean enabled) {
            super("navigateToCloudBackup", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        public void apply(MainView mvpView) {
            mvpView.setLoading(this.enabled);
        }
    }

    /**
     * Replays closeScreen with no arguments; if it was called while no view was attached, the next
     * view to attach receives it once.
     */
    public class NavigateToSettingsCommand extends ViewCommand<MainView> {
        NavigateToSettingsCommand() {
            super("navigateToSettings", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.closeScreen();
        }
    }

    /**
     * Replays showSuccess, with no arguments to store.
     */
    public class NavigateToAboutCommand extends ViewCommand<MainView> {
        NavigateToAboutCommand() {
            super("navigateToAbout", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showSuccess();
        }
    }

    /**
     * Replays showRetry; openHelp near the end reaches the view through this command too.
     */
    public class NavigateToZendeskCommand extends ViewCommand<MainView> {
        NavigateToZendeskCommand() {
            super("navigateToZendesk", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showRetry();
        }
    }

    /**
     * Carries the address string and the isNewEmail flag for notifySuggestionAdded.
     */
    public class NavigateToWaitForEmailCommand extends ViewCommand<MainView> {
        public final String email;
        public final boolean isNewEmail;

        NavigateToWaitForEmailCommand(String email, boolean isNewEmail) {
            super("navigateToWaitForEmail", OneExecutionStateStrategy.class);
            this.email = email;
            this.isNewEmail = isNewEmail;
        }

        public void apply(MainView mvpView) {
            mvpView.notifySuggestionAdded(this.email, this.isNewEmail);
        }
    }

    /**
     * Carries the single string passed to showInfo.
     */
    public class NavigateToAddEmailCommand extends ViewCommand<MainView> {
        public final String email;

        NavigateToAddEmailCommand(String email) {
            super("navigateToAddEmail", OneExecutionStateStrategy.class);
            this.email = email;
        }

        public void apply(MainView mvpView) {
            mvpView.showInfo(this.email);
        }
    }

    /**
     * Replays the one-argument showMessage(String). The command built in showMessage() uses the
     * no-argument overload, so the two calls differ only in argument count.
     */
    public class NavigateToAddPhoneNumberCommand extends ViewCommand<MainView> {
        public final String phoneNumber;

        NavigateToAddPhoneNumberCommand(String phoneNumber) {
            super("navigateToAddPhoneNumber", OneExecutionStateStrategy.class);
            this.phoneNumber = phoneNumber;
        }

        public void apply(MainView mvpView) {
            mvpView.showMessage(this.phoneNumber);
        }
    }

    /**
     * Replays openDialog, with nothing to store.
     */
    public class OnChangeAvatarClickedCommand extends ViewCommand<MainView> {
        OnChangeAvatarClickedCommand() {
            super("onChangeAvatarClicked", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.openDialog();
        }
    }

    /**
     * Replays the no-argument showMessage overload.
     */
    public class NavigateToQrCodeScanCommand extends ViewCommand<MainView> {
        NavigateToQrCodeScanCommand() {
            super("navigateToQrCodeScan", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showMessage();
        }
    }

    /**
     * Replays openAppSettings; this command is built only by openAppSettings.
     */
    public class NavigateToAppSettingsCommand extends ViewCommand<MainView> {
        NavigateToAppSettingsCommand() {
            super("navigateToAppSettings", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.openAppSettings();
        }
    }

    /**
     * Replays showRatingDialog; openSystemSettings near the end is routed through here as well.
     */
    public class NavigateToBluetoothSettingsCommand extends ViewCommand<MainView> {
        NavigateToBluetoothSettingsCommand() {
            super("navigateToBluetoothSettings", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showRatingDialog();
        }
    }

    /**
     * Carries a primitive long for openRequirement, so it cannot be null; openSelfieCapture passes
     * a document id into this same value.
     */
    public class NavigateToSelfieCaptureCommand extends ViewCommand<MainView> {
        public final long identityId;

        NavigateToSelfieCaptureCommand(long identityId) {
            super("navigateToSelfieCapture", OneExecutionStateStrategy.class);
            this.identityId = identityId;
        }

        public void apply(MainView mvpView) {
            mvpView.openRequirement(this.identityId);
        }
    }

    /**
     * Carries the id for openRequest; this is the same shape as the previous command but replays a
     * different view call.
     */
    public class NavigateToAskSelfieCommand extends ViewCommand<MainView> {
        public final long identityId;

        NavigateToAskSelfieCommand(long identityId) {
            super("navigateToAskSelfie", OneExecutionStateStrategy.class);
            this.identityId = identityId;
        }

        public void apply(MainView mvpView) {
            mvpView.openRequest(this.identityId);
        }
    }

    /**
     * Carries the long passed to showPaymentDetails.
     */
    public class NavigateToChangeTypeCommand extends ViewCommand<MainView> {
        public final long typeId;

        NavigateToChangeTypeCommand(long typeId) {
            super("navigateToChangeType", OneExecutionStateStrategy.class);
            this.typeId = typeId;
        }

        public void apply(MainView mvpView) {
            mvpView.showPaymentDetails(this.typeId);
        }
    }

    /**
     * Replays showEmptyState with no arguments.
     */
    public class NavigateToSupportCommand extends ViewCommand<MainView> {
        NavigateToSupportCommand() {
            super("navigateToSupport", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showEmptyState();
        }
    }

    /**
     * Replays openContactSupport; this command is built only by openContactSupport.
     */
    public class NavigateToContactSupportCommand extends ViewCommand<MainView> {
        NavigateToContactSupportCommand() {
            super("navigateToContactSupport", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.openContactSupport();
        }
    }

    /**
     * Carries the three arguments of showAlert. The constructor takes url, openInBrowser, title,
     * matching the call, while the fields are declared in a different order. Keep the constructor
     * and apply in call order.
     */
    public class NavigateToExternalUrlCommand extends ViewCommand<MainView> {
        public final boolean openInBrowser;
        public final String title;
        public final String url;

        NavigateToExternalUrlCommand(String url, boolean openInBrowser, String title) {
            super("navigateToExternalUrl", OneExecutionStateStrategy.class);
            this.url = url;
            this.openInBrowser = openInBrowser;
            this.title = title;
        }

        public void apply(MainView mvpView) {
            mvpView.showAlert(this.url, this.openInBrowser, this.title);
        }
    }

    /**
     * Carries title, request and subtitle for showPaymentRequest. openPayment near the end fills
     * title and subtitle from its own differently named parameters.
     */
    public class NavigateToPaymentCommand extends ViewCommand<MainView> {
        public final PaymentRequest request;
        public final String subtitle;
        public final String title;

        NavigateToPaymentCommand(String title, PaymentRequest request, String subtitle) {
            super("navigateToPayment", OneExecutionStateStrategy.class);
            this.title = title;
            this.request = request;
            this.subtitle = subtitle;
        }

        public void apply(MainView mvpView) {
            mvpView.showPaymentRequest(this.title, this.request, this.subtitle);
        }
    }

    /**
     * Carries the long passed to removeRequest; openShare is routed through here.
     */
    public class NavigateToShareDocumentCommand extends ViewCommand<MainView> {
        public final long documentId;

        NavigateToShareDocumentCommand(long documentId) {
            super("navigateToShareDocument", OneExecutionStateStrategy.class);
            this.documentId = documentId;
        }

        public void apply(MainView mvpView) {
            mvpView.removeRequest(this.documentId);
        }
    }

    /**
     * Holds a DocumentFeed together with an Android View instance. Both are kept by reference
     * until the command is replayed or removed by its strategy.
     */
    public class NavigateToDocumentProfileCommand extends ViewCommand<MainView> {
        public final DocumentFeed feed;
        public final View view;

        NavigateToDocumentProfileCommand(DocumentFeed feed, View view) {
            super("navigateToDocumentProfile", OneExecutionStateStrategy.class);
            this.feed = feed;
            this.view = view;
        }

        public void apply(MainView mvpView) {
            mvpView.openDocument(this.feed, this.view);
        }
    }

    /**
     * Same shape as the document variant, but it carries an IdentityFeed and replays openIdentity.
     */
    public class NavigateToIdentityProfileCommand extends ViewCommand<MainView> {
        public final IdentityFeed feed;
        public final View view;

        NavigateToIdentityProfileCommand(IdentityFeed feed, View view) {
            super("navigateToIdentityProfile", OneExecutionStateStrategy.class);
            this.feed = feed;
            this.view = view;
        }

        public void apply(MainView mvpView) {
            mvpView.openIdentity(this.feed, this.view);
        }
    }

    /**
     * Replays onRetry; openDocumentCapture reaches the view through this command.
     */
    public class NavigateToDocumentCaptureCommand extends ViewCommand<MainView> {
        NavigateToDocumentCaptureCommand() {
            super("navigateToDocumentCapture", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.onRetry();
        }
    }

    /**
     * Replays showNoInternet, with no arguments to store.
     */
    public class NavigateToVerifiedDocumentCaptureCommand extends ViewCommand<MainView> {
        NavigateToVerifiedDocumentCaptureCommand() {
            super("navigateToVerifiedDocumentCapture", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showNoInternet();
        }
    }

    /**
     * Replays showEmpty, with no arguments to store.
     */
    public class NavigateToPinSetupCommand extends ViewCommand<MainView> {
        NavigateToPinSetupCommand() {
            super("navigateToPinSetup", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showEmpty();
        }
    }

    /**
     * Carries the long passed to openRatingDetails.
     */
    public class OpenDocumentCommand extends ViewCommand<MainView> {
        public final long documentId;

        OpenDocumentCommand(long documentId) {
            super("openDocument", OneExecutionStateStrategy.class);
            this.documentId = documentId;
        }

        public void apply(MainView mvpView) {
            mvpView.openRatingDetails(this.documentId);
        }
    }

    /**
     * Carries the list, an optional boxed document id (null allowed) and the multi-select flag for
     * showDocuments. Its tag string differs from the class name but is still unique in this class.
     */
    public class OpenDocumentChooserCommand extends ViewCommand<MainView> {
        public final boolean allowMultiple;
        public final List<DocumentToChoose> documents;
        public final Long documentId;

        OpenDocumentChooserCommand(List<DocumentToChoose> documents, Long documentId, boolean allowMultiple) {
            super("openDocumentChooserActivity", OneExecutionStateStrategy.class);
            this.documents = documents;
            this.documentId = documentId;
            this.allowMultiple = allowMultiple;
        }

        public void apply(MainView mvpView) {
            mvpView.showDocuments(this.documents, this.documentId, this.allowMultiple);
        }
    }

    /**
     * Replays openStore.
     */
    public class OpenRateCommand extends ViewCommand<MainView> {
        OpenRateCommand() {
            super("openRateActivity", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.openStore();
        }
    }

    /**
     * Replays showFeedbackForm.
     */
    public class OpenImproveSuggestionCommand extends ViewCommand<MainView> {
        OpenImproveSuggestionCommand() {
            super("openImproveSuggestionDialog", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showFeedbackForm();
        }
    }

    /**
     * Carries an int for showMessageResource, stored in a field named postIndex.
     */
    public class OpenPostFeedbackCommand extends ViewCommand<MainView> {
        public final int postIndex;

        OpenPostFeedbackCommand(int postIndex) {
            super("openPostFeedback", OneExecutionStateStrategy.class);
            this.postIndex = postIndex;
        }

        public void apply(MainView mvpView) {
            mvpView.showMessageResource(this.postIndex);
        }
    }

    /**
     * Carries the target MainTabsActivity.Tab and the animate flag for selectTab.
     */
    public class OpenTabCommand extends ViewCommand<MainView> {
        public final boolean animate;
        public final MainTabsActivity.Tab tab;

        OpenTabCommand(MainTabsActivity.Tab tab, boolean animate) {
            super("openTab", OneExecutionStateStrategy.class);
            this.tab = tab;
            this.animate = animate;
        }

        public void apply(MainView mvpView) {
            mvpView.selectTab(this.tab, this.animate);
        }
    }

    /**
     * Replays showAlertOnActionAppIsInOffline; the tag is the view method's name.
     */
    public class ShowAppOfflineAlertCommand extends ViewCommand<MainView> {
        ShowAppOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Replays showAlertOnActionAppDeduped; the tag is the view method's name.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<MainView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Replays showAlertOnActionAppUpdateRequired; the tag is the view method's name.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<MainView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Replays hideProgress; its tag is a different string from the view call it makes.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<MainView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Replays showProgressIndicator. ShowProgressMessageCommand further down also uses the
     * "progress" tag and ProgressStrategy, so all three progress commands are handled by the same
     * strategy class.
     */
    public class ShowProgressCommand extends ViewCommand<MainView> {
        ShowProgressCommand() {
            // Shares the "progress" tag and the strategy class ProgressStrategy with HideProgressCommand.
            // These are the only commands here that do not use a Moxy strategy named in the
            // imports. Change both together so the pair stays handled alike.
            super("progress", ProgressStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showProgressIndicator();
        }
    }

    /**
     * Replays hideProgressIndicator. Whether it stays queued after running depends on
     * ProgressStrategy, not on the pattern in hideProgressIndicator.
     */
    public class HideProgressCommand extends ViewCommand<MainView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.hideProgressIndicator();
        }
    }

    /**
     * Carries two int resource ids and a Kotlin Function0 callback for showInformation. The
     * callback is only stored and passed on; nothing here invokes it.
     */
    public class ShowInformationCommand extends ViewCommand<MainView> {
        public final kotlin.jvm.functions.Function0<kotlin.Unit> action;
        public final int messageRes;
        public final int titleRes;

        ShowInformationCommand(int titleRes, int messageRes, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.action = action;
        }

        public void apply(MainView mvpView) {
            mvpView.showInformation(this.titleRes, this.messageRes, this.action);
        }
    }

    /**
     * One of four commands tagged "showError". titleRes is a primitive int, while titleId,
     * showRetry and messageId are boxed and may be null. All three callbacks and the ErrorMessage
     * are stored as given.
     */
    public class ShowErrorResourceCommand extends ViewCommand<MainView> {
        public final boolean cancelable;
        public final ErrorMessage error;
        public final Integer messageId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Boolean showRetry;
        public final int titleRes;
        public final Integer titleId;

        /**
         * Parameter order matches showCodeError exactly, so the constructor call and apply pass
         * the same values in the same positions.
         */
        ShowErrorResourceCommand(int titleRes, Integer titleId, boolean cancelable, Boolean showRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer messageId, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage error) {
            super("showError", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.titleId = titleId;
            this.cancelable = cancelable;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.messageId = messageId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.error = error;
        }

        public void apply(MainView mvpView) {
            mvpView.showCodeError(this.titleRes, this.titleId, this.cancelable, this.showRetry, this.onRetry, this.messageId, this.onCancel, this.onDismiss, this.error);
        }
    }

    /**
     * Like the resource variant, but title and message are strings instead of an int title
     * resource and a boxed title id; messageId is still carried.
     */
    public class ShowErrorDetailedCommand extends ViewCommand<MainView> {
        public final boolean cancelable;
        public final ErrorMessage error;
        public final String message;
        public final Integer messageId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Boolean showRetry;
        public final String title;

        /**
         * Parameter order matches showStringError, so apply can forward the fields positionally.
         */
        ShowErrorDetailedCommand(String title, String message, boolean cancelable, Boolean showRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer messageId, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage error) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.messageId = messageId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.error = error;
        }

        public void apply(MainView mvpView) {
            mvpView.showStringError(this.title, this.message, this.cancelable, this.showRetry, this.onRetry, this.messageId, this.onCancel, this.onDismiss, this.error);
        }
    }

    /**
     * Carries a Throwable in place of a title and message, together with the same flags, callbacks
     * and ErrorMessage as the other detailed error commands.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<MainView> {
        public final boolean cancelable;
        public final ErrorMessage error;
        public final Integer messageId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Boolean showRetry;
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable throwable, boolean cancelable, Boolean showRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer messageId, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage error) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.messageId = messageId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.error = error;
        }

        public void apply(MainView mvpView) {
            mvpView.showThrowableError(this.throwable, this.cancelable, this.showRetry, this.onRetry, this.messageId, this.onCancel, this.onDismiss, this.error);
        }
    }

    /**
     * The smallest "showError" command: only the Throwable is stored and replayed through
     * showException.
     */
    public class ShowErrorCommand extends ViewCommand<MainView> {
        public final Throwable throwable;

        ShowErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        public void apply(MainView mvpView) {
            mvpView.showException(this.throwable);
        }
    }

    /**
     * Replays showMainScreen, with no arguments to store.
     */
    public class HideRatingDialogCommand extends ViewCommand<MainView> {
        HideRatingDialogCommand() {
            super("hideRatingDialog", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showMainScreen();
        }
    }

    /**
     * Replays showLoading, with no arguments to store.
     */
    public class ShowRatingDialogCommand extends ViewCommand<MainView> {
        ShowRatingDialogCommand() {
            super("showRatingDialog", OneExecutionStateStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * AddToEndSingleStrategy keeps the command queued after it runs, so every later attach replays
     * it. A new command removes a queued one of the same class. Example: showTopBanner then
     * hideTopBanner queues this class's partner then this one. A second showTopBanner moves its
     * command to the end, so replay hides and then shows.
     */
    public class ShowTopBannerCommand extends ViewCommand<MainView> {
        ShowTopBannerCommand() {
            super("top_banner", AddToEndSingleStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.hideTopBanner();
        }
    }

    /**
     * Shares the "top_banner" tag and AddToEndSingleStrategy with the command above. The strategy
     * matches on class, so one of each can sit in the queue at once, and their order decides what
     * the last replayed call shows.
     */
    public class UpdateTopBannerCommand extends ViewCommand<MainView> {
        UpdateTopBannerCommand() {
            super("top_banner", AddToEndSingleStrategy.class);
        }

        public void apply(MainView mvpView) {
            mvpView.showTopBanner();
        }
    }

    /**
     * Carries the Profile passed to showProfile; replay passes the same object reference.
     */
    public class UpdateProfileAvatarCommand extends ViewCommand<MainView> {
        public final Profile profile;

        UpdateProfileAvatarCommand(Profile profile) {
            super("updateProfileAvatar", OneExecutionStateStrategy.class);
            this.profile = profile;
        }

        public void apply(MainView mvpView) {
            mvpView.showProfile(this.profile);
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAppOfflineAlertCommand showAppOfflineAlertCommand = new ShowAppOfflineAlertCommand();
        // beforeApply comes first, so the strategy sees the command whether or not any view is
        // attached.
        this.viewCommands.beforeApply(showAppOfflineAlertCommand);
        // hasNotView is true when no view is attached. In that case the loop and afterApply are
        // skipped, so a OneExecutionStateStrategy command stays queued for the next attach.
        if (!hasNotView()) {
            // The loop calls the view method directly rather than the command's apply; apply is
            // used only when Moxy replays the queue.
            for (MainView mainView : this.views) {
                mainView.showAlertOnActionAppIsInOffline();
            }
            // For OneExecutionStateStrategy this removes the command just queued, so a view
            // attaching later is not sent the alert again.
            this.viewCommands.afterApply(showAppOfflineAlertCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showAlertOnActionAppDeduped();
            }
            this.viewCommands.afterApply(showDedupedAlertCommand);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showAlertOnActionAppUpdateRequired();
            }
            this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
        }
    }

    @Override
    public void hideProgress() {
        // hideProgress is recorded with the command whose tag names the deactivated alert; on
        // replay that command calls hideProgress, so live and replayed views get the same call.
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.hideProgress();
            }
            this.viewCommands.afterApply(showDeactivatedAlertCommand);
        }
    }

    /**
     * Queued as ShowProgressCommand under the "progress" tag with strategy ProgressStrategy, the same as
     * hideProgressIndicator.
     */
    @Override
    public void showProgressIndicator() {
        // The javadoc above fixes tag and strategy; the beforeApply, loop, afterApply sequence
        // below is the same as in the OneExecutionStateStrategy methods.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showProgressIndicator();
            }
            this.viewCommands.afterApply(showProgressCommand);
        }
    }

    @Override
    public void hideProgressIndicator() {
        // Paired with showProgressIndicator through the shared tag and strategy; the two methods
        // are otherwise independent.
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.viewCommands.beforeApply(hideProgressCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.hideProgressIndicator();
            }
            this.viewCommands.afterApply(hideProgressCommand);
        }
    }

    @Override
    public void showInformation(int titleRes, int messageRes, kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        // Example: with no view attached, showInformation(a, b, cb) queues the command and skips
        // afterApply. The next view to attach gets showInformation(a, b, cb) once, and the command
        // is then removed.
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleRes, messageRes, action);
        this.viewCommands.beforeApply(showInformationCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showInformation(titleRes, messageRes, action);
            }
            this.viewCommands.afterApply(showInformationCommand);
        }
    }

    @Override
    public void showCodeError(int titleRes, Integer titleId, boolean cancelable, Boolean showRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer messageId, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        // The errorMessage parameter lands in the command's field named error; every other
        // argument keeps its position.
        ShowErrorResourceCommand showErrorResourceCommand = new ShowErrorResourceCommand(titleRes, titleId, cancelable, showRetry, onRetry, messageId, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(showErrorResourceCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showCodeError(titleRes, titleId, cancelable, showRetry, onRetry, messageId, onCancel, onDismiss, errorMessage);
            }
            this.viewCommands.afterApply(showErrorResourceCommand);
        }
    }

    @Override
    public void showStringError(String title, String message, boolean cancelable, Boolean showRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer messageId, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        // Same sequence as showCodeError, with string title and message in place of resource ids.
        ShowErrorDetailedCommand showErrorDetailedCommand = new ShowErrorDetailedCommand(title, message, cancelable, showRetry, onRetry, messageId, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(showErrorDetailedCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showStringError(title, message, cancelable, showRetry, onRetry, messageId, onCancel, onDismiss, errorMessage);
            }
            this.viewCommands.afterApply(showErrorDetailedCommand);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean showRetry, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer messageId, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        // Same sequence as the other error methods; the Throwable goes first in both the
        // constructor and the view call.
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(throwable, cancelable, showRetry, onRetry, messageId, onCancel, onDismiss, errorMessage);
        this.viewCommands.beforeApply(showThrowableErrorCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showThrowableError(throwable, cancelable, showRetry, onRetry, messageId, onCancel, onDismiss, errorMessage);
            }
            this.viewCommands.afterApply(showThrowableErrorCommand);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        // With no view attached, this command and any other queued "showError" commands remain in
        // the queue and replay in the order they were added.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(throwable);
        this.viewCommands.beforeApply(showErrorCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showException(throwable);
            }
            this.viewCommands.afterApply(showErrorCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void notifySuggestionAdded(String email, boolean isNewEmail) {
        // email and isNewEmail are stored in the same order the view receives them.
        NavigateToWaitForEmailCommand navigateToWaitForEmailCommand = new NavigateToWaitForEmailCommand(email, isNewEmail);
        this.viewCommands.beforeApply(navigateToWaitForEmailCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.notifySuggestionAdded(email, isNewEmail);
            }
            this.viewCommands.afterApply(navigateToWaitForEmailCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showRatingDialog() {
        // The command built here replays showRatingDialog; openSystemSettings ends up in this
        // method.
        NavigateToBluetoothSettingsCommand navigateToBluetoothSettingsCommand = new NavigateToBluetoothSettingsCommand();
        this.viewCommands.beforeApply(navigateToBluetoothSettingsCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showRatingDialog();
            }
            this.viewCommands.afterApply(navigateToBluetoothSettingsCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showMessageResource(int postIndex) {
        // postIndex is an int and is passed through unchanged to showMessageResource.
        OpenPostFeedbackCommand openPostFeedbackCommand = new OpenPostFeedbackCommand(postIndex);
        this.viewCommands.beforeApply(openPostFeedbackCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showMessageResource(postIndex);
            }
            this.viewCommands.afterApply(openPostFeedbackCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showFeedbackForm() {
        // With no arguments, each queued copy of this command replays an identical call.
        OpenImproveSuggestionCommand openImproveSuggestionCommand = new OpenImproveSuggestionCommand();
        this.viewCommands.beforeApply(openImproveSuggestionCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showFeedbackForm();
            }
            this.viewCommands.afterApply(openImproveSuggestionCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void openStore() {
        // Queued only when no view is attached; otherwise the attached views get openStore once
        // and the command is removed.
        OpenRateCommand openRateCommand = new OpenRateCommand();
        this.viewCommands.beforeApply(openRateCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openStore();
            }
            this.viewCommands.afterApply(openRateCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showPaymentDetails(long typeId) {
        // typeId is a primitive long, so the command cannot carry a missing value.
        NavigateToChangeTypeCommand navigateToChangeTypeCommand = new NavigateToChangeTypeCommand(typeId);
        this.viewCommands.beforeApply(navigateToChangeTypeCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showPaymentDetails(typeId);
            }
            this.viewCommands.afterApply(navigateToChangeTypeCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showPaymentRequest(String title, PaymentRequest paymentRequest, String subtitle) {
        // Called directly and by openPayment; both paths queue the same command class.
        NavigateToPaymentCommand navigateToPaymentCommand = new NavigateToPaymentCommand(title, paymentRequest, subtitle);
        this.viewCommands.beforeApply(navigateToPaymentCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showPaymentRequest(title, paymentRequest, subtitle);
            }
            this.viewCommands.afterApply(navigateToPaymentCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showTopBanner() {
        // Because this command's strategy keeps it after running, afterApply does not remove it;
        // it is replayed on every later attach until replaced.
        UpdateTopBannerCommand updateTopBannerCommand = new UpdateTopBannerCommand();
        this.viewCommands.beforeApply(updateTopBannerCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showTopBanner();
            }
            this.viewCommands.afterApply(updateTopBannerCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void hideTopBanner() {
        // Builds ShowTopBannerCommand, whose apply calls hideTopBanner, so replay matches the
        // direct call in the loop.
        ShowTopBannerCommand showTopBannerCommand = new ShowTopBannerCommand();
        this.viewCommands.beforeApply(showTopBannerCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.hideTopBanner();
            }
            this.viewCommands.afterApply(showTopBannerCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void setLoading(boolean enabled) {
        // Every call queues a fresh command; see NavigateToCloudBackupCommand for how a true then
        // false pair replays.
        NavigateToCloudBackupCommand navigateToCloudBackupCommand = new NavigateToCloudBackupCommand(enabled);
        this.viewCommands.beforeApply(navigateToCloudBackupCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.setLoading(enabled);
            }
            this.viewCommands.afterApply(navigateToCloudBackupCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showDocuments(List<DocumentToChoose> documents, Long documentId, boolean allowMultiple) {
        // documents may be any list the caller passes, including an empty one; it is forwarded
        // unchanged in both the live call and the replay.
        OpenDocumentChooserCommand openDocumentChooserCommand = new OpenDocumentChooserCommand(documents, documentId, allowMultiple);
        this.viewCommands.beforeApply(openDocumentChooserCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showDocuments(documents, documentId, allowMultiple);
            }
            this.viewCommands.afterApply(openDocumentChooserCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void openRequirement(long identityId) {
        // Also reached from openSelfieCapture, which passes its document id as this identityId.
        NavigateToSelfieCaptureCommand navigateToSelfieCaptureCommand = new NavigateToSelfieCaptureCommand(identityId);
        this.viewCommands.beforeApply(navigateToSelfieCaptureCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openRequirement(identityId);
            }
            this.viewCommands.afterApply(navigateToSelfieCaptureCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void openRequest(long identityId) {
        // Same sequence as openRequirement, but it records and forwards openRequest.
        NavigateToAskSelfieCommand navigateToAskSelfieCommand = new NavigateToAskSelfieCommand(identityId);
        this.viewCommands.beforeApply(navigateToAskSelfieCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openRequest(identityId);
            }
            this.viewCommands.afterApply(navigateToAskSelfieCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void openRatingDetails(long documentId) {
        // documentId is stored in OpenDocumentCommand, whose apply calls openRatingDetails with
        // it.
        OpenDocumentCommand openDocumentCommand = new OpenDocumentCommand(documentId);
        this.viewCommands.beforeApply(openDocumentCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openRatingDetails(documentId);
            }
            this.viewCommands.afterApply(openDocumentCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showProfile(Profile profile) {
        // Each call queues its own command, so several profiles sent while no view is attached
        // replay in order, the last one arriving last.
        UpdateProfileAvatarCommand updateProfileAvatarCommand = new UpdateProfileAvatarCommand(profile);
        this.viewCommands.beforeApply(updateProfileAvatarCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showProfile(profile);
            }
            this.viewCommands.afterApply(updateProfileAvatarCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void selectTab(MainTabsActivity.Tab tab, boolean animate) {
        // tab and animate go to every attached view; a queued command replays them with the same
        // animate flag.
        OpenTabCommand openTabCommand = new OpenTabCommand(tab, animate);
        this.viewCommands.beforeApply(openTabCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.selectTab(tab, animate);
            }
            this.viewCommands.afterApply(openTabCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showEmpty() {
        // No arguments; queued copies replay identical calls.
        NavigateToPinSetupCommand navigateToPinSetupCommand = new NavigateToPinSetupCommand();
        this.viewCommands.beforeApply(navigateToPinSetupCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showEmpty();
            }
            this.viewCommands.afterApply(navigateToPinSetupCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void closeScreen() {
        // If several views are attached, each one receives closeScreen in the loop.
        NavigateToSettingsCommand navigateToSettingsCommand = new NavigateToSettingsCommand();
        this.viewCommands.beforeApply(navigateToSettingsCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.closeScreen();
            }
            this.viewCommands.afterApply(navigateToSettingsCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showSuccess() {
        // Recorded with a no-argument command that replays showSuccess.
        NavigateToAboutCommand navigateToAboutCommand = new NavigateToAboutCommand();
        this.viewCommands.beforeApply(navigateToAboutCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showSuccess();
            }
            this.viewCommands.afterApply(navigateToAboutCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showRetry() {
        // openHelp delegates here, so help requests are queued under the same tag as showRetry.
        NavigateToZendeskCommand navigateToZendeskCommand = new NavigateToZendeskCommand();
        this.viewCommands.beforeApply(navigateToZendeskCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showRetry();
            }
            this.viewCommands.afterApply(navigateToZendeskCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void openDialog() {
        // Same sequence as the other no-argument methods; the command replays openDialog.
        OnChangeAvatarClickedCommand onChangeAvatarClickedCommand = new OnChangeAvatarClickedCommand();
        this.viewCommands.beforeApply(onChangeAvatarClickedCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openDialog();
            }
            this.viewCommands.afterApply(onChangeAvatarClickedCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void openIdentity(IdentityFeed identityFeed, View view) {
        // The View argument travels with the command, so a replay passes the same View instance
        // that the original caller supplied.
        NavigateToIdentityProfileCommand navigateToIdentityProfileCommand = new NavigateToIdentityProfileCommand(identityFeed, view);
        this.viewCommands.beforeApply(navigateToIdentityProfileCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openIdentity(identityFeed, view);
            }
            this.viewCommands.afterApply(navigateToIdentityProfileCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void openDocument(DocumentFeed documentFeed, View view) {
        // Mirrors openIdentity with a DocumentFeed and the document command.
        NavigateToDocumentProfileCommand navigateToDocumentProfileCommand = new NavigateToDocumentProfileCommand(documentFeed, view);
        this.viewCommands.beforeApply(navigateToDocumentProfileCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openDocument(documentFeed, view);
            }
            this.viewCommands.afterApply(navigateToDocumentProfileCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void removeRequest(long documentId) {
        // openShare delegates here, so both calls produce the same queued command.
        NavigateToShareDocumentCommand navigateToShareDocumentCommand = new NavigateToShareDocumentCommand(documentId);
        this.viewCommands.beforeApply(navigateToShareDocumentCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.removeRequest(documentId);
            }
            this.viewCommands.afterApply(navigateToShareDocumentCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showNoInternet() {
        // Recorded with a command that replays showNoInternet.
        NavigateToVerifiedDocumentCaptureCommand navigateToVerifiedDocumentCaptureCommand = new NavigateToVerifiedDocumentCaptureCommand();
        this.viewCommands.beforeApply(navigateToVerifiedDocumentCaptureCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showNoInternet();
            }
            this.viewCommands.afterApply(navigateToVerifiedDocumentCaptureCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void onRetry() {
        // openDocumentCapture delegates here.
        NavigateToDocumentCaptureCommand navigateToDocumentCaptureCommand = new NavigateToDocumentCaptureCommand();
        this.viewCommands.beforeApply(navigateToDocumentCaptureCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.onRetry();
            }
            this.viewCommands.afterApply(navigateToDocumentCaptureCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showEmailItems(List<EmailItem> emails, String selectedEmail, boolean canAddNew) {
        // The list, selection and flag are forwarded unchanged; selectedEmail may be null if the
        // caller passes null.
        NavigateToChooseEmailCommand navigateToChooseEmailCommand = new NavigateToChooseEmailCommand(emails, selectedEmail, canAddNew);
        this.viewCommands.beforeApply(navigateToChooseEmailCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showEmailItems(emails, selectedEmail, canAddNew);
            }
            this.viewCommands.afterApply(navigateToChooseEmailCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showPhoneItems(List<String> phones, String selectedPhone, boolean canAddNew) {
        // Same sequence as showEmailItems, with a list of phone strings.
        NavigateToChoosePhoneCommand navigateToChoosePhoneCommand = new NavigateToChoosePhoneCommand(phones, selectedPhone, canAddNew);
        this.viewCommands.beforeApply(navigateToChoosePhoneCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showPhoneItems(phones, selectedPhone, canAddNew);
            }
            this.viewCommands.afterApply(navigateToChoosePhoneCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showInfo(String email) {
        // The string is stored by reference in the command and passed to showInfo on replay.
        NavigateToAddEmailCommand navigateToAddEmailCommand = new NavigateToAddEmailCommand(email);
        this.viewCommands.beforeApply(navigateToAddEmailCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showInfo(email);
            }
            this.viewCommands.afterApply(navigateToAddEmailCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showMessage(String phoneNumber) {
        // The one-argument overload; its command differs from the one used by showMessage().
        NavigateToAddPhoneNumberCommand navigateToAddPhoneNumberCommand = new NavigateToAddPhoneNumberCommand(phoneNumber);
        this.viewCommands.beforeApply(navigateToAddPhoneNumberCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showMessage(phoneNumber);
            }
            this.viewCommands.afterApply(navigateToAddPhoneNumberCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showMessage() {
        // The no-argument overload; recorded separately from showMessage(String).
        NavigateToQrCodeScanCommand navigateToQrCodeScanCommand = new NavigateToQrCodeScanCommand();
        this.viewCommands.beforeApply(navigateToQrCodeScanCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showMessage();
            }
            this.viewCommands.afterApply(navigateToQrCodeScanCommand);
        }
    }

    /**
     * Follows the same sequence as the annotated methods, recording a command that replays
     * openAppSettings.
     */
    public void openAppSettings() {
        NavigateToAppSettingsCommand navigateToAppSettingsCommand = new NavigateToAppSettingsCommand();
        this.viewCommands.beforeApply(navigateToAppSettingsCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openAppSettings();
            }
            this.viewCommands.afterApply(navigateToAppSettingsCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showMainScreen() {
        // Records HideRatingDialogCommand, whose apply calls showMainScreen.
        HideRatingDialogCommand hideRatingDialogCommand = new HideRatingDialogCommand();
        this.viewCommands.beforeApply(hideRatingDialogCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showMainScreen();
            }
            this.viewCommands.afterApply(hideRatingDialogCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showLoading() {
        // Records ShowRatingDialogCommand, whose apply calls showLoading.
        ShowRatingDialogCommand showRatingDialogCommand = new ShowRatingDialogCommand();
        this.viewCommands.beforeApply(showRatingDialogCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showLoading();
            }
            this.viewCommands.afterApply(showRatingDialogCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showEmptyState() {
        // Records a no-argument command that replays showEmptyState.
        NavigateToSupportCommand navigateToSupportCommand = new NavigateToSupportCommand();
        this.viewCommands.beforeApply(navigateToSupportCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showEmptyState();
            }
            this.viewCommands.afterApply(navigateToSupportCommand);
        }
    }

    @Override // com.peldavo.app.ui.main.MainView
    public void showAlert(String url, boolean openInBrowser, String title) {
        // url, openInBrowser and title reach the view in that order both live and on replay.
        NavigateToExternalUrlCommand navigateToExternalUrlCommand = new NavigateToExternalUrlCommand(url, openInBrowser, title);
        this.viewCommands.beforeApply(navigateToExternalUrlCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showAlert(url, openInBrowser, title);
            }
            this.viewCommands.afterApply(navigateToExternalUrlCommand);
        }
    }

    /**
     * Same sequence as the other no-argument methods; nothing is passed to the view.
     */
    public void openContactSupport() {
        NavigateToContactSupportCommand navigateToContactSupportCommand = new NavigateToContactSupportCommand();
        this.viewCommands.beforeApply(navigateToContactSupportCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.openContactSupport();
            }
            this.viewCommands.afterApply(navigateToContactSupportCommand);
        }
    }

    /**
     * addressId may be null; it is forwarded as is to every attached view and stored for replay.
     */
    public void showAddressEditor(AddressPurpose addressPurpose, Long addressId) {
        NavigateToChooseAddressCommand navigateToChooseAddressCommand = new NavigateToChooseAddressCommand(addressPurpose, addressId);
        this.viewCommands.beforeApply(navigateToChooseAddressCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showAddressEditor(addressPurpose, addressId);
            }
            this.viewCommands.afterApply(navigateToChooseAddressCommand);
        }
    }

    /**
     * Only the purpose is sent; see showAddressEditor for the variant that also carries an id.
     */
    public void showAddressPicker(AddressPurpose addressPurpose) {
        NavigateToCreateAddressCommand navigateToCreateAddressCommand = new NavigateToCreateAddressCommand(addressPurpose);
        this.viewCommands.beforeApply(navigateToCreateAddressCommand);
        if (!hasNotView()) {
            for (MainView mainView : this.views) {
                mainView.showAddressPicker(addressPurpose);
            }
            this.viewCommands.afterApply(navigateToCreateAddressCommand);
        }
    }

    /**
     * Replays openCapture with no arguments under the "openCapture" tag.
     */
    public class OpenCaptureCommand extends ViewCommand<MainView> {

        OpenCaptureCommand() {
            super("openCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.openCapture();
        }
    }

    @Override
    public void openCapture() {
        // Uses an early return instead of wrapping the loop. With no view attached, afterApply is
        // skipped just as in the if-blocks above, so the command stays queued.
        OpenCaptureCommand command = new OpenCaptureCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.openCapture();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replays showProgress under a tag of its own, separate from the "progress" tag used by the
     * progress indicator commands.
     */
    public class ShowProgressDialogCommand extends ViewCommand<MainView> {

        ShowProgressDialogCommand() {
            super("showProgress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showProgress();
        }
    }

    @Override
    public void showProgress() {
        // Same early-return sequence as openCapture.
        ShowProgressDialogCommand command = new ShowProgressDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showProgress();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Shares the "title" tag and ProgressStrategy with SetTitleCommand. The two setTitle overloads
     * are told apart by an int resource id here and a CharSequence there.
     */
    public class SetTitleResCommand extends ViewCommand<MainView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setTitle(this.titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // setTitle(int) and setTitle(CharSequence) record different command classes under the same
        // tag and strategy.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.setTitle(titleRes);
        }
        viewCommands.afterApply(command);
    }

    public class SetTitleCommand extends ViewCommand<MainView> {
        /**
         * The CharSequence is kept by reference; a mutable sequence changed after the call replays
         * with its changed content.
         */
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setTitle(this.title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Same sequence as the int overload; only the argument type and the command class differ.
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.setTitle(title);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replays dismissAlerts. With OneExecutionStateStrategy, a dismiss issued while no view is
     * attached is delivered once to the next view.
     */
    public class DismissAlertsCommand extends ViewCommand<MainView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void dismissAlerts() {
        // The command is queued before the attach check, so an early return still leaves it
        // waiting for the next view.
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.dismissAlerts();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replays navigateBackOrFinish with no arguments.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<MainView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // With several views attached, every one of them receives navigateBackOrFinish in the
        // loop.
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.navigateBackOrFinish();
        }
        viewCommands.afterApply(command);
    }

    /**
     * Carries an int progress value under the "progress" tag with ProgressStrategy, the same tag
     * and strategy as the show and hide indicator commands.
     */
    public class ShowProgressMessageCommand extends ViewCommand<MainView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showProgressMessage(this.progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // The int is stored unchanged; no range is checked here, so any value the caller passes
        // reaches the view.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showProgressMessage(progress);
        }
        viewCommands.afterApply(command);
    }

    /**
     * Replays showContent with no arguments.
     */
    public class ShowContentCommand extends ViewCommand<MainView> {

        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        // Queued before the attach check and removed after a live delivery, as with the other
        // OneExecutionStateStrategy commands.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy keeps only the latest command of this class. Example:
     * setButtonEnabled(false) then setButtonEnabled(true) leaves only the true command queued. A
     * view attaching later gets setButtonEnabled(true) once, and the command stays queued for
     * further attaches.
     */
    public class SetButtonEnabledCommand extends ViewCommand<MainView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(MainView mvpView) {
            mvpView.setButtonEnabled(this.enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // The command is not removed after a live delivery, so every later attach replays the last
        // enabled value.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (MainView view : views) {
            view.setButtonEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    // The document details' router (navigation.MainRouter), joined to the commands of the same tags.
    public void openDocumentCapture() { onRetry(); }

    /**
     * documentId is passed where openRequirement expects an identity id, so the selfie-capture
     * route reuses the same command and tag.
     */
    public void openSelfieCapture(long documentId) { openRequirement(documentId); }

    /**
     * Routed through showRetry, so a help request reaches the view as a showRetry call, live or
     * replayed.
     */
    public void openHelp() { showRetry(); }

    /**
     * documentUid goes into showPaymentRequest's title position and issuerId into its subtitle
     * position; paymentRequest passes through unchanged.
     */
    public void openPayment(String documentUid, PaymentRequest paymentRequest, String issuerId) { showPaymentRequest(documentUid, paymentRequest, issuerId); }

    /**
     * Routed through showRatingDialog, so the view receives showRatingDialog for this router call.
     */
    public void openSystemSettings() { showRatingDialog(); }

    /**
     * Routed through removeRequest, so the shared document id reaches the view as
     * removeRequest(documentId).
     */
    public void openShare(long documentId) { removeRequest(documentId); }

    // The main screen has no command for these: nothing here acts before a delete (the host's
    // onDocumentDeleted does nothing either) and no screen shows a document's history or access.
    public void onDocumentDeleting() { }

    /**
     * documentId is ignored, no command is queued and no attached view is called, so a later
     * attach sees nothing of this call.
     */
    public void openDocumentHistory(long documentId) { }

    public void openDocumentAccess(long documentId) { }
}
