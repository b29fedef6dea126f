/*
 * Implements each ProfileView call as a queued Moxy command, so a presenter can talk to views that
 * may be detached. Each public method builds a ViewCommand and records it through
 * viewCommands.beforeApply. It returns early if no view is attached; otherwise it calls the same
 * method on every attached view and then reports afterApply. The strategy passed to each command's
 * constructor decides what survives. AddToEndSingleStrategy keeps the latest command of that kind
 * for replay when a view reattaches. OneExecutionStateStrategy drops the command once it has been
 * applied. Command tags and class names often differ from the view method they replay, so apply()
 * is the thing to trust.
 */
package com.peldavo.app.ui.main.profile.adapter;

import android.renderscript.RenderScript;

import com.galroro.sdk.mirelia.processing.PendingDocumentStatus;
import com.galroro.sdk.docentity.PendingDocument;
import com.squareup.picasso.Picasso;
import com.peldavo.app.ui.main.address.AddressPurpose;
import com.peldavo.app.ui.main.email.EmailItem;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.document2.IdentityDocument;
import app.documents4.NameHolder;

/* Records each view call as a command and replays it to the attached profile views. */
public class ProfileViewState extends MvpViewState<ProfileView> implements ProfileView {

    /**
     * One-shot command tagged addBackupSuggestion. apply() calls setRefreshing with the stored
     * flag, so a refresh toggle sent while detached is applied once on the next attach and then
     * dropped.
     */
    public class AddBackupSuggestionCommand extends ViewCommand<ProfileView> {
        public final boolean suggested;

        AddBackupSuggestionCommand(boolean suggested) {
            super("addBackupSuggestion", OneExecutionStateStrategy.class);
            this.suggested = suggested;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.setRefreshing(this.suggested);
        }
    }

    /**
     * One-shot. apply() passes the stored int unchanged to showMessageId, and the command leaves
     * the queue after that first delivery, so it is not shown again on reattach.
     */
    public class AddHeaderViewCommand extends ViewCommand<ProfileView> {
        public final int headerView;

        AddHeaderViewCommand(int headerView) {
            super("addHeaderView", OneExecutionStateStrategy.class);
            this.headerView = headerView;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showMessageId(this.headerView);
        }
    }

    /**
     * Kept until replaced. It replays setSaveEnabled with the stored flag on every attach, so the
     * last value sent is what a recreated view receives.
     */
    public class AddAppOutdatedCommand extends ViewCommand<ProfileView> {
        public final boolean outdated;

        AddAppOutdatedCommand(boolean outdated) {
            super("addAppIsOutdated", AddToEndSingleStrategy.class);
            this.outdated = outdated;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.setSaveEnabled(this.outdated);
        }
    }

    /**
     * Stores a PendingDocument with its status and replays showPendingDocument. Only the newest
     * pair stays queued, so sending document A and then B leaves just B for a new view.
     */
    public class AddDocumentPendingViewCommand extends ViewCommand<ProfileView> {
        public final PendingDocument document;
        public final PendingDocumentStatus status;

        AddDocumentPendingViewCommand(PendingDocument document, PendingDocumentStatus status) {
            super("addDocumentPendingView", AddToEndSingleStrategy.class);
            this.document = document;
            this.status = status;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showPendingDocument(this.document, this.status);
        }
    }

    /**
     * Carries the four showAvatar arguments in the order the view expects: Picasso, RenderScript,
     * name, then the string. The string is kept in the field named email.
     */
    public class AddBasicInfoSectionCommand extends ViewCommand<ProfileView> {
        public final String email;
        public final Picasso picasso;
        public final RenderScript script;
        public final NameHolder userName;

        AddBasicInfoSectionCommand(Picasso picasso, RenderScript script, NameHolder userName, String email) {
            super("addBasicInfoSection", AddToEndSingleStrategy.class);
            this.picasso = picasso;
            this.script = script;
            this.userName = userName;
            this.email = email;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showAvatar(this.picasso, this.script, this.userName, this.email);
        }
    }

    /**
     * Replays setPhoneVerified with the stored string and flag. It is kept for replay, so a
     * reattached view gets the latest verification state.
     */
    public class AddSuggestionEmailCommand extends ViewCommand<ProfileView> {
        public final String email;
        public final boolean suggested;

