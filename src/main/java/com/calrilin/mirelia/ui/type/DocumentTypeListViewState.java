/*
 * Receives the presenter's calls for the document type picker and forwards each one to the
 * attached views. Before that, it records the call in the shared viewCommands queue as a
 * ViewCommand carrying its arguments. When a view attaches, Moxy replays what the queue still
 * holds, which brings back the four sections and the action state. One-shot commands such as
 * openDocumentType leave the queue after one delivery. Every method keeps the order beforeApply,
 * view check, delivery to all views, afterApply, since the strategies rely on it.
 */
package com.calrilin.mirelia.ui.type;

import app.strategy.ProgressStrategy;
import com.calrilin.docentity.CustomDocumentType;
import com.galroro.sdk.docentity.DocumentType;
import com.galroro.sdk.mirelia.model.DocumentSide;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state of DocumentTypeListView (DocumentTypeFragment): the sections are replayed, the choices run once.
 * Each call records its command first (kept or dropped by its strategy), then passes it to the
 * attached views.
 */
public class DocumentTypeListViewState extends MvpViewState<DocumentTypeListView> implements DocumentTypeListView {

    /**
     * This and the next six methods are inherited through InformationView. Their strategies are
     * set only by the command classes below, three of them by ProgressStrategy.
     */
    @Override
    public void showProgress() {
        ShowProgressCommand command = new ShowProgressCommand();
        // The strategy sees the command before any view does, even when none is attached.
        viewCommands.beforeApply(command);

        // Without a view the method stops before afterApply, so a one-shot command stays in the
        // queue and is delivered once on the next attach.
        if (hasNotView()) {
            return;
        }

        // Each attached view receives the call with the same arguments.
        for (DocumentTypeListView view : views) {
            view.showProgress();
        }

        // OneExecutionStateStrategy removes a delivered command here. Skipping this step would
        // make navigation and dialogs replay on every attach.
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int messageId) {
        // The message id is kept in the command, so any replay that ProgressStrategy allows shows
        // the same message.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(messageId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showProgressMessage(messageId);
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

        for (DocumentTypeListView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        // One-shot: the back navigation reaches a view once, even if it was requested while none
        // was attached.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleId, int messageId, Function0<Unit> onDestroy) {
        ShowInformationCommand command = new ShowInformationCommand(titleId, messageId, onDestroy);
        // The stored onDestroy callback stays referenced by the queue until the command is
        // delivered.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showInformation(titleId, messageId, onDestroy);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        ShowBackActionCommand command = new ShowBackActionCommand();
        // Not replayed: a view attached after delivery gets no back action from the queue.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showBackAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean visible) {
        // Only the last value survives for replay, so enabling then disabling replays just the
        // disable to a new view.
        SetActionEnabledCommand command = new SetActionEnabledCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.setActionEnabled(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showIdentityDocumentTypes(List<DocumentTypeItem> list) {
        // Only the latest identity list is kept. After lists A then B, a reattached view is
        // replayed B alone, while the other sections' lists stay queued beside it.
        ShowIdentityDocumentTypesCommand command = new ShowIdentityDocumentTypesCommand(list);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showIdentityDocumentTypes(list);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showSupportingDocumentTypes(List<DocumentTypeItem> list) {
        // The list is stored by reference, so if that list object changes after this call, a later
        // replay shows the changed contents.
        ShowSupportingDocumentTypesCommand command = new ShowSupportingDocumentTypesCommand(list);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showSupportingDocumentTypes(list);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showHealthDocumentTypes(List<DocumentTypeItem> list) {
        // Independent of the identity and supporting sections: a call here replaces only the
        // previous health list.
        ShowHealthDocumentTypesCommand command = new ShowHealthDocumentTypesCommand(list);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showHealthDocumentTypes(list);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showOtherDocumentTypes() {
        // Carries no data, so replay just calls showOtherDocumentTypes again on the new view.
        ShowOtherDocumentTypesCommand command = new ShowOtherDocumentTypesCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.showOtherDocumentTypes();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openDocumentType(DocumentType documentType, Set<String> filteredCountries) {
        // filteredCountries can be null and is stored and forwarded unchanged.
        OpenDocumentTypeCommand command = new OpenDocumentTypeCommand(documentType, filteredCountries);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.openDocumentType(documentType, filteredCountries);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openCreditCardCapture() {
        // One-shot, so a recreated list does not reopen card capture.
        OpenCreditCardCaptureCommand command = new OpenCreditCardCaptureCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.openCreditCardCapture();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openCustomDocumentType(CustomDocumentType documentType, DocumentSide documentSide) {
        // The custom type and its side go out together in one one-shot command.
        OpenCustomDocumentTypeCommand command = new OpenCustomDocumentTypeCommand(documentType, documentSide);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeListView view : views) {
            view.openCustomDocumentType(documentType, documentSide);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<DocumentTypeListView> {

        ShowProgressCommand() {
            // Same tag as the other two progress commands. ProgressStrategy decides which of them
            // remain queued.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowProgressMessageCommand extends ViewCommand<DocumentTypeListView> {
        public final int messageId;

        ShowProgressMessageCommand(int messageId) {
            super("progress", ProgressStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showProgressMessage(messageId);
        }
    }

    public class HideProgressCommand extends ViewCommand<DocumentTypeListView> {

        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class NavigateBackCommand extends ViewCommand<DocumentTypeListView> {

        NavigateBackCommand() {
            // navigateBack, showInformation and showBackAction each get their own tag and
            // OneExecutionStateStrategy.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class ShowInformationCommand extends ViewCommand<DocumentTypeListView> {
        public final int titleId;
        public final int messageId;
        public final Function0<Unit> onDestroy;

        ShowInformationCommand(int titleId, int messageId, Function0<Unit> onDestroy) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleId = titleId;
            this.messageId = messageId;
            this.onDestroy = onDestroy;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showInformation(titleId, messageId, onDestroy);
        }
    }

    public class ShowBackActionCommand extends ViewCommand<DocumentTypeListView> {

        ShowBackActionCommand() {
            super("showBackAction", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showBackAction();
        }
    }

    public class SetActionEnabledCommand extends ViewCommand<DocumentTypeListView> {
        public final boolean visible;

        SetActionEnabledCommand(boolean visible) {
            super("setActionEnabled", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.setActionEnabled(visible);
        }
    }

    public class ShowIdentityDocumentTypesCommand extends ViewCommand<DocumentTypeListView> {
        public final List<DocumentTypeItem> list;

        ShowIdentityDocumentTypesCommand(List<DocumentTypeItem> list) {
            // The tag and strategy repeat the annotation on
            // DocumentTypeListView.showIdentityDocumentTypes, and the values here are the ones
            // Moxy applies.
            super("identity", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showIdentityDocumentTypes(list);
        }
    }

    public class ShowSupportingDocumentTypesCommand extends ViewCommand<DocumentTypeListView> {
        public final List<DocumentTypeItem> list;

        ShowSupportingDocumentTypesCommand(List<DocumentTypeItem> list) {
            super("supporting", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showSupportingDocumentTypes(list);
        }
    }

    public class ShowHealthDocumentTypesCommand extends ViewCommand<DocumentTypeListView> {
        public final List<DocumentTypeItem> list;

        ShowHealthDocumentTypesCommand(List<DocumentTypeItem> list) {
            // The tag "health" differs from the other section tags, matching the annotation on the
            // interface.
            super("health", AddToEndSingleStrategy.class);
            this.list = list;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showHealthDocumentTypes(list);
        }
    }

    public class ShowOtherDocumentTypesCommand extends ViewCommand<DocumentTypeListView> {

        ShowOtherDocumentTypesCommand() {
            // No fields: the command only marks that the other section is shown.
            super("other", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.showOtherDocumentTypes();
        }
    }

    public class OpenDocumentTypeCommand extends ViewCommand<DocumentTypeListView> {
        public final DocumentType documentType;
        /**
         * May be null, as in the interface where the parameter is Set<String>?.
         */
        public final Set<String> filteredCountries;

        OpenDocumentTypeCommand(DocumentType documentType, Set<String> filteredCountries) {
            super("openDocumentType", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.filteredCountries = filteredCountries;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.openDocumentType(documentType, filteredCountries);
        }
    }

    public class OpenCreditCardCaptureCommand extends ViewCommand<DocumentTypeListView> {

        OpenCreditCardCaptureCommand() {
            super("openCreditCardCapture", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.openCreditCardCapture();
        }
    }

    public class OpenCustomDocumentTypeCommand extends ViewCommand<DocumentTypeListView> {
        public final CustomDocumentType documentType;
        public final DocumentSide documentSide;

        OpenCustomDocumentTypeCommand(CustomDocumentType documentType, DocumentSide documentSide) {
            super("openCustomDocumentType", OneExecutionStateStrategy.class);
            // The fields keep the call's arguments for apply, which passes them on unchanged.
            this.documentType = documentType;
            this.documentSide = documentSide;
        }

        @Override
        public void apply(DocumentTypeListView mvpView) {
            mvpView.openCustomDocumentType(documentType, documentSide);
        }
    }
}
