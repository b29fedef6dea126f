/*
 * Implements DocumentInfoView as a Moxy view state: each method records the call as a ViewCommand
 * and forwards it to every attached view. A method builds its command and passes it to
 * viewCommands.beforeApply, so the command's strategy can edit the queue. It returns early when no
 * view is attached; otherwise it calls the same view method on each view and then calls
 * afterApply. When a view attaches later, Moxy replays the queued commands in order through their
 * apply methods, so the inner command classes decide what a recreated screen sees.
 * AddToEndSingleStrategy commands keep only their newest instance, OneExecutionStateStrategy
 * commands leave the queue once delivered, and the progress and title commands go through
 * ProgressStrategy under shared tags.
 */
package com.peldavo.app.presentation.mvp.activities.document.info;

import android.net.Uri;

import com.galroro.sdk.renvenix.model.DocumentField;
import com.peldavo.core.analytics.ErrorMessage;

import app.document2.IdentityDocument;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

import app.injection.DocumentInfoView;

/**
 * The type Document info view state.
 */
public class DocumentInfoViewState extends MvpViewState<DocumentInfoView> implements DocumentInfoView {
    /**
     * Shows document name.
     *
     * @param name the name
     */
    @Override
    public void showTitle(String name){
        // AddToEndSingleStrategy removes any earlier queued ShowDocumentNameCommand before
        // appending this one. If several names are set while no view is attached, only the last
        // one is replayed.
        ShowDocumentNameCommand showDocumentNameCommand = new ShowDocumentNameCommand(name);
        viewCommands.beforeApply(showDocumentNameCommand);
        // With no view attached, the command stays queued and afterApply is skipped. Moxy applies
        // it when a view attaches, so the call is not lost; every method below relies on the same
        // early return.
        if(hasNotView()){
            return;
        }
        // Every attached view receives the call, in the order the view state holds them.
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showTitle(name);
        }
        // AddToEndSingleStrategy leaves the command in the queue here, which lets a view recreated
        // later receive the current name again.
        viewCommands.afterApply(showDocumentNameCommand);
    }

    /**
     * Shows updated date.
     *
     * @param updatedDate the updated date
     */
    @Override
    public void showError(String updatedDate){
        // The string is stored in ShowUpdatedDateCommand's date field, and its apply passes it
        // back to showError, so a replay repeats this exact call.
        ShowUpdatedDateCommand  showUpdatedDateCommand = new ShowUpdatedDateCommand (updatedDate);
        // Under AddToEndSingleStrategy a later call replaces this one in the queue, so a recreated
        // view gets only the last string passed here.
        viewCommands.beforeApply(showUpdatedDateCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showError(updatedDate);
        }
        viewCommands.afterApply(showUpdatedDateCommand);
    }


    /**
     * Shows the alert that the app is offline.
     */
    @Override
    public void showAlertOnActionAppIsInOffline(){
        // One-shot: OneExecutionStateStrategy removes the command in afterApply, so a view
        // recreated after delivery does not get showAlertOnActionAppIsInOffline again.
        ShowAlertOnAppInOfflineCommand showAlertOnAppInOfflineCommand  = new ShowAlertOnAppInOfflineCommand();
        viewCommands.beforeApply(showAlertOnAppInOfflineCommand);
        // With no view attached, the alert waits in the queue and reaches the next view that
        // attaches; it is removed only when Moxy replays it.
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView  documentInfoView :views){
            documentInfoView.showAlertOnActionAppIsInOffline();
        }
        viewCommands.afterApply(showAlertOnAppInOfflineCommand);
    }

    /**
     * Updates the progress state.
     */
    @Override
    public void hideProgressIndicator(){
        // hideProgressIndicator and showProgressIndicator use different command classes with the same "progress"
        // tag, so ProgressStrategy receives both under one tag when it decides what stays queued.
        ShowProgressCommand  showProgressCommand = new ShowProgressCommand ();
        viewCommands.beforeApply(showProgressCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView :views){
            // ShowProgressCommand.apply also calls hideProgressIndicator, so replaying this queued
            // command hides the indicator rather than showing it.
            documentInfoView.hideProgressIndicator();
        }
        // ProgressStrategy also receives the command after delivery, so that strategy decides what
        // stays queued for a recreated view.
        viewCommands.afterApply(showProgressCommand);
    }

    /**
     * Updates the progress state.
     */
    @Override
    public void showProgressIndicator(){
        // Linked to hideProgressIndicator only by the shared "progress" tag. Changing the tag in either
        // command separates the two in the queue.
        ShowProgressBarCommand showProgressBarCommand = new ShowProgressBarCommand();
        viewCommands.beforeApply(showProgressBarCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showProgressIndicator();
        }
        viewCommands.afterApply(showProgressBarCommand);
    }

    /**
     * Shows the delete photo ID confirmation.
     */
    @Override
    public void showDeletePhotoIdConfirmation(){
        // One-shot: a confirmation requested while no view is attached is shown once to the next
        // view that attaches and is then dropped from the queue.
        ShowDeletePhotoIdConfirmationCommand showDeletePhotoIdConfirmationCommand = new ShowDeletePhotoIdConfirmationCommand();
        viewCommands.beforeApply(showDeletePhotoIdConfirmationCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showDeletePhotoIdConfirmation();
        }
        viewCommands.afterApply(showDeletePhotoIdConfirmationCommand);
    }


    /**
     * Closes the activity.
     */
    @Override
    public void showContent(){
        // The queued CloseActivityCommand replays showContent, and because it is one-shot it does
        // so only for its first delivery.
        CloseActivityCommand closeActivityCommand = new CloseActivityCommand();
        viewCommands.beforeApply(closeActivityCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showContent();
        }
        viewCommands.afterApply(closeActivityCommand);
    }

    /**
     * Shows the click-to-copy hint.
     */
    @Override
    public void showLoading(){
        // ShowClickToCopyHintCommand.apply calls showLoading, so that is what a queued instance
        // replays. It is one-shot, unlike the AddToEndSingle commands, which keep showing their
        // state after recreation.
        ShowClickToCopyHintCommand showClickToCopyHintCommand = new ShowClickToCopyHintCommand();
        viewCommands.beforeApply(showClickToCopyHintCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView : views){
            documentInfoView.showLoading();
        }
        viewCommands.afterApply(showClickToCopyHintCommand);
    }

    /**
     * Shows the alert that the app is deactivated.
     */
    @Override
    public void hideProgress(){
        // ShowAlertOnAppDeactivatedCommand replays hideProgress. It uses OneExecutionStateStrategy
        // with its own tag, so it never reaches ProgressStrategy and is not grouped with the
        // "progress" commands.
        ShowAlertOnAppDeactivatedCommand showAlertOnAppDeactivatedCommand = new ShowAlertOnAppDeactivatedCommand();
        viewCommands.beforeApply(showAlertOnAppDeactivatedCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.hideProgress();
        }
        viewCommands.afterApply(showAlertOnAppDeactivatedCommand);
    }

    /**
     * Shows the alert that an app update is required.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired(){
        // A one-shot alert like the offline one: it reaches the views attached now, or else the
        // next one to attach, and is then removed.
        ShowAlertOnAppUpdateRequiredCommand showAlertOnAppUpdateRequiredCommand = new ShowAlertOnAppUpdateRequiredCommand();
        viewCommands.beforeApply(showAlertOnAppUpdateRequiredCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView : views){
            documentInfoView.showAlertOnActionAppUpdateRequired();
        }
        viewCommands.afterApply(showAlertOnAppUpdateRequiredCommand);
    }

    /**
     * Show image.
     *
     * @param imageUri the image uri
     */
    @Override
    public void showImage(Uri imageUri){
        // Only the newest thumbnail is kept for replay. A null Uri is not checked; it is stored
        // and forwarded unchanged.
        ShowDocumentThumbnailCommand showDocumentThumbnailCommand = new ShowDocumentThumbnailCommand(imageUri);
        viewCommands.beforeApply(showDocumentThumbnailCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showImage(imageUri);
        }
        viewCommands.afterApply(showDocumentThumbnailCommand);
    }

    /**
     * Show fields.
     *
     * @param document the document
     * @param fields   the fields
     */
    @Override
    public void showFields(IdentityDocument document, List<DocumentField> fields){
        // The command keeps the document and fields references as given, without copying, so a
        // list changed after this call is replayed in its changed form.
        ShowDocumentDataCommand showDocumentDataCommand =  new ShowDocumentDataCommand(document, fields);
        viewCommands.beforeApply(showDocumentDataCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showFields(document, fields);
        }
        viewCommands.afterApply(showDocumentDataCommand);
    }

    /**
     * Show exception.
     *
     * @param throwable the throwable
     */
    @Override
    public void showException(Throwable throwable){
        // One of four commands tagged "showError", all one-shot. OneExecutionStateStrategy removes
        // only the exact instance, so two errors raised while no view is attached are both queued
        // and shown in order.
        ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(throwable);
        viewCommands.beforeApply(showThrowableErrorCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showException(throwable);
        }
        viewCommands.afterApply(showThrowableErrorCommand);
    }

    /**
     * Show string error.
     *
     * @param title                  the title
     * @param positiveButtonMessage  the positive button message
     * @param instantFinish          the instant finish
     * @param negativeButtonVisible  the negative button visible
     * @param onPositiveButtonClicked the on positive button clicked
     * @param negativeButtonTitle    the negative button title
     * @param onNegativeButtonClicked the on negative button clicked
     * @param onCancelClicked        the on cancel clicked
     * @param analyticEvents         the analytic events
     */
    @Override
    public void showStringError(String title, String positiveButtonMessage,
                                boolean instantFinish, Boolean negativeButtonVisible,
                                kotlin.jvm.functions.Function0<kotlin.Unit> onPositiveButtonClicked, Integer negativeButtonTitle,
                                kotlin.jvm.functions.Function0<kotlin.Unit> onNegativeButtonClicked, kotlin.jvm.functions.Function0<kotlin.Unit> onCancelClicked,
                                ErrorMessage analyticEvents) {
        // Arguments are positional, and several neighbours share a type: three kotlin.jvm.functions.Function0 callbacks,
        // plus Boolean and Integer values. A swapped pair still compiles, so keep this order the
        // same as the constructor and apply.
        ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, positiveButtonMessage, instantFinish,
                negativeButtonVisible, onPositiveButtonClicked, negativeButtonTitle, onNegativeButtonClicked, onCancelClicked, analyticEvents);
        // The field names differ from the parameter names. positiveButtonMessage becomes message,
        // instantFinish becomes cancelable, negativeButtonVisible becomes dismissible and
        // negativeButtonTitle becomes titleRes. The three callbacks become onRetry, onCancel and
        // onDismiss. apply passes each one back in the slot it came from.
        viewCommands.beforeApply(showErrorMessageCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showStringError(title,positiveButtonMessage,instantFinish, negativeButtonVisible,onPositiveButtonClicked, negativeButtonTitle,onNegativeButtonClicked, onCancelClicked,analyticEvents);
        }
        // After this the queue drops its reference to the command and to the callbacks it holds.
        viewCommands.afterApply(showErrorMessageCommand);
    }

    /**
     * Shows code error.
     *
     * @param titleCode              the title code
     * @param messageCode            the message code
     * @param finish                 the finish
     * @param negativeButtonVisible  the negative button visible
     * @param onPositiveButtonClicked the on positive button clicked
     * @param negativeButtonTitle    the negative button title
     * @param onNegativeButtonClicked the on negative button clicked
     * @param onCancelClicked        the on cancel clicked
     * @param analyticEvents         the analytic events
     */
    @Override
    public void showCodeError (int titleCode, Integer messageCode,
                               boolean finish, Boolean negativeButtonVisible,
                               kotlin.jvm.functions.Function0<kotlin.Unit> onPositiveButtonClicked, Integer negativeButtonTitle,
                               kotlin.jvm.functions.Function0<kotlin.Unit> onNegativeButtonClicked, kotlin.jvm.functions.Function0<kotlin.Unit> onCancelClicked,
                               ErrorMessage analyticEvents){
        // titleCode is stored in the int field code and messageCode in messageRes. messageCode is
        // a boxed Integer that may be null and is forwarded without unboxing; titleCode cannot be
        // null.
        ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(titleCode,messageCode,finish,
                negativeButtonVisible, onPositiveButtonClicked, negativeButtonTitle, onNegativeButtonClicked, onCancelClicked, analyticEvents);
        viewCommands.beforeApply(showErrorCodeCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showCodeError(titleCode,messageCode,finish, negativeButtonVisible,onPositiveButtonClicked, negativeButtonTitle,onNegativeButtonClicked, onCancelClicked,analyticEvents);
        }
        viewCommands.afterApply(showErrorCodeCommand);
    }

    /**
     * Show snack.
     *
     * @param text        the text
     * @param duration    the duration
     */
    @Override
    public void showMessage(String text, int duration){
        // AddToEndSingleStrategy keeps one snack. With no view attached, showMessage("a", d)
        // followed by showMessage("b", d) leaves only "b" in the queue. The strategy does not drop
        // it after delivery, so each view that attaches later is shown it again.
        ShowSnackCommand  showSnackCommand  = new ShowSnackCommand(text, duration);
        viewCommands.beforeApply(showSnackCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showMessage(text, duration);
        }
        viewCommands.afterApply(showSnackCommand);
    }

    /**
     * Shows information.
     *
     * @param title          the title
     * @param description    the description
     * @param onConfirmClick the on confirm click
     */
    @Override
    public void showInformation(int title, int description, kotlin.jvm.functions.Function0<kotlin.Unit> onConfirmClick){
        // title and description are int values stored as titleRes and messageRes. The one-shot
        // command and its onConfirmClick callback leave the queue once delivered.
        ShowInformationCommand showInformationCommand  = new ShowInformationCommand(title,description, onConfirmClick);
        viewCommands.beforeApply(showInformationCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showInformation(title,description, onConfirmClick);
        }
        viewCommands.afterApply(showInformationCommand);
    }

    /**
     * Show tab change.
     *
     * @param pagerTab the pager tab
     * @param document the document
     * @param fields   the fields
     */
    @Override
    public void showTab(DocumentInfoActivity.PagerTab pagerTab, IdentityDocument document, List<DocumentField> fields){
        // Only the newest tab change, with its document and field list, is kept, so a view that
        // attaches later receives only the last tab requested.
        ShowTabChangeCommand  showTabChangeCommand = new ShowTabChangeCommand(pagerTab, document, fields);
        viewCommands.beforeApply(showTabChangeCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showTab(pagerTab, document, fields);
        }
        viewCommands.afterApply(showTabChangeCommand);
    }

    /**
     * Shows the alert that the app was deduped.
     */
    @Override
    public void showAlertOnActionAppDeduped(){
        // Another one-shot alert. Nothing here collapses repeated calls, so each deduped alert
        // raised while no view is attached is replayed.
        ShowAlertOnAppDedupedCommand  showAlertOnAppDedupedCommand  = new ShowAlertOnAppDedupedCommand();
        viewCommands.beforeApply(showAlertOnAppDedupedCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showAlertOnActionAppDeduped();
        }
        viewCommands.afterApply(showAlertOnAppDedupedCommand);
    }

    /**
     * Show throwable error.
     *
     * @param throwable              the throwable
     * @param finish                 the finish
     * @param negativeButtonVisible  the negative button visible
     * @param onPositiveButtonClicked the on positive button clicked
     * @param negativeButtonTitle    the negative button title
     * @param onNegativeButtonClicked the on negative button clicked
     * @param onCancelClicked        the on cancel clicked
     * @param analyticEvents         the analytic events
     */
    @Override
    public void showThrowableError(Throwable throwable, boolean finish,
                                   Boolean negativeButtonVisible,
                                   kotlin.jvm.functions.Function0<kotlin.Unit> onPositiveButtonClicked, Integer negativeButtonTitle,
                                   kotlin.jvm.functions.Function0<kotlin.Unit> onNegativeButtonClicked, kotlin.jvm.functions.Function0<kotlin.Unit> onCancelClicked,
                                   ErrorMessage analyticEvents){
        // Unlike showStringError and showCodeError, this method takes no title or message
        // argument. The throwable comes first, and finish is stored as cancelable.
        ShowErrorWithOptionsCommand showErrorWithOptionsCommand = new ShowErrorWithOptionsCommand(throwable,finish, negativeButtonVisible,onPositiveButtonClicked, negativeButtonTitle,onNegativeButtonClicked, onCancelClicked, analyticEvents);
        // One-shot like the other "showError" commands: with no view attached, the throwable and
        // callbacks wait in the queue until they are delivered.
        viewCommands.beforeApply(showErrorWithOptionsCommand);
        if(hasNotView()){
            return;
        }
        for(DocumentInfoView documentInfoView:views){
            documentInfoView.showThrowableError(throwable,finish, negativeButtonVisible,onPositiveButtonClicked, negativeButtonTitle,onNegativeButtonClicked, onCancelClicked, analyticEvents);
        }
        // This removes only this instance; other queued "showError" commands remain until each one
        // is delivered.
        viewCommands.afterApply(showErrorWithOptionsCommand);
    }

    /**
     * The type Show alert on app in offline command.
     */
    public class ShowAlertOnAppInOfflineCommand extends ViewCommand<DocumentInfoView> {
        /**
         * Instantiates a new Show alert on app in offline command.
         */
        ShowAlertOnAppInOfflineCommand() {
            // The tag only names the command. OneExecutionStateStrategy appends it in beforeApply
            // and removes this exact instance in afterApply, without comparing tags.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showAlertOnActionAppIsInOffline();
        }
    }

    /**
     * The type Show progress command.
     */
    public class ShowProgressCommand extends ViewCommand<DocumentInfoView> {
        /**
         * Instantiates a new Show progress command.
         */
        ShowProgressCommand() {
            // The "progress" tag is shared with ShowProgressBarCommand and
            // ShowProgressMessageCommand, so ProgressStrategy sees the hide, show and message
            // commands under one tag.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.hideProgressIndicator();
        }
    }

    /**
     * The type Show progress bar command.
     */
    public class ShowProgressBarCommand extends ViewCommand<DocumentInfoView> {
        /**
         * Instantiates a new Show progress bar command.
         */
        ShowProgressBarCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            // Replays showProgressIndicator, the counterpart of ShowProgressCommand's
            // hideProgressIndicator.
            viewState.showProgressIndicator();
        }
    }

    public class ShowDeletePhotoIdConfirmationCommand extends ViewCommand<DocumentInfoView> {
        ShowDeletePhotoIdConfirmationCommand() { super("showDeletePhotoIdConfirmation", OneExecutionStateStrategy.class); }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showDeletePhotoIdConfirmation();
        }
    }

    public class CloseActivityCommand extends ViewCommand<DocumentInfoView> {
        CloseActivityCommand() { super("closeActivity", OneExecutionStateStrategy.class); }

        @Override
        public void apply(DocumentInfoView viewState) { viewState.showContent(); }
    }

    public class ShowClickToCopyHintCommand extends ViewCommand<DocumentInfoView> {
        ShowClickToCopyHintCommand() { super("showClickToCopyHint", OneExecutionStateStrategy.class); }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showLoading();
        }
    }

    public class ShowAlertOnAppDeactivatedCommand extends ViewCommand<DocumentInfoView> {
        ShowAlertOnAppDeactivatedCommand() { super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class); }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.hideProgress();
        }
    }

    public class ShowAlertOnAppUpdateRequiredCommand  extends ViewCommand<DocumentInfoView> {
        ShowAlertOnAppUpdateRequiredCommand () { super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class); }

        @Override
        public void apply(DocumentInfoView viewState) { viewState.showAlertOnActionAppUpdateRequired(); }
    }

    public class ShowDocumentThumbnailCommand extends ViewCommand<DocumentInfoView> {
        /**
         * Set once in the constructor, so every replay of this command passes the same Uri.
         */
        public final Uri thumbnail;

        ShowDocumentThumbnailCommand(Uri thumbnail) {
            // AddToEndSingleStrategy matches queued entries by command class, not by tag, so it is
            // the class that makes a new thumbnail replace the previous one.
            super("showDocumentThumbnail", AddToEndSingleStrategy.class);
            this.thumbnail = thumbnail;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showImage(thumbnail);
        }
    }

    public class ShowDocumentDataCommand extends ViewCommand<DocumentInfoView> {
        public final IdentityDocument documentData;
        public final List<DocumentField> fields;

        ShowDocumentDataCommand(IdentityDocument documentData, List<DocumentField> fields) {
            super("showDocumentData", AddToEndSingleStrategy.class);
            // Document and fields are held together, so a replay hands the view a matching pair.
            this.documentData = documentData;
            this.fields = fields;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showFields(documentData, fields);
        }
    }

    public class ShowThrowableErrorCommand extends ViewCommand<DocumentInfoView> {
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable throwable) {
            // Shares the "showError" tag with three other commands; under
            // OneExecutionStateStrategy the shared tag does not make one replace another.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showException(throwable);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<DocumentInfoView> {
        public final String title;
        public final String message;
        /**
         * cancelable and dismissible differ in type: the primitive always has a value, while the
         * Boolean may be null and is passed on as null.
         */
        public final boolean cancelable;
        public final Boolean dismissible;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer titleRes;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage error;

        ShowErrorMessageCommand(String title, String message, boolean cancelable,
                                Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry,
                                Integer titleRes, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel,
                                kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage error) {
            // All fields are final and set here, so each replay of a queued error shows exactly
            // what was passed in.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onRetry = onRetry;
            this.titleRes = titleRes;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.error = error;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            // Passes the nine fields back in the parameter order of showStringError.
            viewState.showStringError(title, message, cancelable, dismissible, onRetry, titleRes, onCancel, onDismiss, error);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<DocumentInfoView> {
        public final int code;
        public final Integer messageRes;
        public final boolean cancelable;
        public final Boolean dismissible;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer titleRes;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage error;

        ShowErrorCodeCommand(int code, Integer messageRes, boolean cancelable,
                             Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry,
                             Integer titleRes, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel,
                             kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage error) {
            // Uses the same "showError" tag and one-shot strategy as the other error commands.
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.messageRes = messageRes;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onRetry = onRetry;
            this.titleRes = titleRes;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.error = error;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            // Replays showCodeError with code first and messageRes second, mirroring the
            // constructor.
            viewState.showCodeError(code, messageRes, cancelable, dismissible, onRetry, titleRes, onCancel, onDismiss, error);
        }
    }

    public class ShowErrorWithOptionsCommand extends ViewCommand<DocumentInfoView> {
        /**
         * The only error command without a title or message field; the view receives the Throwable
         * itself.
         */
        public final Throwable throwable;
        public final boolean cancelable;
        public final Boolean dismissible;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onRetry;
        public final Integer titleRes;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onCancel;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss;
        public final ErrorMessage error;

        ShowErrorWithOptionsCommand(Throwable throwable, boolean cancelable,
                                    Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onRetry,
                                    Integer titleRes, kotlin.jvm.functions.Function0<kotlin.Unit> onCancel,
                                    kotlin.jvm.functions.Function0<kotlin.Unit> onDismiss, ErrorMessage error) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onRetry = onRetry;
            this.titleRes = titleRes;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.error = error;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            // Passes eight arguments in the order showThrowableError takes them, with finish
            // having been stored as cancelable.
            viewState.showThrowableError(throwable, cancelable, dismissible, onRetry, titleRes, onCancel, onDismiss, error);
        }
    }

    public class ShowInformationCommand extends ViewCommand<DocumentInfoView> {

        public final int titleRes;
        public final int messageRes;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm;

        ShowInformationCommand(int titleRes, int messageRes, kotlin.jvm.functions.Function0<kotlin.Unit> onConfirm) {
            // One-shot: the information dialog is delivered once and then removed. Repeated calls
            // made while no view is attached are each queued.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onConfirm = onConfirm;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showInformation(titleRes, messageRes, onConfirm);
        }
    }

    public class ShowTabChangeCommand extends ViewCommand<DocumentInfoView> {
        /**
         * Tab, document and fields are replayed together, so a later view receives the tab along
         * with the data it was chosen for.
         */
        public final DocumentInfoActivity.PagerTab tab;
        public final IdentityDocument documentData;
        public final List<DocumentField> fields;

        ShowTabChangeCommand(DocumentInfoActivity.PagerTab tab, IdentityDocument documentData, List<DocumentField> fields) {
            // The tag "showTabChange" differs from the class name, but as with every
            // AddToEndSingleStrategy command, replacement is by class.
            super("showTabChange", AddToEndSingleStrategy.class);
            this.tab = tab;
            this.documentData = documentData;
            this.fields = fields;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showTab(tab, documentData, fields);
        }
    }

    public class ShowAlertOnAppDedupedCommand extends ViewCommand<DocumentInfoView> {
        ShowAlertOnAppDedupedCommand() { super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class); }

        @Override
        public void apply(DocumentInfoView viewState) { viewState.showAlertOnActionAppDeduped(); }
    }

    public class ShowSnackCommand extends ViewCommand<DocumentInfoView> {
        public final String message;
        public final int duration;

        ShowSnackCommand(String message, int duration) {
            // Because replacement is by class, a second snack replaces the first even when its
            // duration differs.
            super("showSnack", AddToEndSingleStrategy.class);
            this.message = message;
            this.duration = duration;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            // duration is passed through unchanged; no value is checked here.
            viewState.showMessage(message,duration);
        }
    }

    public class ShowUpdatedDateCommand  extends ViewCommand<DocumentInfoView> {
        public final String date;

        ShowUpdatedDateCommand (String date) {
            // Kept after delivery, so a recreated view receives this date again through showError.
            super("showUpdatedDate", AddToEndSingleStrategy.class);
            this.date=date;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showError(date);
        }
    }

    public class ShowDocumentNameCommand  extends ViewCommand<DocumentInfoView> {
        public final String name;

        ShowDocumentNameCommand (String name) {
            // A newer name replaces an older queued one, and the stored name goes back through
            // showTitle on replay.
            super("showDocumentName", AddToEndSingleStrategy.class);
            this.name=name;
        }

        @Override
        public void apply(DocumentInfoView viewState) {
            viewState.showTitle(name);
        }
    }


    public class SetTitleResCommand extends ViewCommand<DocumentInfoView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // SetTitleCommand uses the same tag "title" and ProgressStrategy, so the int and
            // CharSequence overloads reach that strategy under one tag, apart from the "progress"
            // group.
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(DocumentInfoView mvpView) {
            // Calls the int overload, since titleRes is an int.
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // Java picks this overload for an int argument and the CharSequence one for a String; each
        // records its own command class.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentInfoView view : views) {
            view.setTitle(titleRes);
        }

        // ProgressStrategy's afterApply also sees this command, so what it keeps after delivery
        // decides the title a recreated view gets.
        viewCommands.afterApply(command);
    }

    public class SetTitleCommand extends ViewCommand<DocumentInfoView> {
        /**
         * Stored by reference: a mutable CharSequence such as a StringBuilder that changes after
         * the call is replayed with its new content.
         */
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(DocumentInfoView mvpView) {
            // Calls the CharSequence overload of setTitle, which matches the field's static type.
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        // Goes through ProgressStrategy under the "title" tag before any view is touched, the same
        // as the int overload.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentInfoView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class DismissAlertsCommand extends ViewCommand<DocumentInfoView> {

        DismissAlertsCommand() {
            // One-shot: it is delivered once and then dropped, so a view recreated afterwards does
            // not dismiss alerts again.
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentInfoView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        // beforeApply only appends this command; it does not remove alert commands still queued.
        // With no view attached, showAlertOnActionAppIsInOffline followed by dismissAlerts leaves
        // both in the queue, so the next view shows the alert and then dismisses it.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentInfoView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<DocumentInfoView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentInfoView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        // One-shot, so a navigation requested while no view is attached runs once on the next view
        // and is not repeated after that.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentInfoView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<DocumentInfoView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // The third command on the "progress" tag with ProgressStrategy. The int is stored as
            // given, and no range is checked here.
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(DocumentInfoView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        // Each call creates a new command carrying its own progress value, which ProgressStrategy
        // receives before any view is called.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentInfoView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<DocumentInfoView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy keeps only the latest value. With no view attached,
            // setButtonEnabled(false) followed by setButtonEnabled(true) leaves one command, so
            // the next view receives true.
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(DocumentInfoView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentInfoView view : views) {
            view.setButtonEnabled(enabled);
        }

        // The command stays queued after this, so each view attached later also gets the current
        // enabled state.
        viewCommands.afterApply(command);
    }
}