        AddSuggestionEmailCommand(String email, boolean suggested) {
            super("addSuggestionEmail", AddToEndSingleStrategy.class);
            this.email = email;
            this.suggested = suggested;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.setPhoneVerified(this.email, this.suggested);
        }
    }

    /**
     * Parameterless one-shot that calls showLoading on apply. A loading request made while no view
     * is attached waits in the queue and fires once.
     */
    public class AddDividerCommand extends ViewCommand<ProfileView> {
        AddDividerCommand() {
            super("addDivider", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showLoading();
        }
    }

    /**
     * Stores a string and a flag for setEmailState and replays them to each newly attached view. A
     * later setEmailState call replaces this command in the queue.
     */
    public class AddSuggestionPhoneCommand extends ViewCommand<ProfileView> {
        public final String phone;
        public final boolean suggested;

        AddSuggestionPhoneCommand(String phone, boolean suggested) {
            super("addSuggestionPhone", AddToEndSingleStrategy.class);
            this.phone = phone;
            this.suggested = suggested;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.setEmailState(this.phone, this.suggested);
        }
    }

    /**
     * Holds the IdentityDocument given to showDocument and replays it on attach. The field is
     * named view but holds the document.
     */
    public class AddDocumentDefaultViewCommand extends ViewCommand<ProfileView> {
        public final IdentityDocument view;

        AddDocumentDefaultViewCommand(IdentityDocument view) {
            super("addDocumentDefaultView", AddToEndSingleStrategy.class);
            this.view = view;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showDocument(this.view);
        }
    }

    /**
     * Parameterless and kept for replay, so a reattached view receives resetState() again.
     */
    public class AddDocumentEmptyViewCommand extends ViewCommand<ProfileView> {
        AddDocumentEmptyViewCommand() {
            super("addDocumentEmptyView", AddToEndSingleStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.resetState();
        }
    }

    /**
     * One-shot. Unlike most content commands here it is not replayed after delivery, so a view
     * created later does not get showEmailAndAddress again unless it is called anew.
     */
    public class AddContactInfoSectionCommand extends ViewCommand<ProfileView> {
        public final AddressItem addressItem;
        public final String email;
        public final EmailItem emailItem;

        AddContactInfoSectionCommand(String email, EmailItem emailItem, AddressItem addressItem) {
            super("addContactInfoSection", OneExecutionStateStrategy.class);
            this.email = email;
            this.emailItem = emailItem;
            this.addressItem = addressItem;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showEmailAndAddress(this.email, this.emailItem, this.addressItem);
        }
    }

    /**
     * Parameterless and kept for replay. apply() calls clear() on the view.
     */
    public class ClearCommand extends ViewCommand<ProfileView> {
        ClearCommand() {
            super("clear", AddToEndSingleStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.clear();
        }
    }

    /**
     * One-shot that pairs an AddressPurpose with its AddressItem for showAddressForPurpose. The
     * constructor takes purpose first and item second.
     */
    public class ShowAddressChangedCommand extends ViewCommand<ProfileView> {
        public final AddressItem item;
        public final AddressPurpose purpose;

        ShowAddressChangedCommand(AddressPurpose purpose, AddressItem item) {
            super("showAddressChanged", OneExecutionStateStrategy.class);
            this.purpose = purpose;
            this.item = item;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showAddressForPurpose(this.purpose, this.item);
        }
    }

    /**
     * One-shot whose apply() calls hideProgress(), so a hide request sent while detached is
     * delivered once on attach.
     */
    public class ShowDeactivatedAlertCommand extends ViewCommand<ProfileView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Tag "showAlertOnActionAppDeduped" replays as showAlertOnActionAppDeduped(). One-shot.
     */
    public class ShowDedupedAlertCommand extends ViewCommand<ProfileView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    /**
     * Stores one string and replays it through showPhone. The latest call survives for views that
     * reattach.
     */
    public class ShowEmailChangedCommand extends ViewCommand<ProfileView> {
        public final String email;

        ShowEmailChangedCommand(String email) {
            super("showEmailChanged", AddToEndSingleStrategy.class);
            this.email = email;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showPhone(this.email);
        }
    }

