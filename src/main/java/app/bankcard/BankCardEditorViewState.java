/*
 * Moxy view state for the bank card editor. Presenter calls arrive here rather than at a real
 * view. Each call is recorded as a command object, then forwarded to every attached view. The
 * command is kept or dropped according to its strategy. A view that attaches later gets the
 * remaining commands replayed, rebuilding the screen from this history. Every method follows the
 * same order: build the command, beforeApply, return if no view is attached, call each view,
 * afterApply.
 */
package app.bankcard;

import android.graphics.Bitmap;

import app.strategy.ProgressStrategy;

import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.ui.bankcard.BankCardWithImages;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * The invariant is that each command's fields hold exactly the arguments its method forwards,
 * because a replay goes through apply() and so must reproduce the live call.
 */
public class BankCardEditorViewState extends MvpViewState<BankCardEditorView> implements BankCardEditorView {


    @Override
    public void showBackSideImage(Bitmap bitmap) {
        ShowBackSideImageCommand command = new ShowBackSideImageCommand(bitmap);
        // Recorded before the view check so the strategy queues the command even when no view is
        // attached; that queued copy is what a later view receives.
        viewCommands.beforeApply(command);

        // With no view attached, afterApply is skipped. A one-execution command therefore stays
        // queued until a view attaches and consumes it, instead of being lost.
        if (hasNotView()) {
            return;
        }

        // Live delivery calls the views directly, not command.apply; the command object serves
        // only the history.
        for (BankCardEditorView view : views) {
            view.showBackSideImage(bitmap);
        }

        // Gives the strategy the last word after delivery: AddToEndSingleStrategy keeps the
        // command as the newest of its tag, OneExecutionStateStrategy removes it.
        viewCommands.afterApply(command);
    }

    /**
     * Tag "showBackSideImage" with AddToEndSingleStrategy, so a newer back image replaces an older
     * queued one. The queue holds the Bitmap reference until it is replaced.
     */
    public class ShowBackSideImageCommand extends ViewCommand<BankCardEditorView> {

        public final Bitmap image;

        public ShowBackSideImageCommand(Bitmap image) {
            super("showBackSideImage", AddToEndSingleStrategy.class);
            this.image = image;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.showBackSideImage(image);
        }
    }

