/*
 * Records each call made on the composite inquiry view as a Moxy command and forwards it to every
 * attached view. Each interface method builds a command object holding its arguments and hands it
 * to viewCommands.beforeApply. If no view is attached it returns at once; otherwise it calls the
 * same method on each view in views and then calls afterApply. The nested command classes give
 * their ViewCommand superclass a tag and a strategy class, and their apply methods repeat the view
 * call from the stored fields, which is how a queued command reaches a view that attaches later.
 * Most commands use OneExecutionStateStrategy; the two progress-indicator commands use
 * ProgressStrategy under the tag "progress".
 */
package app.capture.ui2;

import com.galroro.sdk.mirelia.model.DocumentCategory;
import com.galroro.sdk.docentity.DocumentType;
import com.galroro.sdk.liveness.CheckLivenessListener;
import com.peldavo.app.data.model.DocumentToChoose;
import com.peldavo.app.data.model.InquiryRequirement;
import com.peldavo.app.data.model.feed.DocumentFeed;
import com.peldavo.app.data.model.feed.IdentityFeed;
import com.peldavo.app.ui.main.email.EmailItem;
import com.peldavo.app.ui.main.requests.payment.PaymentRequest;
import com.peldavo.app.ui.start.DeepLinkTokenInfo;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;

/**
 * Every CompositeInquiryView method here follows the same four steps: build a command, call
 * beforeApply, return if hasNotView, then deliver and call afterApply. The early return skips
 * afterApply, and under Moxy's OneExecutionStateStrategy that is what leaves the command queued
 * for the next view to attach. A new interface method therefore needs both a new command class
 * below and a forwarding method in this exact order.
 */