    /**
     * One-shot error delivery. A Throwable is shown once and not replayed, so a view attaching
     * later does not see the same error again.
     */
    public class ShowErrorCommand extends ViewCommand<ProfileView> {
        public final Throwable error;

        ShowErrorCommand(Throwable error) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showError(this.error);
        }
    }

    /**
     * Replays showEmailError with the stored string. The field is named phone but receives
     * whatever showEmailError was given.
     */
    public class ShowPhoneChangedCommand extends ViewCommand<ProfileView> {
        public final String phone;

        ShowPhoneChangedCommand(String phone) {
            super("showPhoneChanged", AddToEndSingleStrategy.class);
            this.phone = phone;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showEmailError(this.phone);
        }
    }

    /**
     * Tag "showAlertOnActionAppIsInOffline" replays as showAlertOnActionAppIsInOffline(). One-shot.
     */
    public class ShowOfflineAlertCommand extends ViewCommand<ProfileView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * Tag "showAlertOnActionAppUpdateRequired" replays as showAlertOnActionAppUpdateRequired(). One-shot.
     */
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<ProfileView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * Replays as navigateBackOrFinish(). Only the latest is kept, and it does not cancel a queued
     * ShowProgressCommand.
     */
    public class HideProgressCommand extends ViewCommand<ProfileView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    /**
     * Replays showEmptyState() on every attach until another command of the same kind supersedes
     * it.
     */
    public class ShowProgressCommand extends ViewCommand<ProfileView> {
        ShowProgressCommand() {
            super("showProgress", AddToEndSingleStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showEmptyState();
        }
    }

    /**
     * One-shot whose apply() calls closeScreen(). A close requested while detached happens once on
     * attach and is not repeated.
     */
    public class OpenPlayMarketCommand extends ViewCommand<ProfileView> {
        OpenPlayMarketCommand() {
            super("openPlayMarket", OneExecutionStateStrategy.class);
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.closeScreen();
        }
    }

    /**
     * One-shot that carries a NameHolder to showContactInfo. A second attach after delivery gets
     * nothing from it.
     */
    public class UpdateNameCommand extends ViewCommand<ProfileView> {
        public final NameHolder name;

        UpdateNameCommand(NameHolder name) {
            super("updateName", OneExecutionStateStrategy.class);
            this.name = name;
        }

        @Override // moxy.viewstate.ViewCommand
        public void apply(ProfileView mvpView) {
            mvpView.showContactInfo(this.name);
        }
    }

    /**
     * Records the command before touching any view, so it is queued even when none is attached.
     * The early return skips afterApply, so this one-shot command stays queued until a view
     * attaches and Moxy applies it.
     */
    @Override
    public void showLoading() {
        AddDividerCommand addDividerCommand = new AddDividerCommand();
        this.viewCommands.beforeApply(addDividerCommand);
        if (hasNotView()) {
            return;
        }
        // Calls the view method directly instead of going through the command's apply. afterApply
        // then lets the strategy drop the finished one-shot command.
        for (ProfileView view : this.views) {
            view.showLoading();
        }
        this.viewCommands.afterApply(addDividerCommand);
    }

    /**
     * Queues a HideProgressCommand, whose apply() also calls navigateBackOrFinish, then forwards
     * the call to each attached view. With no view attached, the command is left for replay.
     */
    @Override
    public void navigateBackOrFinish() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        this.viewCommands.beforeApply(hideProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.navigateBackOrFinish();
        }
        this.viewCommands.afterApply(hideProgressCommand);
    }

    /**
     * Follows the same record-then-forward path. The queued ShowProgressCommand keeps the empty
     * state available for views that attach later.
     */
    @Override
    public void showEmptyState() {
        ShowProgressCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showEmptyState();
        }
        this.viewCommands.afterApply(showProgressCommand);
    }