    @Override
    public void showImageAddSide(DocumentSide side) {
        ShowImageAddSideCommand command = new ShowImageAddSideCommand(side);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.showImageAddSide(side);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Only the most recent side is replayed; calling with one side and then another leaves just
     * the second queued.
     */
    public class ShowImageAddSideCommand extends ViewCommand<BankCardEditorView> {

        public final DocumentSide side;

        public ShowImageAddSideCommand(DocumentSide side) {
            super("showImageAddSide", AddToEndSingleStrategy.class);
            this.side = side;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.showImageAddSide(side);
        }
    }

    @Override
    public void captureBankCardImage(DocumentCaptureMetadata metadata, BankCardWithImages cardInfo, DocumentSide side) {
        // One-shot command: a view attaching after the call still gets it exactly once, and no
        // view gets it again on a later reattach.
        CaptureBankCardImageCommand command = new CaptureBankCardImageCommand(metadata, cardInfo, side);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.captureBankCardImage(metadata, cardInfo, side);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Keeps all three arguments so a deferred delivery carries the full capture request.
     */
    public class CaptureBankCardImageCommand extends ViewCommand<BankCardEditorView> {

        public final DocumentCaptureMetadata metadata;

        public final BankCardWithImages image;

        public final DocumentSide side;

        public CaptureBankCardImageCommand(DocumentCaptureMetadata metadata, BankCardWithImages image, DocumentSide side) {
            super("captureBankCardImage", OneExecutionStateStrategy.class);
            this.metadata = metadata;
            this.image = image;
            this.side = side;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.captureBankCardImage(metadata, image, side);
        }
    }

    @Override
    public void hideAddImageButton() {
        // Takes no arguments, so repeated calls collapse to a single queued entry under tag
        // "hideAddImageButton".
        HideAddImageButtonCommand command = new HideAddImageButtonCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.hideAddImageButton();
        }

        viewCommands.afterApply(command);
    }

    public class HideAddImageButtonCommand extends ViewCommand<BankCardEditorView> {

        public HideAddImageButtonCommand() {
            super("hideAddImageButton", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.hideAddImageButton();
        }
    }

    @Override
    public void updateSaveActionAvailability(boolean isAvailable) {
        UpdateSaveActionAvailabilityCommand command = new UpdateSaveActionAvailabilityCommand(isAvailable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.updateSaveActionAvailability(isAvailable);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The boolean is stored as enabled. Calling with true and then false leaves only the false
     * command queued, and a reattached view receives false.
     */
    public class UpdateSaveActionAvailabilityCommand extends ViewCommand<BankCardEditorView> {

        public final boolean enabled;

        public UpdateSaveActionAvailabilityCommand(boolean enabled) {
            super("updateSaveActionAvailability", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.updateSaveActionAvailability(enabled);
        }
    }

    /**
     * navigateBack, showProgress, setActionEnabled, hideProgress, showInformation,
     * showProgressMessage and showBackAction implement the InformationView part of the interface
     * with the same record-then-forward pattern.
     */
    @Override
    public void navigateBack() {
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {
        // Recorded under tag "progress", the same tag used by HideProgressCommand and
        // ShowProgressMessageCommand.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean isEnabled) {
        // Recorded as ShowToolbarCommand under tag "showToolbar" with AddToEndSingleStrategy, so
        // only the latest setActionEnabled value is replayed.
        ShowToolbarCommand command = new ShowToolbarCommand(isEnabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.setActionEnabled(isEnabled);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int title, int message, Function0<Unit> closeAction) {
        // One-shot: the information and its close action reach a view once. Until then the queued
        // command holds the closeAction lambda.
        ShowInformationCommand command = new ShowInformationCommand(title, message, closeAction);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.showInformation(title, message, closeAction);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void forgetBankCard() {
        // One-shot, so a reattached view does not repeat the forget action.
        ForgetBankCardCommand command = new ForgetBankCardCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.forgetBankCard();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showFrontSideImage(Bitmap bitmap) {
        ShowFrontSideImageCommand command = new ShowFrontSideImageCommand(bitmap);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.showFrontSideImage(bitmap);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int percent) {
        // showProgressMessage maps to ShowProgressMessageCommand, and its tag is "progress", not
        // the method name.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(percent);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.showProgressMessage(percent);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        // Recorded as HideCurrentAlertCommand under tag "hideCurrentAlert", whose apply calls
        // showBackAction. That command runs once, then leaves the queue.
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.showBackAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void onConfirmClick(BankCardWithImages images) {
        // One-shot under tag "onConfirmClick", so a view recreated after confirming does not
        // receive the same BankCardWithImages again.
        ConfirmBankCardCommand command = new ConfirmBankCardCommand(images);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.onConfirmClick(images);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void updateEditableFields(String name, String number, Date expiryDate) {
        // Only the latest name, number and expiry survive. A view attaching after two updates gets
        // just the second set of values, refilling its fields once.
        UpdateEditableFieldsCommand command = new UpdateEditableFieldsCommand(name, number, expiryDate);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (BankCardEditorView view : views) {
            view.updateEditableFields(name, number, expiryDate);
        }

        viewCommands.afterApply(command);
    }

    public class UpdateEditableFieldsCommand extends ViewCommand<BankCardEditorView> {

        public final String name;

        public final String number;

        /**
         * Holds the method's expiryDate argument.
         */
        public final Date expiry;

        public UpdateEditableFieldsCommand(String name, String number, Date expiry) {
            super("updateEditableFields", AddToEndSingleStrategy.class);
            this.name = name;
            this.number = number;
            this.expiry = expiry;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.updateEditableFields(name, number, expiry);
        }
    }

    /**
     * Replays onConfirmClick with the stored images; this happens only when the call arrived while
     * no view was attached.
     */
    public class ConfirmBankCardCommand extends ViewCommand<BankCardEditorView> {

        public final BankCardWithImages images;

        public ConfirmBankCardCommand(BankCardWithImages images) {
            super("onConfirmClick", OneExecutionStateStrategy.class);
            this.images = images;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.onConfirmClick(images);
        }
    }

    public class HideCurrentAlertCommand extends ViewCommand<BankCardEditorView> {

        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.showBackAction();
        }
    }

    /**
     * This command, ShowProgressCommand and HideProgressCommand all use the tag "progress" with
     * ProgressStrategy. That shared tag is what ProgressStrategy can match them by when it decides
     * what stays queued.
     */
    public class ShowProgressMessageCommand extends ViewCommand<BankCardEditorView> {

        public final int percent;

        /**
         * The constructor's value argument becomes percent, which apply passes to
         * showProgressMessage.
         */
        public ShowProgressMessageCommand(int value) {
            super("progress", ProgressStrategy.class);
            percent = value;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.showProgressMessage(percent);
        }
    }

    /**
     * Carries no data; the shared "progress" tag links it to the show and message commands.
     */
    public class HideProgressCommand extends ViewCommand<BankCardEditorView> {

        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.hideProgress();
        }
    }

    /**
     * Carries no data and is told apart from the other "progress" commands only by its class and
     * apply target.
     */
    public class ShowProgressCommand extends ViewCommand<BankCardEditorView> {

        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.showProgress();
        }
    }

    /**
     * Stores both int arguments and the dismiss callback in call order, so apply passes them back
     * unchanged.
     */
    public class ShowInformationCommand extends ViewCommand<BankCardEditorView> {

        public final int titleResId;

        public final int messageResId;

        public final Function0<Unit> onDismiss;

        public ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.showInformation(titleResId, messageResId, onDismiss);
        }
    }

    /**
     * No state; apply just calls forgetBankCard.
     */
    public class ForgetBankCardCommand extends ViewCommand<BankCardEditorView> {

        public ForgetBankCardCommand() {
            super("forgetBankCard", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.forgetBankCard();
        }
    }

    /**
     * Mirrors ShowBackSideImageCommand under its own tag, so front and back images are replaced
     * independently of each other.
     */
    public class ShowFrontSideImageCommand extends ViewCommand<BankCardEditorView> {

        public final Bitmap image;

        public ShowFrontSideImageCommand(Bitmap image) {
            super("showFrontSideImage", AddToEndSingleStrategy.class);
            this.image = image;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.showFrontSideImage(image);
        }
    }

    /**
     * One-shot under tag "navigateBack", so a recreated view does not navigate back a second time.
     */
    public class NavigateBackCommand extends ViewCommand<BankCardEditorView> {

        public NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.navigateBack();
        }
    }

    /**
     * Holds the setActionEnabled flag as visible and passes it back to setActionEnabled on replay.
     */
    public class ShowToolbarCommand extends ViewCommand<BankCardEditorView> {

        public final boolean visible;

        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(BankCardEditorView mvpView) {
            mvpView.setActionEnabled(visible);
        }
    }
}
