/*
 * Implements FeedStartView as a buffer that sits between a presenter and any number of real views.
 * Each interface method wraps its arguments in a nested command object and passes it to the
 * inherited viewCommands queue. It then forwards the same call to every view in the inherited
 * views collection and releases the command. The fixed order is beforeApply, then the view check,
 * then delivery, then afterApply. When no view is attached, the early return skips release, so the
 * command stays queued and its apply method later replays the identical call on a view that
 * attaches.
 */
package app.alerts.view;

import com.galroro.sdk.mirelia.model.DocumentCategory;
import com.galroro.sdk.docentity.DocumentType;
import com.galroro.sdk.liveness.CheckLivenessListener;
import com.peldavo.app.data.model.DocumentToChoose;
import com.peldavo.app.data.model.InquiryRequirement;
import com.peldavo.app.data.model.feed.DocumentFeed;
import com.peldavo.app.data.model.feed.Feed;
import com.peldavo.app.data.model.feed.IdentityFeed;
import com.peldavo.app.ui.main.email.EmailItem;
import com.peldavo.app.ui.main.requests.payment.PaymentRequest;
import com.peldavo.app.ui.start.DeepLinkTokenInfo;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.Set;

// Records each view call as a command so it can be replayed to views that attach later.
public class NavigationViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<FeedStartView> implements FeedStartView {
    
    /**
     * All interface methods here follow the same four steps, shown in full in this first one.
     * Build the command, register it, return early if no view is attached, otherwise deliver to
     * each view and release. With Moxy's OneExecutionStateStrategy, beforeApply queues the command
     * and afterApply removes it, so the alert reaches a view exactly once, either now or on the
     * next attach.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // The command captures no arguments because showAlertOnActionAppIsInOffline takes none;
        // its apply simply repeats the call.
        ShowOfflineAlertCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        // Registration must come before the view check. If the order were swapped, a call made
        // while no view is attached would be dropped instead of queued for replay.
        viewCommands.beforeApply(showOfflineAlertCommand);

        // Returning here skips afterApply on purpose. For example, when this runs with no view
        // attached, the command stays in viewCommands, and attaching a view later runs its apply,
        // which shows the offline alert then.
        if (hasNotView()) return;

        // With several views attached, each receives the call in the iteration order of views, and
        // all of them see it before the command is released.
        for (FeedStartView feedStartView : views) {
            feedStartView.showAlertOnActionAppIsInOffline();
        }

        // Runs only after every view has been called. If any view throws inside the loop, this
        // line is never reached and the command remains queued.
        viewCommands.afterApply(showOfflineAlertCommand);
    }
    
    /**
     * The NavigateToSelfieVerifyCommand built here replays showWelcome, not another method, so a
     * queued call and a live call produce the same view method.
     */
    @Override
    public void showWelcome() {
        NavigateToSelfieVerifyCommand navigateToSelfieVerifyCommand = new NavigateToSelfieVerifyCommand();
        viewCommands.beforeApply(navigateToSelfieVerifyCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showWelcome();
        }

        viewCommands.afterApply(navigateToSelfieVerifyCommand);
    }
    
    /**
     * All six arguments are stored in the command unchanged and in the same order. A later replay
     * therefore calls showDocumentChooser with exactly these values.
     */
    @Override
    public void showDocumentChooser(java.util.List<DocumentToChoose> documentsToChoose, Long personId, InquiryRequirement requirement, String[] sortedAlphabetCountries, String imagePathForChoice, int maxSelectableCount) {
        // The list and the String array are stored by reference, not copied. If the caller changes
        // either one after this call but before replay, the replayed chooser sees the changed
        // contents.
        NavigateToSelectDocumentCommand navigateToSelectDocumentCommand = new NavigateToSelectDocumentCommand(documentsToChoose, personId, requirement, sortedAlphabetCountries, imagePathForChoice, maxSelectableCount);
        viewCommands.beforeApply(navigateToSelectDocumentCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showDocumentChooser(documentsToChoose, personId, requirement, sortedAlphabetCountries, imagePathForChoice, maxSelectableCount);
        }

        viewCommands.afterApply(navigateToSelectDocumentCommand);
    }
    
    
    /**
     * Wraps showPermissionRequest in a NavigateToSelfieRegistrationCommand, whose apply calls
     * showPermissionRequest again when replayed.
     */
    @Override
    public void showPermissionRequest() {
        NavigateToSelfieRegistrationCommand navigateToSelfieRegistrationCommand = new NavigateToSelfieRegistrationCommand();
        viewCommands.beforeApply(navigateToSelfieRegistrationCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showPermissionRequest();
        }

        viewCommands.afterApply(navigateToSelfieRegistrationCommand);
    }
    