    /**
     * Builds the deactivated-alert command, which replays hideProgress. It is delivered once,
     * either now or on the next attach.
     */
    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.hideProgress();
        }
        this.viewCommands.afterApply(showDeactivatedAlertCommand);
    }

    /**
     * Clear is recorded with the keep-latest strategy, so repeated clear() calls leave a single
     * queued entry.
     */
    @Override
    public void clear() {
        ClearCommand clearCommand = new ClearCommand();
        this.viewCommands.beforeApply(clearCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.clear();
        }
        this.viewCommands.afterApply(clearCommand);
    }

    /**
     * Captures all four arguments before forwarding, so a replay uses these same Picasso and
     * RenderScript objects, not later ones.
     */
    @Override
    public void showAvatar(Picasso picasso, RenderScript script, NameHolder name, String imageUrl) {
        AddBasicInfoSectionCommand addBasicInfoSectionCommand = new AddBasicInfoSectionCommand(picasso, script, name, imageUrl);
        this.viewCommands.beforeApply(addBasicInfoSectionCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showAvatar(picasso, script, name, imageUrl);
        }
        this.viewCommands.afterApply(addBasicInfoSectionCommand);
    }

    /**
     * Delivered once. If no view is attached, the name waits in the queue.
     */
    @Override
    public void showContactInfo(NameHolder name) {
        UpdateNameCommand updateNameCommand = new UpdateNameCommand(name);
        this.viewCommands.beforeApply(updateNameCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showContactInfo(name);
        }
        this.viewCommands.afterApply(updateNameCommand);
    }

    /**
     * The argument order email, emailItem, addressItem is kept through the command, so a replay
     * matches a direct call.
     */
    @Override
    public void showEmailAndAddress(String email, EmailItem emailItem, AddressItem addressItem) {
        AddContactInfoSectionCommand addContactInfoSectionCommand = new AddContactInfoSectionCommand(email, emailItem, addressItem);
        this.viewCommands.beforeApply(addContactInfoSectionCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showEmailAndAddress(email, emailItem, addressItem);
        }
        this.viewCommands.afterApply(addContactInfoSectionCommand);
    }

    /**
     * Wrapped in ShowPhoneChangedCommand. The argument is stored as given, null included, since
     * nothing here checks it.
     */
    @Override
    public void showEmailError(String email) {
        ShowPhoneChangedCommand showPhoneChangedCommand = new ShowPhoneChangedCommand(email);
        this.viewCommands.beforeApply(showPhoneChangedCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showEmailError(email);
        }
        this.viewCommands.afterApply(showPhoneChangedCommand);
    }

    /**
     * Each call queues its own one-shot command, so two calls made while detached are both
     * delivered, in order, on attach.
     */
    @Override
    public void showAddressForPurpose(AddressPurpose purpose, AddressItem item) {
        ShowAddressChangedCommand showAddressChangedCommand = new ShowAddressChangedCommand(purpose, item);
        this.viewCommands.beforeApply(showAddressChangedCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showAddressForPurpose(purpose, item);
        }
        this.viewCommands.afterApply(showAddressChangedCommand);
    }

    /**
     * The parameter named view is the IdentityDocument. The loop variable is v so that it does not
     * shadow the parameter.
     */
    @Override
    public void showDocument(IdentityDocument view) {
        AddDocumentDefaultViewCommand addDocumentDefaultViewCommand = new AddDocumentDefaultViewCommand(view);
        this.viewCommands.beforeApply(addDocumentDefaultViewCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView v : this.views) {
            v.showDocument(view);
        }
        this.viewCommands.afterApply(addDocumentDefaultViewCommand);
    }

    /**
     * Kept for replay next to any AddDocumentDefaultViewCommand, since the keep-latest rule only
     * replaces a command of the same kind.
     */
    @Override
    public void resetState() {
        AddDocumentEmptyViewCommand addDocumentEmptyViewCommand = new AddDocumentEmptyViewCommand();
        this.viewCommands.beforeApply(addDocumentEmptyViewCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.resetState();
        }
        this.viewCommands.afterApply(addDocumentEmptyViewCommand);
    }

    /**
     * One-shot alert, shown once whether the view is attached now or later.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(showDedupedAlertCommand);
    }

    /**
     * The int is queued in AddHeaderViewCommand and forwarded unchanged.
     */
    @Override
    public void showMessageId(int headerView) {
        AddHeaderViewCommand addHeaderViewCommand = new AddHeaderViewCommand(headerView);
        this.viewCommands.beforeApply(addHeaderViewCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showMessageId(headerView);
        }
        this.viewCommands.afterApply(addHeaderViewCommand);
    }

    /**
     * Calling with true and then false while detached leaves only the false command queued, so the
     * view sees just the final value.
     */
    @Override
    public void setSaveEnabled(boolean outdated) {
        AddAppOutdatedCommand addAppOutdatedCommand = new AddAppOutdatedCommand(outdated);
        this.viewCommands.beforeApply(addAppOutdatedCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.setSaveEnabled(outdated);
        }
        this.viewCommands.afterApply(addAppOutdatedCommand);
    }

    /**
     * Document and status are stored together, so a replay cannot pair a document with a stale
     * status.
     */
    @Override
    public void showPendingDocument(PendingDocument document, PendingDocumentStatus status) {
        AddDocumentPendingViewCommand addDocumentPendingViewCommand = new AddDocumentPendingViewCommand(document, status);
        this.viewCommands.beforeApply(addDocumentPendingViewCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showPendingDocument(document, status);
        }
        this.viewCommands.afterApply(addDocumentPendingViewCommand);
    }

    /**
     * A queued one-shot, shown once now or on the next attach.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }

    /**
     * Wrapped in OpenPlayMarketCommand. It is forwarded now or held for the next attach.
     */
    @Override
    public void closeScreen() {
        OpenPlayMarketCommand openPlayMarketCommand = new OpenPlayMarketCommand();
        this.viewCommands.beforeApply(openPlayMarketCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.closeScreen();
        }
        this.viewCommands.afterApply(openPlayMarketCommand);
    }

    /**
     * isVerified is stored in the command's suggested field and replayed on reattach.
     */
    @Override
    public void setPhoneVerified(String email, boolean isVerified) {
        AddSuggestionEmailCommand addSuggestionEmailCommand = new AddSuggestionEmailCommand(email, isVerified);
        this.viewCommands.beforeApply(addSuggestionEmailCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.setPhoneVerified(email, isVerified);
        }
        this.viewCommands.afterApply(addSuggestionEmailCommand);
    }

    /**
     * Wrapped in ShowEmailChangedCommand. The latest string is what a new view receives.
     */
    @Override
    public void showPhone(String email) {
        ShowEmailChangedCommand showEmailChangedCommand = new ShowEmailChangedCommand(email);
        this.viewCommands.beforeApply(showEmailChangedCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showPhone(email);
        }
        this.viewCommands.afterApply(showEmailChangedCommand);
    }

    /**
     * Stored in AddSuggestionPhoneCommand as phone and suggested. The latest pair is replayed.
     */
    @Override
    public void setEmailState(String phone, boolean suggested) {
        AddSuggestionPhoneCommand addSuggestionPhoneCommand = new AddSuggestionPhoneCommand(phone, suggested);
        this.viewCommands.beforeApply(addSuggestionPhoneCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.setEmailState(phone, suggested);
        }
        this.viewCommands.afterApply(addSuggestionPhoneCommand);
    }

    /**
     * Queued even when no view is attached, so the error is not lost. It is removed after its one
     * delivery.
     */
    @Override
    public void showError(Throwable e) {
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        this.viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showError(e);
        }
        this.viewCommands.afterApply(showErrorCommand);
    }

    /**
     * One-shot like the other alerts: held while detached and delivered a single time.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowOfflineAlertCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(showOfflineAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.showAlertOnActionAppIsInOffline();
        }
        this.viewCommands.afterApply(showOfflineAlertCommand);
    }

    /**
     * Each call queues a separate one-shot command. setRefreshing(true) followed by
     * setRefreshing(false) while detached replays both on attach, true first.
     */
    @Override
    public void setRefreshing(boolean value) {
        AddBackupSuggestionCommand addBackupSuggestionCommand = new AddBackupSuggestionCommand(value);
        this.viewCommands.beforeApply(addBackupSuggestionCommand);
        if (hasNotView()) {
            return;
        }
        for (ProfileView view : this.views) {
            view.setRefreshing(value);
        }
        this.viewCommands.afterApply(addBackupSuggestionCommand);
    }
}