public class NavigationViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<CompositeInquiryView> implements CompositeInquiryView {
    /**
     * With no view attached the method returns right after beforeApply, so the OfflineAlertCommand
     * stays queued and its apply shows the offline alert once a view attaches. With views
     * attached, each one gets the call and afterApply then drops the command, so a later attach
     * does not see it again.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        OfflineAlertCommand command = new OfflineAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Queued as SelfieVerifyCommand, whose apply calls showWelcome; the class name plays no part
     * in which view method runs. For example, with two attached views each receives showWelcome
     * once, and afterApply then removes the command so a third view attaching later does not
     * receive it.
     */
    @Override
    public void showWelcome() {
        SelfieVerifyCommand command = new SelfieVerifyCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showWelcome();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * All six arguments go into SelectDocumentCommand before delivery, so a replay passes the same
     * list, the boxed id (null included), the requirement, the array, the string and the int in
     * the same order. The list and the array are stored by reference, so changes made to them
     * before a replay are visible to the replayed call.
     */
    @Override
    public void showDocumentChooser(List<DocumentToChoose> list, Long l, InquiryRequirement inquiryRequirement, String[] strArr, String str, int i) {
        SelectDocumentCommand command = new SelectDocumentCommand(list, l, inquiryRequirement, strArr, str, i);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showDocumentChooser(list, l, inquiryRequirement, strArr, str, i);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses SelfieRegistrationCommand, whose apply calls showPermissionRequest with no arguments,
     * so a replay carries no state beyond the command itself.
     */
    @Override
    public void showPermissionRequest() {
        SelfieRegistrationCommand command = new SelfieRegistrationCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showPermissionRequest();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The three Function0 callbacks travel inside ShowTextErrorCommand, so while the command waits
     * in the queue with no view attached it keeps those callbacks and the ErrorMessage reachable.
     * The tag "showError" is shared with the throwable, failure and code error commands, all under
     * OneExecutionStateStrategy.
     */
    @Override
    public void showStringError(String str, String str2, boolean z, Boolean bool, Function0<Unit> function0, Integer num, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
        ShowTextErrorCommand command = new ShowTextErrorCommand(str, str2, z, bool, function0, num, function02, function03, errorMessage);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showStringError(str, str2, z, bool, function0, num, function02, function03, errorMessage);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses CreateHomeAddressCommand; its apply is what calls showCameraError, so replay of this
     * command always ends in the camera error call.
     */
    @Override
    public void showCameraError() {
        CreateHomeAddressCommand command = new CreateHomeAddressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showCameraError();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The three sets are stored by reference in AddDocumentCommand, and the wildcard element types
     * are kept, so a replay passes exactly the same set objects back to showDocumentRequirements
     * along with the int and the boolean.
     */
    @Override
    public void showDocumentRequirements(Set<? extends DocumentType> set, Set<? extends DocumentCategory> set2, Set<String> set3, int i, boolean z) {
        AddDocumentCommand command = new AddDocumentCommand(set, set2, set3, i, z);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showDocumentRequirements(set, set2, set3, i, z);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The hint string is kept in the ConfirmPhoneCommand field phone and passed back unchanged by
     * apply; a null string is stored and forwarded as null.
     */
    @Override
    public void showEmailHint(String str) {
        ConfirmPhoneCommand command = new ConfirmPhoneCommand(str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showEmailHint(str);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * IdentityRequestCommand stores the two booleans as showIntro and forceReload, in that order,
     * and apply passes them back in the same positions, so the first boolean given here is the
     * third argument on replay.
     */
    @Override
    public void showIdentityFeed(IdentityFeed identityFeed, DeepLinkTokenInfo deepLinkTokenInfo, boolean z, boolean z2) {
        IdentityRequestCommand command = new IdentityRequestCommand(identityFeed, deepLinkTokenInfo, z, z2);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showIdentityFeed(identityFeed, deepLinkTokenInfo, z, z2);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The URL string is stored in the WaitForEmailCommand field email and apply passes it straight
     * to showUrl, so the field name does not change what is delivered.
     */
    @Override
    public void showUrl(String str) {
        WaitForEmailCommand command = new WaitForEmailCommand(str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showUrl(str);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The inquiry id is a boxed Long and is neither unboxed nor checked here, so a null id is
     * queued and replayed as null; ChooseHomeAddressCommand keeps it in inquiryId.
     */
    @Override
    public void showInquiryId(Long l) {
        ChooseHomeAddressCommand command = new ChooseHomeAddressCommand(l);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showInquiryId(l);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * SelectEmailCommand holds the email list by reference and the selected string as given, so
     * the replayed showEmails sees any change made to the list before replay.
     */
    @Override
    public void showEmails(List<EmailItem> list, String str) {
        SelectEmailCommand command = new SelectEmailCommand(list, str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showEmails(list, str);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The int code is always present while the Integer subcode and retry count may be null;
     * ShowCodeErrorCommand keeps all nine arguments and replays them in the same order.
     */
    @Override
    public void showCodeError(int i, Integer num, boolean z, Boolean bool, Function0<Unit> function0, Integer num2, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
        ShowCodeErrorCommand command = new ShowCodeErrorCommand(i, num, z, bool, function0, num2, function02, function03, errorMessage);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showCodeError(i, num, z, bool, function0, num2, function02, function03, errorMessage);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Queued as DeactivatedAlertCommand with tag "showAlertOnActionAppDeactivated" and
     * OneExecutionStateStrategy, not as one of the "progress" commands, so ProgressStrategy has no
     * say over this call.
     */
    @Override
    public void hideProgress() {
        DeactivatedAlertCommand command = new DeactivatedAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.hideProgress();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses ShowProgressCommand, whose apply calls hideProgressIndicator, with tag "progress" and
     * ProgressStrategy; it shares tag and strategy with the command from showProgressIndicator.
     */
    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.hideProgressIndicator();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses HideProgressCommand, whose apply calls showProgressIndicator. If showProgressIndicator
     * and then hideProgressIndicator are called with no view attached, both commands pass through
     * beforeApply under ProgressStrategy with the tag "progress", and that strategy, not this
     * class, decides what is left to replay.
     */
    @Override
    public void showProgressIndicator() {
        HideProgressCommand command = new HideProgressCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showProgressIndicator();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Mirrors showIdentityFeed for a document feed: DocumentRequestCommand keeps the feed, the
     * token info and the two booleans, and its apply repeats them in the same order.
     */
    @Override
    public void showDocumentFeed(DocumentFeed documentFeed, DeepLinkTokenInfo deepLinkTokenInfo, boolean z, boolean z2) {
        DocumentRequestCommand command = new DocumentRequestCommand(documentFeed, deepLinkTokenInfo, z, z2);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showDocumentFeed(documentFeed, deepLinkTokenInfo, z, z2);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The requirement object is stored by reference in CustomRequirementCommand and handed back
     * unchanged to showRequirement.
     */
    @Override
    public void showRequirement(InquiryRequirement inquiryRequirement) {
        CustomRequirementCommand command = new CustomRequirementCommand(inquiryRequirement);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showRequirement(inquiryRequirement);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The deadline is a primitive long, so it cannot be null; DocumentDetailsCommand stores it in
     * documentId and apply passes that value to showDeadline.
     */
    @Override
    public void showDeadline(long j) {
        DocumentDetailsCommand command = new DocumentDetailsCommand(j);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showDeadline(j);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Both ints and the callback go into InformationCommand under its own tag "showInformation";
     * the callback stays reachable while the command is queued.
     */
    @Override
    public void showInformation(int i, int i2, Function0<Unit> function0) {
        InformationCommand command = new InformationCommand(i, i2, function0);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showInformation(i, i2, function0);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * ShowFailureCommand carries only the Throwable and shares the tag "showError" with the other
     * error commands.
     */
    @Override
    public void showException(Throwable th) {
        ShowFailureCommand command = new ShowFailureCommand(th);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showException(th);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * UpdateRequiredAlertCommand carries no data, so replaying it only repeats the update-required
     * alert.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        UpdateRequiredAlertCommand command = new UpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses AddEmailCommand, whose apply calls showLoader; the loader pair is not routed through
     * the "progress" tag or ProgressStrategy.
     */
    @Override
    public void showLoader() {
        AddEmailCommand command = new AddEmailCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showLoader();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The message string is kept in the EnterCodeCommand field previousCode and returned unchanged
     * to showMessage by apply.
     */
    @Override
    public void showMessage(String str) {
        EnterCodeCommand command = new EnterCodeCommand(str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showMessage(str);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses SelfieCaptureCommand, whose apply calls showRetryButton with no arguments.
     */
    @Override
    public void showRetryButton() {
        SelfieCaptureCommand command = new SelfieCaptureCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showRetryButton();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The listener is held by JallelorLivenessCommand, so while no view is attached it stays
     * referenced by the queued command until apply starts the check with the same token and
     * listener.
     */
    @Override
    public void startLivenessCheck(String str, CheckLivenessListener checkLivenessListener) {
        JallelorLivenessCommand command = new JallelorLivenessCommand(str, checkLivenessListener);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.startLivenessCheck(str, checkLivenessListener);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * OpenExternalUrlCommand maps the arguments by position to url, newTask, replaceStack and
     * referrer, and apply passes them to showVerification in that same order.
     */
    @Override
    public void showVerification(String str, boolean z, boolean z2, String str2) {
        OpenExternalUrlCommand command = new OpenExternalUrlCommand(str, z, z2, str2);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showVerification(str, z, z2, str2);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses IdrndLivenessCommand, whose apply calls showSubmitting; no data is stored.
     */
    @Override
    public void showSubmitting() {
        IdrndLivenessCommand command = new IdrndLivenessCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showSubmitting();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * PaymentCommand keeps the token, payment request, URL string and processor in that order, and
     * apply passes them back unchanged.
     */
    @Override
    public void showPayment(String str, PaymentRequest paymentRequest, String str2, InquiryRequirement.PaymentProcessor paymentProcessor) {
        PaymentCommand command = new PaymentCommand(str, paymentRequest, str2, paymentProcessor);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showPayment(str, paymentRequest, str2, paymentProcessor);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses VideoVerificationCommand, whose apply calls showSuccess; it carries no data.
     */
    @Override
    public void showSuccess() {
        VideoVerificationCommand command = new VideoVerificationCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showSuccess();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The message string is kept in the SelectPhoneCommand field selectedPhone and passed back to
     * showSupportMessage by apply.
     */
    @Override
    public void showSupportMessage(String str) {
        SelectPhoneCommand command = new SelectPhoneCommand(str);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showSupportMessage(str);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * ShowThrowableErrorCommand keeps the Throwable, the flags, the retry count, the three
     * callbacks and the ErrorMessage; it is one of four error commands tagged "showError".
     */
    @Override
    public void showThrowableError(Throwable th, boolean z, Boolean bool, Function0<Unit> function0, Integer num, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(th, z, bool, function0, num, function02, function03, errorMessage);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.showThrowableError(th, z, bool, function0, num, function02, function03, errorMessage);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Uses AddPhoneCommand, whose apply calls hideLoader; like showLoader it runs under
     * OneExecutionStateStrategy.
     */
    @Override
    public void hideLoader() {
        AddPhoneCommand command = new AddPhoneCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) return;
        for (CompositeInquiryView view : views) {
            view.hideLoader();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * As an inner class it holds a reference to this view state as well as the stored sets, which
     * stay referenced for as long as the command is queued.
     */
    public class AddDocumentCommand extends ViewCommand<CompositeInquiryView> {
        public final int limit;
        public final boolean mandatory;
        public final Set<? extends DocumentCategory> metadata;
        public final Set<String> tags;
        public final Set<? extends DocumentType> types;

        AddDocumentCommand(Set<? extends DocumentType> set, Set<? extends DocumentCategory> set2, Set<String> set3, int i, boolean z) {
            // The first superclass argument is the tag and the second the strategy class; under
            // OneExecutionStateStrategy beforeApply adds the command to the queue and afterApply
            // removes it after delivery.
            super("navigateToAddDocument", OneExecutionStateStrategy.class);
            this.types = set;
            this.metadata = set2;
            this.tags = set3;
            this.limit = i;
            this.mandatory = z;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            // Replay passes the fields in the constructor's order, so the metadata field fills the
            // category-set parameter.
            compositeInquiryView.showDocumentRequirements(this.types, this.metadata, this.tags, this.limit, this.mandatory);
        }
    }

    /**
     * Holds no data; its apply calls showLoader.
     */
    public class AddEmailCommand extends ViewCommand<CompositeInquiryView> {
        AddEmailCommand() {
            super("navigateToAddEmail", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showLoader();
        }
    }

    /**
     * Holds no data; its apply calls hideLoader.
     */
    public class AddPhoneCommand extends ViewCommand<CompositeInquiryView> {
        AddPhoneCommand() {
            super("navigateToAddPhone", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.hideLoader();
        }
    }

    /**
     * Its tag names a deactivation alert, but the call made on apply is hideProgress.
     */
    public class DeactivatedAlertCommand extends ViewCommand<CompositeInquiryView> {
        DeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.hideProgress();
        }
    }

    /**
     * The constructor's long is kept as documentId and passed to showDeadline on apply.
     */
    public class DocumentDetailsCommand extends ViewCommand<CompositeInquiryView> {
        public final long documentId;

        DocumentDetailsCommand(long j) {
            super("navigateToDocumentDetails", OneExecutionStateStrategy.class);
            this.documentId = j;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showDeadline(this.documentId);
        }
    }

    /**
     * Fields keep the showDocumentFeed arguments; the booleans are showIntro then forceReload.
     */
    public class DocumentRequestCommand extends ViewCommand<CompositeInquiryView> {
        public final DocumentFeed feed;
        public final boolean forceReload;
        public final boolean showIntro;
        public final DeepLinkTokenInfo tokenInfo;

        DocumentRequestCommand(DocumentFeed documentFeed, DeepLinkTokenInfo deepLinkTokenInfo, boolean z, boolean z2) {
            super("navigateToDocumentRequest", OneExecutionStateStrategy.class);
            this.feed = documentFeed;
            this.tokenInfo = deepLinkTokenInfo;
            this.showIntro = z;
            this.forceReload = z2;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showDocumentFeed(this.feed, this.tokenInfo, this.showIntro, this.forceReload);
        }
    }

    /**
     * Replays showVerification; the tag "navigateToExternalUrl" is only the key handed to the
     * strategy.
     */
    public class OpenExternalUrlCommand extends ViewCommand<CompositeInquiryView> {
        public final boolean newTask;
        public final boolean replaceStack;
        public final String referrer;
        public final String url;

        OpenExternalUrlCommand(String str, boolean z, boolean z2, String str2) {
            super("navigateToExternalUrl", OneExecutionStateStrategy.class);
            this.url = str;
            this.newTask = z;
            this.replaceStack = z2;
            this.referrer = str2;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showVerification(this.url, this.newTask, this.replaceStack, this.referrer);
        }
    }

    /**
     * Holds no data; apply calls showWelcome.
     */
    public class SelfieVerifyCommand extends ViewCommand<CompositeInquiryView> {
        SelfieVerifyCommand() {
            super("navigateToSelfieVerify", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showWelcome();
        }
    }

    /**
     * Same shape as DocumentRequestCommand but stores an IdentityFeed and replays
     * showIdentityFeed.
     */
    public class IdentityRequestCommand extends ViewCommand<CompositeInquiryView> {
        public final IdentityFeed feed;
        public final boolean forceReload;
        public final boolean showIntro;
        public final DeepLinkTokenInfo tokenInfo;

        IdentityRequestCommand(IdentityFeed identityFeed, DeepLinkTokenInfo deepLinkTokenInfo, boolean z, boolean z2) {
            super("navigateToIdentityRequest", OneExecutionStateStrategy.class);
            this.feed = identityFeed;
            this.tokenInfo = deepLinkTokenInfo;
            this.showIntro = z;
            this.forceReload = z2;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showIdentityFeed(this.feed, this.tokenInfo, this.showIntro, this.forceReload);
        }
    }

    /**
     * The boxed id may be null and is passed as is to showInquiryId.
     */
    public class ChooseHomeAddressCommand extends ViewCommand<CompositeInquiryView> {
        public final Long inquiryId;

        ChooseHomeAddressCommand(Long l) {
            super("navigateToChooseHomeAddress", OneExecutionStateStrategy.class);
            this.inquiryId = l;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showInquiryId(this.inquiryId);
        }
    }

    /**
     * The phone field holds the string given to showEmailHint.
     */
    public class ConfirmPhoneCommand extends ViewCommand<CompositeInquiryView> {
        public final String phone;

        ConfirmPhoneCommand(String str) {
            super("navigateToConfirmPhone", OneExecutionStateStrategy.class);
            this.phone = str;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showEmailHint(this.phone);
        }
    }

    /**
     * Holds no data; apply calls showCameraError.
     */
    public class CreateHomeAddressCommand extends ViewCommand<CompositeInquiryView> {
        CreateHomeAddressCommand() {
            super("navigateToCreateHomeAddress", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showCameraError();
        }
    }

    /**
     * Keeps one requirement reference for showRequirement.
     */
    public class CustomRequirementCommand extends ViewCommand<CompositeInquiryView> {
        public final InquiryRequirement requirement;

        CustomRequirementCommand(InquiryRequirement inquiryRequirement) {
            super("navigateToCustomRequirement", OneExecutionStateStrategy.class);
            this.requirement = inquiryRequirement;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showRequirement(this.requirement);
        }
    }

    /**
     * Shares tag "progress" and ProgressStrategy with ShowProgressCommand; its apply calls
     * showProgressIndicator.
     */
    public class HideProgressCommand extends ViewCommand<CompositeInquiryView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showProgressIndicator();
        }
    }

    /**
     * previousCode holds the string from showMessage and is passed back unchanged.
     */
    public class EnterCodeCommand extends ViewCommand<CompositeInquiryView> {
        public final String previousCode;

        EnterCodeCommand(String str) {
            super("navigateToEnterCode", OneExecutionStateStrategy.class);
            this.previousCode = str;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showMessage(this.previousCode);
        }
    }

    /**
     * Holds no data; apply calls showSubmitting.
     */
    public class IdrndLivenessCommand extends ViewCommand<CompositeInquiryView> {
        IdrndLivenessCommand() {
            super("navigateToIdrndLiveness", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showSubmitting();
        }
    }

    /**
     * Stores the token and listener for startLivenessCheck, in that order.
     */
    public class JallelorLivenessCommand extends ViewCommand<CompositeInquiryView> {
        public final CheckLivenessListener listener;
        public final String token;

        JallelorLivenessCommand(String str, CheckLivenessListener checkLivenessListener) {
            super("navigateToJallelorLiveness", OneExecutionStateStrategy.class);
            this.token = str;
            this.listener = checkLivenessListener;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.startLivenessCheck(this.token, this.listener);
        }
    }

    /**
     * Replays showAlertOnActionAppIsInOffline. The tag is only the key the strategy sees; the call made is the
     * one in apply.
     */
    public class OfflineAlertCommand extends ViewCommand<CompositeInquiryView> {
        /**
         * OneExecutionStateStrategy drops this command after delivery, so an offline alert
         * delivered once is not shown again on reattach.
         */
        OfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Stores the four showPayment arguments; the payment URL is the third argument, not the first.
     */
    public class PaymentCommand extends ViewCommand<CompositeInquiryView> {
        public final PaymentRequest paymentRequest;
        public final String paymentUrl;
        public final InquiryRequirement.PaymentProcessor processor;
        public final String token;

        PaymentCommand(String str, PaymentRequest paymentRequest, String str2, InquiryRequirement.PaymentProcessor paymentProcessor) {
            super("navigateToPayment", OneExecutionStateStrategy.class);
            this.token = str;
            this.paymentRequest = paymentRequest;
            this.paymentUrl = str2;
            this.processor = paymentProcessor;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showPayment(this.token, this.paymentRequest, this.paymentUrl, this.processor);
        }
    }

    /**
     * Paired with HideProgressCommand under tag "progress"; its apply calls hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<CompositeInquiryView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.hideProgressIndicator();
        }
    }

    /**
     * Holds six arguments; the id is boxed and may be null, while maxSelectionCount is a primitive
     * int.
     */
    public class SelectDocumentCommand extends ViewCommand<CompositeInquiryView> {
        public final List<DocumentToChoose> documents;
        public final int maxSelectionCount;
        public final String[] options;
        public final InquiryRequirement requirement;
        public final Long selectedId;
        public final String title;

        SelectDocumentCommand(List<DocumentToChoose> list, Long l, InquiryRequirement inquiryRequirement, String[] strArr, String str, int i) {
            super("navigateToSelectDocument", OneExecutionStateStrategy.class);
            this.documents = list;
            this.selectedId = l;
            this.requirement = inquiryRequirement;
            this.options = strArr;
            this.title = str;
            this.maxSelectionCount = i;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showDocumentChooser(this.documents, this.selectedId, this.requirement, this.options, this.title, this.maxSelectionCount);
        }
    }

    /**
     * Holds the email list reference and the selected string for showEmails.
     */
    public class SelectEmailCommand extends ViewCommand<CompositeInquiryView> {
        public final List<EmailItem> emails;
        public final String selectedEmail;

        SelectEmailCommand(List<EmailItem> list, String str) {
            super("navigateToSelectEmail", OneExecutionStateStrategy.class);
            this.emails = list;
            this.selectedEmail = str;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showEmails(this.emails, this.selectedEmail);
        }
    }

    /**
     * selectedPhone holds the string from showSupportMessage.
     */
    public class SelectPhoneCommand extends ViewCommand<CompositeInquiryView> {
        public final String selectedPhone;

        SelectPhoneCommand(String str) {
            super("navigateToSelectPhone", OneExecutionStateStrategy.class);
            this.selectedPhone = str;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showSupportMessage(this.selectedPhone);
        }
    }

    /**
     * Holds no data; apply calls showRetryButton.
     */
    public class SelfieCaptureCommand extends ViewCommand<CompositeInquiryView> {
        SelfieCaptureCommand() {
            super("navigateToSelfieCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showRetryButton();
        }
    }

    /**
     * Holds no data; apply calls showPermissionRequest.
     */
    public class SelfieRegistrationCommand extends ViewCommand<CompositeInquiryView> {
        SelfieRegistrationCommand() {
            super("navigateToSelfieRegistration", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showPermissionRequest();
        }
    }

    /**
     * Holds no data; apply repeats the update-required alert.
     */
    public class UpdateRequiredAlertCommand extends ViewCommand<CompositeInquiryView> {
        UpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Holds no data; apply calls showSuccess.
     */
    public class VideoVerificationCommand extends ViewCommand<CompositeInquiryView> {
        VideoVerificationCommand() {
            super("navigateToVideoVerification", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showSuccess();
        }
    }

    /**
     * The email field holds the URL string from showUrl.
     */
    public class WaitForEmailCommand extends ViewCommand<CompositeInquiryView> {
        public final String email;

        WaitForEmailCommand(String str) {
            super("navigateToWaitForEmail", OneExecutionStateStrategy.class);
            this.email = str;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showUrl(this.email);
        }
    }

    /**
     * Uses its own tag "showInformation" rather than "showError"; the two ints are stored as title
     * and message, in that order.
     */
    public class InformationCommand extends ViewCommand<CompositeInquiryView> {
        public final int title;
        public final int message;
        public final Function0<Unit> onClose;

        InformationCommand(int i, int i2, Function0<Unit> function0) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = i;
            this.message = i2;
            this.onClose = function0;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showInformation(this.title, this.message, this.onClose);
        }
    }

    /**
     * One of four commands tagged "showError"; the boolean is stored as retryable and the nullable
     * Boolean as showHelpButton.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<CompositeInquiryView> {
        public final ErrorMessage message;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final Integer retryAttempts;
        public final boolean retryable;
        public final Boolean showHelpButton;
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable th, boolean z, Boolean bool, Function0<Unit> function0, Integer num, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = th;
            this.retryable = z;
            this.showHelpButton = bool;
            this.onRetry = function0;
            this.retryAttempts = num;
            this.onCancel = function02;
            this.onDismiss = function03;
            this.message = errorMessage;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showThrowableError(this.throwable, this.retryable, this.showHelpButton, this.onRetry, this.retryAttempts, this.onCancel, this.onDismiss, this.message);
        }
    }

    /**
     * The narrowest error command, holding only the Throwable for showException.
     */
    public class ShowFailureCommand extends ViewCommand<CompositeInquiryView> {
        public final Throwable throwable;

        ShowFailureCommand(Throwable th) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = th;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showException(this.throwable);
        }
    }

    /**
     * Differs from the other error commands by holding a title and text string; its boolean is
     * named cancelable.
     */
    public class ShowTextErrorCommand extends ViewCommand<CompositeInquiryView> {
        public final boolean cancelable;
        public final ErrorMessage message;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final Integer retryAttempts;
        public final Boolean showHelpButton;
        public final String text;
        public final String title;

        ShowTextErrorCommand(String str, String str2, boolean z, Boolean bool, Function0<Unit> function0, Integer num, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = str;
            this.text = str2;
            this.cancelable = z;
            this.showHelpButton = bool;
            this.onRetry = function0;
            this.retryAttempts = num;
            this.onCancel = function02;
            this.onDismiss = function03;
            this.message = errorMessage;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showStringError(this.title, this.text, this.cancelable, this.showHelpButton, this.onRetry, this.retryAttempts, this.onCancel, this.onDismiss, this.message);
        }
    }

    /**
     * Holds a primitive int code and a nullable Integer subcode; callbacks and retry count are
     * stored in the same positions as in ShowThrowableErrorCommand.
     */
    public class ShowCodeErrorCommand extends ViewCommand<CompositeInquiryView> {
        public final int code;
        public final ErrorMessage message;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final Function0<Unit> onRetry;
        public final Integer retryAttempts;
        public final boolean retryable;
        public final Boolean showHelpButton;
        public final Integer subcode;

        ShowCodeErrorCommand(int i, Integer num, boolean z, Boolean bool, Function0<Unit> function0, Integer num2, Function0<Unit> function02, Function0<Unit> function03, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = i;
            this.subcode = num;
            this.retryable = z;
            this.showHelpButton = bool;
            this.onRetry = function0;
            this.retryAttempts = num2;
            this.onCancel = function02;
            this.onDismiss = function03;
            this.message = errorMessage;
        }

        @Override
        public void apply(CompositeInquiryView compositeInquiryView) {
            compositeInquiryView.showCodeError(this.code, this.subcode, this.retryable, this.showHelpButton, this.onRetry, this.retryAttempts, this.onCancel, this.onDismiss, this.message);
        }
    }
}