    /**
     * The feed and the embed flag travel together in one command, so a replayed showFeed cannot
     * pair a feed with a flag from a different call.
     */
    @Override
    public void showFeed(Feed feed, boolean shouldOpenEmbedded) {
        NavigateToWelcomeScreenCommand navigateToWelcomeScreenCommand = new NavigateToWelcomeScreenCommand(feed, shouldOpenEmbedded);
        viewCommands.beforeApply(navigateToWelcomeScreenCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showFeed(feed, shouldOpenEmbedded);
        }

        viewCommands.afterApply(navigateToWelcomeScreenCommand);
    }
    
    
    /**
     * The three Kotlin Function0 callbacks are kept inside the queued command. They stay reachable
     * until afterApply releases it, which only happens once a view has received the call.
     */
    @Override
    public void showStringError(String title, String description, boolean allowRetry, Boolean allowCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer backupErrorCode, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        // title and description are both String, and allowCancel is a nullable Boolean passed
        // through without unboxing. Swapping the two strings here would still compile, so keep the
        // order identical to the parameter list.
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, description, allowRetry, allowCancel, onRetry, backupErrorCode, onCancel, onDismiss, errorMessage);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showStringError(title, description, allowRetry, allowCancel, onRetry, backupErrorCode, onCancel, onDismiss, errorMessage);
        }

        viewCommands.afterApply(showErrorMessageCommand);
    }
    
    /**
     * Wraps showCameraError in a NavigateToCreateHomeAddressCommand; its apply calls
     * showCameraError, so replay repeats this exact method.
     */
    @Override
    public void showCameraError() {
        NavigateToCreateHomeAddressCommand navigateToCreateHomeAddressCommand = new NavigateToCreateHomeAddressCommand();
        viewCommands.beforeApply(navigateToCreateHomeAddressCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showCameraError();
        }

        viewCommands.afterApply(navigateToCreateHomeAddressCommand);
    }
    
    /**
     * The three sets are held by reference with their wildcard types. minImageCount and canFilter
     * are copied as primitives, so later changes by the caller cannot affect them.
     */
    @Override
    public void showDocumentRequirements(Set<? extends DocumentType> allowedDocuments, Set<? extends DocumentCategory> allowedCategories, Set<String> allowedDocumentFiles, int minImageCount, boolean canFilter) {
        // Argument order here must match the constructor, which assigns them to fields in the same
        // order used again by apply.
        NavigateToAddDocumentCommand navigateToAddDocumentCommand = new NavigateToAddDocumentCommand(allowedDocuments, allowedCategories, allowedDocumentFiles, minImageCount, canFilter);
        viewCommands.beforeApply(navigateToAddDocumentCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showDocumentRequirements(allowedDocuments, allowedCategories, allowedDocumentFiles, minImageCount, canFilter);
        }

        viewCommands.afterApply(navigateToAddDocumentCommand);
    }
    
    /**
     * The hint string is stored as given, including null, and handed back to showEmailHint on
     * replay.
     */
    @Override
    public void showEmailHint(String emailHint) {
        NavigateToConfirmPhoneCommand navigateToConfirmPhoneCommand = new NavigateToConfirmPhoneCommand(emailHint);
        viewCommands.beforeApply(navigateToConfirmPhoneCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showEmailHint(emailHint);
        }

        viewCommands.afterApply(navigateToConfirmPhoneCommand);
    }
    
    /**
     * shouldOpenEmbedded and shouldForceEmbed are adjacent booleans. Reordering them here or in
     * the command constructor would compile but swap their meaning on both live delivery and
     * replay.
     */
    @Override
    public void showIdentityFeed(IdentityFeed feed, DeepLinkTokenInfo deepLinkToken, boolean shouldOpenEmbedded, boolean shouldForceEmbed) {
        NavigateToIdentityRequestCommand navigateToIdentityRequestCommand = new NavigateToIdentityRequestCommand(feed, deepLinkToken, shouldOpenEmbedded, shouldForceEmbed);
        viewCommands.beforeApply(navigateToIdentityRequestCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showIdentityFeed(feed, deepLinkToken, shouldOpenEmbedded, shouldForceEmbed);
        }

        viewCommands.afterApply(navigateToIdentityRequestCommand);
    }
    
    /**
     * The url passes through untouched; replay calls showUrl with the same reference.
     */
    @Override
    public void showUrl(String url) {
        NavigateToWaitForEmailCommand navigateToWaitForEmailCommand = new NavigateToWaitForEmailCommand(url);
        viewCommands.beforeApply(navigateToWaitForEmailCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showUrl(url);
        }

        viewCommands.afterApply(navigateToWaitForEmailCommand);
    }
    
    /**
     * inquiryId is a boxed Long, so null is stored and forwarded without unboxing and without a
     * NullPointerException at this level.
     */
    @Override
    public void showInquiryId(Long inquiryId) {
        NavigateToChooseHomeAddressCommand navigateToChooseHomeAddressCommand = new NavigateToChooseHomeAddressCommand(inquiryId);
        viewCommands.beforeApply(navigateToChooseHomeAddressCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showInquiryId(inquiryId);
        }

        viewCommands.afterApply(navigateToChooseHomeAddressCommand);
    }
    
    /**
     * The email list is kept by reference together with imagePathForChoice, and both are returned
     * to showEmails on replay.
     */
    @Override
    public void showEmails(java.util.List<EmailItem> emails, String imagePathForChoice) {
        NavigateToSelectEmailCommand navigateToSelectEmailCommand = new NavigateToSelectEmailCommand(emails, imagePathForChoice);
        viewCommands.beforeApply(navigateToSelectEmailCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showEmails(emails, imagePathForChoice);
        }

        viewCommands.afterApply(navigateToSelectEmailCommand);
    }
    
    
    /**
     * backupErrorCode and backupErrorCode2 are both nullable Integer values that are told apart
     * only by position. For example, passing (404, 1, …, 2, …) must reach the view as
     * backupErrorCode 1 and backupErrorCode2 2, so both here and in ShowErrorCommand the order
     * must stay aligned.
     */
    @Override
    public void showCodeError(int errorCode, Integer backupErrorCode, boolean allowRetry, Boolean allowCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer backupErrorCode2, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        // The primitive errorCode and allowRetry are copied by value, while the boxed codes,
        // callbacks and errorMessage are held by reference until release.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(errorCode, backupErrorCode, allowRetry, allowCancel, onRetry, backupErrorCode2, onCancel, onDismiss, errorMessage);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showCodeError(errorCode, backupErrorCode, allowRetry, allowCancel, onRetry, backupErrorCode2, onCancel, onDismiss, errorMessage);
        }

        viewCommands.afterApply(showErrorCommand);
    }
    
    /**
     * Wraps showStartScreen in a NavigateToPrivacyAndTermsCommand, whose apply repeats
     * showStartScreen.
     */
    @Override
    public void showStartScreen() {
        NavigateToPrivacyAndTermsCommand navigateToPrivacyAndTermsCommand = new NavigateToPrivacyAndTermsCommand();
        viewCommands.beforeApply(navigateToPrivacyAndTermsCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showStartScreen();
        }

        viewCommands.afterApply(navigateToPrivacyAndTermsCommand);
    }
    
    /**
     * Wraps showEmpty in a NavigateToPinSetupCommand, whose apply repeats showEmpty.
     */
    @Override
    public void showEmpty() {
        NavigateToPinSetupCommand navigateToPinSetupCommand = new NavigateToPinSetupCommand();
        viewCommands.beforeApply(navigateToPinSetupCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showEmpty();
        }

        viewCommands.afterApply(navigateToPinSetupCommand);
    }
    
    /**
     * Pairs a Feed with a DeepLinkTokenInfo in one command, so replay passes the token that came
     * with this particular feed.
     */
    @Override
    public void showFeedWithDeepLink(Feed feed, DeepLinkTokenInfo deeplinkToken) {
        NavigateToLandingScreenCommand navigateToLandingScreenCommand = new NavigateToLandingScreenCommand(feed, deeplinkToken);
        viewCommands.beforeApply(navigateToLandingScreenCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showFeedWithDeepLink(feed, deeplinkToken);
        }

        viewCommands.afterApply(navigateToLandingScreenCommand);
    }
    
    @Override
    public void showProgress() {
        // The progress commands use app.strategy.ProgressStrategy, not OneExecutionStateStrategy.
        // Whether they stay queued after delivery is decided by that strategy, not by the rule
        // described at the top of this class.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        // Delivery to views follows the same steps as the other methods; only the queue handling
        // differs, through the strategy class named in ShowProgressCommand.
        viewCommands.beforeApply(showProgressCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showProgress();
        }

        viewCommands.afterApply(showProgressCommand);
    }
    
    /**
     * hideProgress registers a command with the same "progress" tag and strategy class as
     * showProgress, so the queue sees the two as one pair under that tag.
     */
    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        viewCommands.beforeApply(hideProgressCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.hideProgress();
        }

        viewCommands.afterApply(hideProgressCommand);
    }
    
    /**
     * Mirrors showIdentityFeed but carries a DocumentFeed. The two embed flags keep the same
     * positional order, which matters because both are boolean.
     */
    @Override
    public void showDocumentFeed(DocumentFeed feed, DeepLinkTokenInfo deepLinkToken, boolean shouldOpenEmbedded, boolean shouldForceEmbed) {
        NavigateToDocumentRequestCommand navigateToDocumentRequestCommand = new NavigateToDocumentRequestCommand(feed, deepLinkToken, shouldOpenEmbedded, shouldForceEmbed);
        viewCommands.beforeApply(navigateToDocumentRequestCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showDocumentFeed(feed, deepLinkToken, shouldOpenEmbedded, shouldForceEmbed);
        }

        viewCommands.afterApply(navigateToDocumentRequestCommand);
    }
    
    /**
     * Only the requirement object is captured; replay passes that same reference back to
     * showRequirement.
     */
    @Override
    public void showRequirement(InquiryRequirement requirement) {
        NavigateToCustomRequirementCommand navigateToCustomRequirementCommand = new NavigateToCustomRequirementCommand(requirement);
        viewCommands.beforeApply(navigateToCustomRequirementCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showRequirement(requirement);
        }

        viewCommands.afterApply(navigateToCustomRequirementCommand);
    }
    
    /**
     * documentId is a primitive long, so unlike the boxed ids elsewhere it can never be null, and
     * it is copied into the command.
     */
    @Override
    public void showDeadline(long documentId) {
        NavigateToDocumentDetailsCommand navigateToDocumentDetailsCommand = new NavigateToDocumentDetailsCommand(documentId);
        viewCommands.beforeApply(navigateToDocumentDetailsCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showDeadline(documentId);
        }

        viewCommands.afterApply(navigateToDocumentDetailsCommand);
    }
    
    /**
     * title and message arrive as ints, not strings, and are stored as ints. The onDismiss
     * callback is held until the command is released.
     */
    @Override
    public void showInformation(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
        ShowInformationCommand showInformationCommand = new ShowInformationCommand(title, message, onDismiss);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showInformation(title, message, onDismiss);
        }

        viewCommands.afterApply(showInformationCommand);
    }
    
    /**
     * The Throwable is kept in the queued command and rethrown nowhere. It is only passed to
     * showException on delivery or replay.
     */
    @Override
    public void showException(Throwable throwable) {
        ShowThrowableCommand showThrowableCommand = new ShowThrowableCommand(throwable);
        viewCommands.beforeApply(showThrowableCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showException(throwable);
        }

        viewCommands.afterApply(showThrowableCommand);
    }
    
    /**
     * Three arguments are captured: feed, deep-link token and embed flag. Replay calls
     * openFeedFromDeepLink with the same three.
     */
    @Override
    public void openFeedFromDeepLink(Feed feed, DeepLinkTokenInfo deepLinkToken, boolean shouldOpenEmbedded) {
        NavigateToRequestCommand navigateToRequestCommand = new NavigateToRequestCommand(feed, deepLinkToken, shouldOpenEmbedded);
        viewCommands.beforeApply(navigateToRequestCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.openFeedFromDeepLink(feed, deepLinkToken, shouldOpenEmbedded);
        }

        viewCommands.afterApply(navigateToRequestCommand);
    }
    
    
    /**
     * Has no arguments, so the command only records that the update-required alert must be shown
     * once.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(showUpdateRequiredAlertCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showAlertOnActionAppUpdateRequired();
        }

        viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }
    
    /**
     * Wraps showLoader in a NavigateToAddEmailCommand, whose apply calls showLoader. It is
     * one-shot, not paired with hideLoader by tag.
     */
    @Override
    public void showLoader() {
        NavigateToAddEmailCommand navigateToAddEmailCommand = new NavigateToAddEmailCommand();
        viewCommands.beforeApply(navigateToAddEmailCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showLoader();
        }

        viewCommands.afterApply(navigateToAddEmailCommand);
    }
    
    /**
     * The emailIn string is stored in a NavigateToEnterCodeCommand and forwarded to showMessage on
     * replay.
     */
    @Override
    public void showMessage(String emailIn) {
        NavigateToEnterCodeCommand navigateToEnterCodeCommand = new NavigateToEnterCodeCommand(emailIn);
        viewCommands.beforeApply(navigateToEnterCodeCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showMessage(emailIn);
        }

        viewCommands.afterApply(navigateToEnterCodeCommand);
    }
    
    /**
     * Wraps showRetryButton in a NavigateToSelfieCaptureCommand, whose apply repeats
     * showRetryButton.
     */
    @Override
    public void showRetryButton() {
        NavigateToSelfieCaptureCommand navigateToSelfieCaptureCommand = new NavigateToSelfieCaptureCommand();
        viewCommands.beforeApply(navigateToSelfieCaptureCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showRetryButton();
        }

        viewCommands.afterApply(navigateToSelfieCaptureCommand);
    }
    
    /**
     * The CheckLivenessListener is stored in the command. While no view is attached, the queue
     * keeps both the token and the listener alive until a view receives the call.
     */
    @Override
    public void startLivenessCheck(String token, CheckLivenessListener listener) {
        NavigateToJallelorLivenessCommand navigateToJallelorLivenessCommand = new NavigateToJallelorLivenessCommand(token, listener);
        viewCommands.beforeApply(navigateToJallelorLivenessCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.startLivenessCheck(token, listener);
        }

        viewCommands.afterApply(navigateToJallelorLivenessCommand);
    }
    
    /**
     * Two String values (verificationUrl, title) and two booleans are passed positionally. Each
     * pair shares a type, so any reordering compiles silently.
     */
    @Override
    public void showVerification(String verificationUrl, boolean shouldSwipeHideKeyboard, boolean shouldHideCopyActions, String title) {
        NavigateToExternalUrlCommand navigateToExternalUrlCommand = new NavigateToExternalUrlCommand(verificationUrl, shouldSwipeHideKeyboard, shouldHideCopyActions, title);
        viewCommands.beforeApply(navigateToExternalUrlCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showVerification(verificationUrl, shouldSwipeHideKeyboard, shouldHideCopyActions, title);
        }

        viewCommands.afterApply(navigateToExternalUrlCommand);
    }
    
    /**
     * Wraps showSubmitting in a NavigateToIdrndLivenessCommand, whose apply repeats
     * showSubmitting.
     */
    @Override
    public void showSubmitting() {
        NavigateToIdrndLivenessCommand navigateToIdrndLivenessCommand = new NavigateToIdrndLivenessCommand();
        viewCommands.beforeApply(navigateToIdrndLivenessCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showSubmitting();
        }

        viewCommands.afterApply(navigateToIdrndLivenessCommand);
    }
    
    /**
     * The nonce, request, merchant id and processor are all stored as public final fields of the
     * queued command until it is released.
     */
    @Override
    public void showPayment(String nonce, PaymentRequest paymentRequest, String customMerchantId, com.peldavo.app.data.model.InquiryRequirement.PaymentProcessor processor) {
        NavigateToPaymentCommand navigateToPaymentCommand = new NavigateToPaymentCommand(nonce, paymentRequest, customMerchantId, processor);
        viewCommands.beforeApply(navigateToPaymentCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showPayment(nonce, paymentRequest, customMerchantId, processor);
        }

        viewCommands.afterApply(navigateToPaymentCommand);
    }
    
    /**
     * Wraps showSuccess in a NavigateToVideoVerificationCommand, whose apply repeats showSuccess.
     */
    @Override
    public void showSuccess() {
        NavigateToVideoVerificationCommand navigateToVideoVerificationCommand = new NavigateToVideoVerificationCommand();
        viewCommands.beforeApply(navigateToVideoVerificationCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showSuccess();
        }

        viewCommands.afterApply(navigateToVideoVerificationCommand);
    }
    
    /**
     * Same single-String shape as showMessage, but it goes through NavigateToSelectPhoneCommand
     * and replays showSupportMessage.
     */
    @Override
    public void showSupportMessage(String emailIn) {
        NavigateToSelectPhoneCommand navigateToSelectPhoneCommand = new NavigateToSelectPhoneCommand(emailIn);
        viewCommands.beforeApply(navigateToSelectPhoneCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showSupportMessage(emailIn);
        }

        viewCommands.afterApply(navigateToSelectPhoneCommand);
    }
    
    /**
     * Like showStringError, but the first argument is a Throwable instead of a title and
     * description, and it carries a single backup code.
     */
    @Override
    public void showThrowableError(Throwable e, boolean allowRetry, Boolean allowCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer backupErrorCode, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(e, allowRetry, allowCancel, onRetry, backupErrorCode, onCancel, onDismiss, errorMessage);
        viewCommands.beforeApply(showThrowableErrorCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.showThrowableError(e, allowRetry, allowCancel, onRetry, backupErrorCode, onCancel, onDismiss, errorMessage);
        }

        viewCommands.afterApply(showThrowableErrorCommand);
    }
    
    /**
     * Wraps hideLoader in a NavigateToAddPhoneCommand. It is one-shot and has its own tag, so it
     * does not cancel a queued showLoader command.
     */
    @Override
    public void hideLoader() {
        NavigateToAddPhoneCommand navigateToAddPhoneCommand = new NavigateToAddPhoneCommand();
        viewCommands.beforeApply(navigateToAddPhoneCommand);

        if (hasNotView()) return;

        for (FeedStartView feedStartView : views) {
            feedStartView.hideLoader();
        }

        viewCommands.afterApply(navigateToAddPhoneCommand);
    }
    
    /**
     * Each nested command is an inner, non-static class, so it holds a reference to this view
     * state. Its constructor is package-private, which means it is created by the interface
     * methods above and not by outside callers.
     */
    public class ShowOfflineAlertCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        ShowOfflineAlertCommand() {
            // The first super argument is the command tag and the second is the strategy class
            // that the Moxy queue uses when beforeApply and afterApply run.
            super("showAlertOnActionAppIsInOffline", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showAlertOnActionAppIsInOffline();
        }
    }
    
    /**
     * Its tag is "navigateToSelfieVerify", but apply calls showWelcome; replay follows apply, not
     * the tag.
     */
    public class NavigateToSelfieVerifyCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToSelfieVerifyCommand() {
            super("navigateToSelfieVerify", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showWelcome();
        }
    }
    
    /**
     * The fields are public final and set once in the constructor, so a queued command cannot
     * change. Other code can still read them, for example to inspect the pending arguments.
     */
    public class NavigateToSelectDocumentCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final java.util.List<DocumentToChoose> documentsToChoose;
        public final Long personId;
        public final InquiryRequirement requirement;
        /**
         * This array field is final only as a reference; the array elements themselves can still
         * be modified through it.
         */
        public final String[] sortedAlphabetCountries;
        public final String imagePathForChoice;
        public final int maxSelectableCount;

        NavigateToSelectDocumentCommand(java.util.List<DocumentToChoose> documentsToChoose, Long personId, InquiryRequirement requirement, String[] sortedAlphabetCountries, String imagePathForChoice, int maxSelectableCount) {
            super("navigateToSelectDocument", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.documentsToChoose = documentsToChoose;
            this.personId = personId;
            this.requirement = requirement;
            this.sortedAlphabetCountries = sortedAlphabetCountries;
            this.imagePathForChoice = imagePathForChoice;
            this.maxSelectableCount = maxSelectableCount;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showDocumentChooser(documentsToChoose, personId, requirement, sortedAlphabetCountries, imagePathForChoice, maxSelectableCount);
        }
    }
    
    
    /**
     * Its tag is "navigateToSelfieRegistration" and it replays showPermissionRequest with no
     * arguments.
     */
    public class NavigateToSelfieRegistrationCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToSelfieRegistrationCommand() {
            super("navigateToSelfieRegistration", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showPermissionRequest();
        }
    }
    
    /**
     * Stores the two showFeed arguments; apply passes them back in the original order.
     */
    public class NavigateToWelcomeScreenCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final Feed feed;
        public final boolean shouldOpenEmbedded;

        NavigateToWelcomeScreenCommand(Feed feed, boolean shouldOpenEmbedded) {
            super("navigateToWelcomeScreen", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.feed = feed;
            this.shouldOpenEmbedded = shouldOpenEmbedded;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showFeed(feed, shouldOpenEmbedded);
        }
    }
    
    
    /**
     * Uses the tag "showError", which it shares with ShowErrorCommand, ShowThrowableCommand and
     * ShowThrowableErrorCommand. All four use OneExecutionStateStrategy.
     */
    public class ShowErrorMessageCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final String title;
        public final String description;
        public final boolean allowRetry;
        public final Boolean allowCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer backupErrorCode;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String title, String description, boolean allowRetry, Boolean allowCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer backupErrorCode, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.title = title;
            this.description = description;
            this.allowRetry = allowRetry;
            this.allowCancel = allowCancel;
            this.onRetry = onRetry;
            this.backupErrorCode = backupErrorCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showStringError(title, description, allowRetry, allowCancel, onRetry, backupErrorCode, onCancel, onDismiss, errorMessage);
        }
    }
    
    /**
     * Has no fields; apply calls showSuccess.
     */
    public class NavigateToVideoVerificationCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToVideoVerificationCommand() {
            super("navigateToVideoVerification", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showSuccess();
        }
    }
    
    /**
     * minImageCount and canFilter are primitives fixed at construction, while the three sets
     * remain references to the caller's collections.
     */
    public class NavigateToAddDocumentCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final Set<? extends DocumentType> allowedDocuments;
        public final Set<? extends DocumentCategory> allowedCategories;
        public final Set<String> allowedDocumentFiles;
        public final int minImageCount;
        public final boolean canFilter;

        NavigateToAddDocumentCommand(Set<? extends DocumentType> allowedDocuments, Set<? extends DocumentCategory> allowedCategories, Set<String> allowedDocumentFiles, int minImageCount, boolean canFilter) {
            super("navigateToAddDocument", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.allowedDocuments = allowedDocuments;
            this.allowedCategories = allowedCategories;
            this.allowedDocumentFiles = allowedDocumentFiles;
            this.minImageCount = minImageCount;
            this.canFilter = canFilter;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showDocumentRequirements(allowedDocuments, allowedCategories, allowedDocumentFiles, minImageCount, canFilter);
        }
    }
    
    /**
     * Holds the email hint for a deferred showEmailHint call under the tag
     * "navigateToConfirmPhone".
     */
    public class NavigateToConfirmPhoneCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final String emailHint;

        NavigateToConfirmPhoneCommand(String emailHint) {
            super("navigateToConfirmPhone", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.emailHint = emailHint;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showEmailHint(emailHint);
        }
    }
    
    /**
     * Holds four values for showIdentityFeed; the order of the two boolean fields must match the
     * order used in apply.
     */
    public class NavigateToIdentityRequestCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final IdentityFeed feed;
        public final DeepLinkTokenInfo deepLinkToken;
        public final boolean shouldOpenEmbedded;
        public final boolean shouldForceEmbed;

        NavigateToIdentityRequestCommand(IdentityFeed feed, DeepLinkTokenInfo deepLinkToken, boolean shouldOpenEmbedded, boolean shouldForceEmbed) {
            super("navigateToIdentityRequest", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.feed = feed;
            this.deepLinkToken = deepLinkToken;
            this.shouldOpenEmbedded = shouldOpenEmbedded;
            this.shouldForceEmbed = shouldForceEmbed;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showIdentityFeed(feed, deepLinkToken, shouldOpenEmbedded, shouldForceEmbed);
        }
    }
    
    /**
     * Its tag is "navigateToWaitForEmail", and it replays showUrl with the stored url.
     */
    public class NavigateToWaitForEmailCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final String url;

        NavigateToWaitForEmailCommand(String url) {
            super("navigateToWaitForEmail", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showUrl(url);
        }
    }
    
    /**
     * The inquiryId field is a nullable Long that apply passes on without unboxing.
     */
    public class NavigateToChooseHomeAddressCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final Long inquiryId;

        NavigateToChooseHomeAddressCommand(Long inquiryId) {
            super("navigateToChooseHomeAddress", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.inquiryId = inquiryId;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showInquiryId(inquiryId);
        }
    }
    
    /**
     * Has no fields; apply calls hideLoader. It is one-shot under its own tag.
     */
    public class NavigateToAddPhoneCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToAddPhoneCommand() {
            super("navigateToAddPhone", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.hideLoader();
        }
    }
    
    /**
     * Has no fields; apply calls showCameraError under the tag "navigateToCreateHomeAddress".
     */
    public class NavigateToCreateHomeAddressCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToCreateHomeAddressCommand() {
            super("navigateToCreateHomeAddress", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showCameraError();
        }
    }
    
    /**
     * Has no fields; apply calls showLoader under the tag "navigateToAddEmail".
     */
    public class NavigateToAddEmailCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToAddEmailCommand() {
            super("navigateToAddEmail", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showLoader();
        }
    }
    
    /**
     * Stores emailIn for showSupportMessage; NavigateToEnterCodeCommand has the same shape but
     * targets showMessage.
     */
    public class NavigateToSelectPhoneCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final String emailIn;

        NavigateToSelectPhoneCommand(String emailIn) {
            super("navigateToSelectPhone", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.emailIn = emailIn;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showSupportMessage(emailIn);
        }
    }
    
    /**
     * Has no fields; apply calls showSubmitting under the tag "navigateToIdrndLiveness".
     */
    public class NavigateToIdrndLivenessCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToIdrndLivenessCommand() {
            super("navigateToIdrndLiveness", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showSubmitting();
        }
    }
    
    /**
     * The listener field keeps its CheckLivenessListener reachable for as long as this command
     * stays queued.
     */
    public class NavigateToJallelorLivenessCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final String token;
        public final CheckLivenessListener listener;

        NavigateToJallelorLivenessCommand(String token, CheckLivenessListener listener) {
            super("navigateToJallelorLiveness", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.token = token;
            this.listener = listener;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.startLivenessCheck(token, listener);
        }
    }
    
    /**
     * Has no fields; apply calls showEmpty under the tag "navigateToPinSetup".
     */
    public class NavigateToPinSetupCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToPinSetupCommand() {
            super("navigateToPinSetup", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showEmpty();
        }
    }
    
    /**
     * Has no fields; apply calls showRetryButton under the tag "navigateToSelfieCapture".
     */
    public class NavigateToSelfieCaptureCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToSelfieCaptureCommand() {
            super("navigateToSelfieCapture", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showRetryButton();
        }
    }
    
    /**
     * Same layout as NavigateToIdentityRequestCommand, but it stores a DocumentFeed and replays
     * showDocumentFeed.
     */
    public class NavigateToDocumentRequestCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final DocumentFeed feed;
        public final DeepLinkTokenInfo deepLinkToken;
        public final boolean shouldOpenEmbedded;
        public final boolean shouldForceEmbed;

        NavigateToDocumentRequestCommand(DocumentFeed feed, DeepLinkTokenInfo deepLinkToken, boolean shouldOpenEmbedded, boolean shouldForceEmbed) {
            super("navigateToDocumentRequest", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.feed = feed;
            this.deepLinkToken = deepLinkToken;
            this.shouldOpenEmbedded = shouldOpenEmbedded;
            this.shouldForceEmbed = shouldForceEmbed;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showDocumentFeed(feed, deepLinkToken, shouldOpenEmbedded, shouldForceEmbed);
        }
    }
    
    /**
     * title and message are int fields stored by value, and onDismiss is held by reference for the
     * deferred call.
     */
    public class ShowInformationCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final int title;
        public final int message;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;

        ShowInformationCommand(int title, int message, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss) {
            super("showInformation", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showInformation(title, message, onDismiss);
        }
    }
    
    /**
     * Has no fields; apply calls showStartScreen under the tag "navigateToPrivacyAndTerms".
     */
    public class NavigateToPrivacyAndTermsCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        NavigateToPrivacyAndTermsCommand() {
            super("navigateToPrivacyAndTerms", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showStartScreen();
        }
    }
    
    /**
     * Holds the email list by reference along with the image path, then replays showEmails.
     */
    public class NavigateToSelectEmailCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final java.util.List<EmailItem> emails;
        public final String imagePathForChoice;

        NavigateToSelectEmailCommand(java.util.List<EmailItem> emails, String imagePathForChoice) {
            super("navigateToSelectEmail", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.emails = emails;
            this.imagePathForChoice = imagePathForChoice;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showEmails(emails, imagePathForChoice);
        }
    }
    
    /**
     * The field here is named deeplinkToken, with a lowercase l, unlike the other commands; apply
     * passes it as the second argument of showFeedWithDeepLink.
     */
    public class NavigateToLandingScreenCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final Feed feed;
        public final DeepLinkTokenInfo deeplinkToken;

        NavigateToLandingScreenCommand(Feed feed, DeepLinkTokenInfo deeplinkToken) {
            super("navigateToLandingScreen", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.feed = feed;
            this.deeplinkToken = deeplinkToken;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showFeedWithDeepLink(feed, deeplinkToken);
        }
    }
    
    /**
     * Unlike the other commands, this one uses app.strategy.ProgressStrategy and shares the tag
     * "progress" with HideProgressCommand.
     */
    public class ShowProgressCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        ShowProgressCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showProgress();
        }
    }
    
    /**
     * Same tag and strategy as ShowProgressCommand; only apply differs, calling hideProgress.
     */
    public class HideProgressCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        HideProgressCommand() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.hideProgress();
        }
    }
    
    /**
     * Has no fields; apply shows the update-required alert once under its own tag.
     */
    public class ShowUpdateRequiredAlertCommand extends moxy.viewstate.ViewCommand<FeedStartView> {

        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showAlertOnActionAppUpdateRequired();
        }
    }
    
    
    
    /**
     * Stores the four showVerification arguments; the two String fields and the two boolean fields
     * each depend on position in apply.
     */
    public class NavigateToExternalUrlCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final String verificationUrl;
        public final boolean shouldSwipeHideKeyboard;
        public final boolean shouldHideCopyActions;
        public final String title;

        NavigateToExternalUrlCommand(String verificationUrl, boolean shouldSwipeHideKeyboard, boolean shouldHideCopyActions, String title) {
            super("navigateToExternalUrl", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.verificationUrl = verificationUrl;
            this.shouldSwipeHideKeyboard = shouldSwipeHideKeyboard;
            this.shouldHideCopyActions = shouldHideCopyActions;
            this.title = title;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showVerification(verificationUrl, shouldSwipeHideKeyboard, shouldHideCopyActions, title);
        }
    }
    
    /**
     * Holds the three openFeedFromDeepLink arguments under the tag "navigateToRequest".
     */
    public class NavigateToRequestCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final Feed feed;
        public final DeepLinkTokenInfo deepLinkToken;
        public final boolean shouldOpenEmbedded;

        NavigateToRequestCommand(Feed feed, DeepLinkTokenInfo deepLinkToken, boolean shouldOpenEmbedded) {
            super("navigateToRequest", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.feed = feed;
            this.deepLinkToken = deepLinkToken;
            this.shouldOpenEmbedded = shouldOpenEmbedded;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.openFeedFromDeepLink(feed, deepLinkToken, shouldOpenEmbedded);
        }
    }
    
    /**
     * The public final fields expose the nonce and merchant id to anything that holds a reference
     * to a queued command.
     */
    public class NavigateToPaymentCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final String nonce;
        public final PaymentRequest paymentRequest;
        public final String customMerchantId;
        public final com.peldavo.app.data.model.InquiryRequirement.PaymentProcessor processor;

        NavigateToPaymentCommand(String nonce, PaymentRequest paymentRequest, String customMerchantId, com.peldavo.app.data.model.InquiryRequirement.PaymentProcessor processor) {
            super("navigateToPayment", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.nonce = nonce;
            this.paymentRequest = paymentRequest;
            this.customMerchantId = customMerchantId;
            this.processor = processor;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showPayment(nonce, paymentRequest, customMerchantId, processor);
        }
    }
    
    /**
     * Stores emailIn for a deferred showMessage call under the tag "navigateToEnterCode".
     */
    public class NavigateToEnterCodeCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final String emailIn;

        NavigateToEnterCodeCommand(String emailIn) {
            super("navigateToEnterCode", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.emailIn = emailIn;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showMessage(emailIn);
        }
    }
    
    /**
     * Nine fields mirror showCodeError. backupErrorCode and backupErrorCode2 share the Integer
     * type and are told apart only by their position in apply.
     */
    public class ShowErrorCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final int errorCode;
        public final Integer backupErrorCode;
        public final boolean allowRetry;
        public final Boolean allowCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer backupErrorCode2;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorCommand(int errorCode, Integer backupErrorCode, boolean allowRetry, Boolean allowCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer backupErrorCode2, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
            // Shares the "showError" tag with the other three error commands, while keeping the
            // one-shot strategy.
            super("showError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.backupErrorCode = backupErrorCode;
            this.allowRetry = allowRetry;
            this.allowCancel = allowCancel;
            this.onRetry = onRetry;
            this.backupErrorCode2 = backupErrorCode2;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showCodeError(errorCode, backupErrorCode, allowRetry, allowCancel, onRetry, backupErrorCode2, onCancel, onDismiss, errorMessage);
        }
    }
    
    /**
     * Stores one InquiryRequirement and replays showRequirement with it.
     */
    public class NavigateToCustomRequirementCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final InquiryRequirement requirement;

        NavigateToCustomRequirementCommand(InquiryRequirement requirement) {
            super("navigateToCustomRequirement", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.requirement = requirement;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showRequirement(requirement);
        }
    }
    
    /**
     * The documentId field is a primitive long copied at construction, so replay always passes a
     * non-null value.
     */
    public class NavigateToDocumentDetailsCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final long documentId;

        NavigateToDocumentDetailsCommand(long documentId) {
            super("navigateToDocumentDetails", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.documentId = documentId;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showDeadline(documentId);
        }
    }
    
    /**
     * Stores only a Throwable and replays showException. Its tag "showError" matches the other
     * error commands, but it calls a different view method.
     */
    public class ShowThrowableCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final Throwable throwable;

        ShowThrowableCommand(Throwable throwable) {
            super("showError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showException(throwable);
        }
    }
    
    /**
     * The field is named e and mirrors showThrowableError's eight parameters. apply passes them
     * back in declaration order.
     */
    public class ShowThrowableErrorCommand extends moxy.viewstate.ViewCommand<FeedStartView> {
        public final Throwable e;
        public final boolean allowRetry;
        public final Boolean allowCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer backupErrorCode;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable e, boolean allowRetry, Boolean allowCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry, Integer backupErrorCode, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel, kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage errorMessage) {
            super("showError", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
            this.e = e;
            this.allowRetry = allowRetry;
            this.allowCancel = allowCancel;
            this.onRetry = onRetry;
            this.backupErrorCode = backupErrorCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(FeedStartView feedStartView) {
            feedStartView.showThrowableError(e, allowRetry, allowCancel, onRetry, backupErrorCode, onCancel, onDismiss, errorMessage);
        }
    }
}
