/*
 * Implements PendingDocumentView as a Moxy view state that sits between a presenter and its
 * attached views. Each interface method wraps its arguments in a matching ViewCommand, registers
 * the command with the inherited viewCommands queue through beforeApply, calls the same method on
 * every attached view, and then calls afterApply. The strategy class given in each command's
 * constructor decides whether the command is queued, replaces an earlier command of its class, is
 * removed after one delivery, or is never kept. When a view attaches, the queue is replayed
 * through each command's apply. If no view is attached, a method returns right after beforeApply,
 * so a later view gets only what the strategy kept.
 */
package app.document;

import android.net.Uri;

import app.document2.Document;
import app.document2.DocumentImage;
import app.document2.IdentityDocument;
import app.strategy.ProgressStrategy;
import app.ui.util.PendingDocumentListener;
import doc.storage.DocumentImageUris;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.galroro.baseui.analytics.AnalyticsState;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.processing.InteractionCommand;
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus;
import com.galroro.sdk.docentity.PendingDocument;
import com.galroro.sdk.renvenix.model.DocumentField;
import com.galroro.sdk.renvenix.model.DocumentLinkMetaData;
import com.peldavo.app.ui.main.profile.document.DocVerifiedStatus;
import com.peldavo.core.analytics.ErrorMessage;

import java.util.ArrayList;
import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

// Moxy view state: records each call as a command and forwards it to the attached views.
public class DocumentViewState extends MvpViewState<PendingDocumentView> implements PendingDocumentView {
    /**
     * Carries a DocumentSide to showSide. Like every command here, it is a non-static inner class,
     * so each instance also holds a reference to the enclosing DocumentViewState for as long as it
     * is queued.
     */
    public class AddCustomPhotoCommand
            extends ViewCommand<PendingDocumentView> {
        public final DocumentSide side;

        AddCustomPhotoCommand(DocumentSide side) {
            // SkipStrategy leaves the queue untouched in both beforeApply and afterApply. The
            // command therefore reaches only views attached at the moment of the call, is never
            // replayed, and its tag plays no part in queue bookkeeping.
            super("addCustomPhoto", SkipStrategy.class);
            this.side = side;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showSide(this.side);
        }
    }


    /**
     * Has no payload, and apply calls showDocumentDetails. What the view receives is set by apply;
     * the class name and the tag string matter only to queue bookkeeping.
     */
    public class AskLocationPermissionCommand
            extends ViewCommand<PendingDocumentView> {
        AskLocationPermissionCommand() {
            // OneExecutionStateStrategy adds the command in beforeApply and removes that same
            // instance in afterApply. With a view attached it leaves no trace; with none, it waits
            // in the queue until the first replay and is removed after that replay.
            super("askLocationPermission", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentDetails();
        }
    }


    /**
     * Replays showDocumentEditor and has no payload.
     */
    public class ClearNotesEditFocusCommand
            extends ViewCommand<PendingDocumentView> {
        ClearNotesEditFocusCommand() {
            // AddToEndSingleStrategy removes any queued command of the same class and then appends
            // this one. At most one instance is ever queued, and its place in the queue is that of
            // the latest call.
            super("clearNotesEditFocus", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentEditor();
        }
    }


    /**
     * Replays hideCamera. It is a different class from ShowCameraCommand, so both can be queued at
     * once, and their order decides the replayed result. Example: showCamera then hideCamera
     * queues [camera, close], so a replay ends hidden. A further showCamera removes the old camera
     * command and appends a new one, giving [close, camera], so a replay ends shown.
     */
    public class CloseDocumentImmediatelyCommand
            extends ViewCommand<PendingDocumentView> {
        CloseDocumentImmediatelyCommand() {
            super("closeDocumentImmediately", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.hideCamera();
        }
    }


    /**
     * Forwards two strings unchanged to showTitle. Because of AddToEndSingle, only the newest pair
     * survives. Calling with ("a", "x") and then ("b", "y") leaves only the second command, so a
     * re-attached view sees "b" and "y".
     */
    public class CreateFileCommand
            extends ViewCommand<PendingDocumentView> {
        public final String fileName;
        public final String mimeType;

        /**
         * The first argument becomes fileName and the second becomes mimeType, and apply passes
         * them back in that order. Swapping the arguments here would swap what showTitle receives.
         */
        CreateFileCommand(String str, String str2) {
            super("createFile", AddToEndSingleStrategy.class);
            this.fileName = str;
            this.mimeType = str2;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showTitle(this.fileName, this.mimeType);
        }
    }


    /**
     * Bundles a Document with three flags for showDocumentPreview. Only the latest call is kept
     * for replay, so a view that re-attaches sees the most recent flag combination, not each step
     * in between.
     */
    public class EnableEditPhotosModeCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean allowDelete;
        public final boolean allowReorder;
        public final Document document;
        public final boolean isEditable;

        /**
         * The positional order is document, editable, delete, reorder. showDocumentPreview passes
         * z, z2 and z3 into these slots, and apply passes them out in the same order, so the view
         * gets exactly the caller's values.
         */
        EnableEditPhotosModeCommand(Document doc, boolean editable, boolean allowDel, boolean allowReorder) {
            super("enableEditPhotosMode", AddToEndSingleStrategy.class);
            this.document = doc;
            this.isEditable = editable;
            this.allowDelete = allowDel;
            this.allowReorder = allowReorder;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentPreview(this.document, this.isEditable, this.allowDelete, this.allowReorder);
        }
    }


    /**
     * Replays hideDocumentOptions and carries nothing. Being one-shot, a hide issued while no view
     * is attached is delivered once to the next view and then dropped.
     */
    public class HideAbortDocProcessingDialogCommand
            extends ViewCommand<PendingDocumentView> {
        HideAbortDocProcessingDialogCommand() {
            super("hideAbortDocProcessingDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.hideDocumentOptions();
        }
    }


    /**
     * Holds the pending document and its listener for showPendingDocument.
     */
    public class OpenAbortDocProcessingDialogCommand
            extends ViewCommand<PendingDocumentView> {
        public final PendingDocument document;
        public final PendingDocumentListener processingState;

        OpenAbortDocProcessingDialogCommand(PendingDocument document, PendingDocumentListener state) {
            // As a one-shot command, it keeps both references while no view is attached. They are
            // released only after afterApply runs during delivery or replay.
            super("openAbortDocProcessingDialog", OneExecutionStateStrategy.class);
            this.document = document;
            this.processingState = state;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showPendingDocument(this.document, this.processingState);
        }
    }


    /**
     * Carries the Document for animateDocumentRemoval. It uses the "animation" tag, which
     * PlayPhotoAnimationCommand also uses.
     */
    public class PlayDocumentAnimationCommand
            extends ViewCommand<PendingDocumentView> {
        public final Document document;

        PlayDocumentAnimationCommand(Document doc) {
            // Queue handling for this tag comes from ProgressStrategy in app.strategy rather than
            // from a Moxy built-in strategy.
            super("animation", ProgressStrategy.class);
            this.document = doc;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.animateDocumentRemoval(this.document);
        }
    }


    /**
     * The field named photo holds a Document, which apply passes to animateDocument. It shares the
     * "animation" tag and ProgressStrategy with PlayDocumentAnimationCommand.
     */
    public class PlayPhotoAnimationCommand
            extends ViewCommand<PendingDocumentView> {
        public final Document photo;

        PlayPhotoAnimationCommand(Document doc) {
            super("animation", ProgressStrategy.class);
            this.photo = doc;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.animateDocument(this.photo);
        }
    }


    /**
     * The target is an app.capture2.Document, written with its full name because the imported
     * Document is app.document2.Document. The target and the InteractionCommand go together to
     * showCommand.
     */
    public class RetakeDocumentCommand
            extends ViewCommand<PendingDocumentView> {
        public final app.capture2.Document target;
        public final InteractionCommand command;

        RetakeDocumentCommand(app.capture2.Document target, InteractionCommand cmd) {
            // One-shot: a request made while no view is attached is replayed a single time on the
            // next attach.
            super("retakeDocument", OneExecutionStateStrategy.class);
            this.target = target;
            this.command = cmd;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showCommand(this.target, this.command);
        }
    }


    /**
     * Wraps a Kotlin callback for showDialogAction. The "dialog" tag is shared by six commands in
     * this class: this one and the Empty, Flag, Interaction, Text and Typed dialog commands, all
     * under ProgressStrategy.
     */
    public class ShowActionDialogCommand
            extends ViewCommand<PendingDocumentView> {
        /**
         * The same Function0 instance the caller supplied is handed to the view, so invoking it
         * runs the caller's code. It stays referenced while the command is held.
         */
        public final Function0<Unit> onAction;

        ShowActionDialogCommand(Function0<Unit> function0) {
            super("dialog", ProgressStrategy.class);
            this.onAction = function0;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDialogAction(this.onAction);
        }
    }


    /**
     * Feeds showLinkedFields with a document, its link metadata and a visibility flag.
     */
    public class ShowAdapterDataChangedCommand
            extends ViewCommand<PendingDocumentView> {
        public final Document document;
        public final ArrayList<DocumentLinkMetaData> links;
        public final boolean showLinks;

        ShowAdapterDataChangedCommand(
                Document document,
                ArrayList<DocumentLinkMetaData> links,
                boolean showLinks) {
            super("showAdapterDataChanged", AddToEndSingleStrategy.class);
            this.document = document;
            // The ArrayList is stored as given, not copied. Changes the caller makes to that list
            // after the call are visible when the command is replayed.
            this.links = links;
            this.showLinks = showLinks;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showLinkedFields(this.document, this.links, this.showLinks);
        }
    }


    /**
     * Replays showSaveSuccess, with no arguments, one time.
     */
    public class ShowBluetoothTutorialCommand
            extends ViewCommand<PendingDocumentView> {
        ShowBluetoothTutorialCommand() {
            super("showBluetoothTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showSaveSuccess();
        }
    }


    /**
     * Replays showAlertOnActionAppDeduped with no callback.
     */
    public class ShowDedupedAlertCommand
            extends ViewCommand<PendingDocumentView> {
        ShowDedupedAlertCommand() {
            // This tag is also used by ShowDedupedAlertWithActionCommand. Under
            // OneExecutionStateStrategy each instance is added and removed on its own, so the
            // shared tag does not make one replace the other.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showAlertOnActionAppDeduped();
        }
    }


    /**
     * Carries a callback and calls showPendingAction with it. The callback survives until the
     * one-shot command is delivered.
     */
    public class ShowDedupedAlertWithActionCommand
            extends ViewCommand<PendingDocumentView> {
        public final Function0<Unit> onAction;

        ShowDedupedAlertWithActionCommand(Function0<Unit> function0) {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
            this.onAction = function0;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showPendingAction(this.onAction);
        }
    }


    /**
     * Replays showLoading once; it has no payload.
     */
    public class ShowClickToCopyHintCommand
            extends ViewCommand<PendingDocumentView> {
        ShowClickToCopyHintCommand() {
            super("showClickToCopyHint", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showLoading();
        }
    }


    /**
     * Carries one message string for showMessage. Every call creates its own one-shot command, so
     * messages sent while detached all queue up. For example, "a", "b", "c" with no view gives
     * three entries, replayed in that order on attach, each removed after delivery.
     */
    public class ShowContinuousEventsCommand
            extends ViewCommand<PendingDocumentView> {
        public final String event;

        ShowContinuousEventsCommand(String str) {
            super("showContiniousEvents", OneExecutionStateStrategy.class);
            this.event = str;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showMessage(this.event);
        }
    }


    /**
     * Replays hideProgress as a one-shot command.
     */
    public class ShowDeactivatedAlertCommand
            extends ViewCommand<PendingDocumentView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.hideProgress();
        }
    }


    /**
     * The int is forwarded to showStepIndex unchanged; no range check is made here.
     */
    public class ShowDocumentActionsDialogCommand
            extends ViewCommand<PendingDocumentView> {
        public final int documentId;

        ShowDocumentActionsDialogCommand(int docId) {
            super("showDocumentActionsDialog", OneExecutionStateStrategy.class);
            this.documentId = docId;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showStepIndex(this.documentId);
        }
    }


    /**
     * Passes the Document to showDocumentResult. AddToEndSingle keeps only the latest document for
     * replay.
     */
    public class ShowDocumentDeletedCommand
            extends ViewCommand<PendingDocumentView> {
        public final Document document;

        ShowDocumentDeletedCommand(Document doc) {
            super("onDocumentDeleted", AddToEndSingleStrategy.class);
            this.document = doc;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentResult(this.document);
        }
    }


    /**
     * Holds the page URIs, an index and an AnalyticsState for showDocumentPages. The position is
     * passed as is, so its range against uris is left to the view.
     */
    public class ShowDocumentFullScreenAdditionalPhotoCommand
            extends ViewCommand<PendingDocumentView> {
        public final AnalyticsState analytics;
        public final int position;
        public final List<? extends Uri> uris;

        ShowDocumentFullScreenAdditionalPhotoCommand(
                List<? extends Uri> list, int i, AnalyticsState state) {
            // SkipStrategy means this full-screen request is lost if no view is attached, and a
            // view that re-attaches does not reopen it.
            super("showDocumentFullScreenAdditionalPhoto", SkipStrategy.class);
            this.uris = list;
            this.position = i;
            this.analytics = state;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentPages(this.uris, this.position, this.analytics);
        }
    }


    /**
     * Carries the URIs, an animate flag and analytics state for showImages.
     */
    public class ShowDocumentFullScreenMainPhotoCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean animate;
        public final AnalyticsState analytics;
        public final List<? extends Uri> uris;

        ShowDocumentFullScreenMainPhotoCommand(List<? extends Uri> list, boolean z, AnalyticsState state) {
            // SkipStrategy keeps it out of the queue, so only views present during the call act on
            // it.
            super("showDocumentFullScreenMainPhoto", SkipStrategy.class);
            this.uris = list;
            this.animate = z;
            this.analytics = state;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showImages(this.uris, this.animate, this.analytics);
        }
    }


    /**
     * The full load result is passed to showDocumentFields.
     */
    public class ShowDocumentLoadedCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean allowEdit;
        public final Document document;
        public final List<DocumentField> fields;
        public final DocumentImageUris layout;
        public final boolean showNotes;
        public final ArrayList<DocumentLinkMetaData> links;
        public final boolean isEditable;

        ShowDocumentLoadedCommand(
                Document document,
                List<DocumentField> fields,
                boolean editable,
                boolean allowEdit,
                DocumentImageUris layout,
                boolean showNotes,
                ArrayList<DocumentLinkMetaData> links) {
            // AddToEndSingle keeps only the newest load. ShowAdapterDataChangedCommand and
            // RefreshNotesCommand are separate classes, so they may sit in the queue alongside it,
            // and their relative order decides the final state after a replay.
            super("onDocumentLoaded", AddToEndSingleStrategy.class);
            this.document = document;
            this.fields = fields;
            // The constructor takes editable before allowEdit, and apply passes isEditable then
            // allowEdit. This matches the z and z2 order used by showDocumentFields.
            this.isEditable = editable;
            this.allowEdit = allowEdit;
            this.layout = layout;
            this.showNotes = showNotes;
            this.links = links;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentFields(
                    this.document, this.fields, this.isEditable,
                    this.allowEdit, this.layout, this.showNotes, this.links);
        }
    }


    /**
     * Replays showContent.
     */
    public class ShowDocumentMainPhotoCommand
            extends ViewCommand<PendingDocumentView> {
        ShowDocumentMainPhotoCommand() {
            // AddToEndSingle by class: the newest showContent call moves this command to the end
            // of the queue.
            super("showDocumentMainPhoto", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showContent();
        }
    }


    /**
     * Replays showEmpty. Example with ShowDocumentMainPhotoCommand: showContent then showEmpty
     * queues [content, empty], so replay ends on empty. A later showContent turns the queue into
     * [empty, content].
     */
    public class ShowDownloadCompletedCommand
            extends ViewCommand<PendingDocumentView> {
        ShowDownloadCompletedCommand() {
            super("showDownloadCompleted", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showEmpty();
        }
    }


    /**
     * Replays showConfirmDialog under the shared "dialog" tag and ProgressStrategy.
     */
    public class ShowEmptyDialogCommand
            extends ViewCommand<PendingDocumentView> {
        ShowEmptyDialogCommand() {
            super("dialog", ProgressStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showConfirmDialog();
        }
    }


    /**
     * Passes the Throwable to showException.
     */
    public class ShowExceptionCommand
            extends ViewCommand<PendingDocumentView> {
        public final Throwable error;

        ShowExceptionCommand(Throwable th) {
            // The "showError" tag is shared with ShowThrowableErrorCommand, ShowErrorDialogCommand
            // and ShowStringErrorDialogCommand. All four are one-shot, so each error is delivered
            // once and errors queued while detached are not merged.
            super("showError", OneExecutionStateStrategy.class);
            this.error = th;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showException(this.error);
        }
    }


    /**
     * Replays startCapture as a one-shot command.
     */
    public class ShowFacecaptureErrorDialogCommand
            extends ViewCommand<PendingDocumentView> {
        ShowFacecaptureErrorDialogCommand() {
            super("showFacecaptureErrorDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.startCapture();
        }
    }


    /**
     * The boolean goes unchanged to showExitDialog under the "dialog" tag.
     */
    public class ShowFlagDialogCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean flag;

        ShowFlagDialogCommand(boolean z) {
            super("dialog", ProgressStrategy.class);
            this.flag = z;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showExitDialog(this.flag);
        }
    }


    /**
     * The string goes to showDocumentLink.
     */
    public class ShowFullScreenQrCodeCommand
            extends ViewCommand<PendingDocumentView> {
        public final String qrContent;

        ShowFullScreenQrCodeCommand(String str) {
            // Skip strategy: with no view attached the string is dropped and never replayed.
            super("showFullScreenQRCode", SkipStrategy.class);
            this.qrContent = str;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentLink(this.qrContent);
        }
    }


    /**
     * Visibility, an int and a text go, in that order, to showVerificationState.
     */
    public class ShowHidActionButtonCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean visible;
        public final int buttonResId;
        public final String text;

        ShowHidActionButtonCommand(boolean z, int i, String str) {
            // AddToEndSingle: only the latest triple is replayed.
            super("showHidActionButton", AddToEndSingleStrategy.class);
            this.visible = z;
            this.buttonResId = i;
            this.text = str;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showVerificationState(this.visible, this.buttonResId, this.text);
        }
    }


    /**
     * The single flag goes to setSubmitEnabled. Example: calling false and then true leaves only
     * the true command queued, so a re-attached view gets exactly one call, with true.
     */
    public class ShowHidBottomSheetCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean visible;

        ShowHidBottomSheetCommand(boolean z) {
            super("showHidBottomSheet", AddToEndSingleStrategy.class);
            this.visible = z;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.setSubmitEnabled(this.visible);
        }
    }


    /**
     * Two int resource ids and a close callback go, in that order, to showInformation.
     */
    public class ShowInformationCommand
            extends ViewCommand<PendingDocumentView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> onClose;

        ShowInformationCommand(int titleResId, int messageResId, Function0<Unit> onClose) {
            // One-shot: while detached, the callback is held until the first view gets the dialog.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.onClose = onClose;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showInformation(this.titleResId, this.messageResId, this.onClose);
        }
    }


    /**
     * Wraps an InteractionCommand for showInteraction under the "dialog" tag.
     */
    public class ShowInteractionDialogCommand
            extends ViewCommand<PendingDocumentView> {
        public final InteractionCommand command;

        ShowInteractionDialogCommand(InteractionCommand cmd) {
            super("dialog", ProgressStrategy.class);
            this.command = cmd;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showInteraction(this.command);
        }
    }


    /**
     * Five permission flags reach setActionsEnabled in the order edit, delete, share, copy, move.
     * The field order, constructor order and apply order all follow that sequence.
     */
    public class ShowMoreClickedCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean editEnabled;
        public final boolean deleteEnabled;
        public final boolean shareEnabled;
        public final boolean copyEnabled;
        public final boolean moveEnabled;

        ShowMoreClickedCommand(boolean editEnabled, boolean deleteEnabled, boolean shareEnabled, boolean copyEnabled, boolean moveEnabled) {
            // One-shot: the flags are applied once and are not restored on a later re-attach after
            // delivery.
            super("onMoreClicked", OneExecutionStateStrategy.class);
            this.editEnabled = editEnabled;
            this.deleteEnabled = deleteEnabled;
            this.shareEnabled = shareEnabled;
            this.copyEnabled = copyEnabled;
            this.moveEnabled = moveEnabled;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.setActionsEnabled(this.editEnabled, this.deleteEnabled, this.shareEnabled, this.copyEnabled, this.moveEnabled);
        }
    }


    /**
     * Replays showNextStep once.
     */
    public class ShowNfcTutorialCommand
            extends ViewCommand<PendingDocumentView> {
        ShowNfcTutorialCommand() {
            super("showNfcTutorial", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showNextStep();
        }
    }


    /**
     * Replays showRetry once.
     */
    public class ShowNoCardsCommand
            extends ViewCommand<PendingDocumentView> {
        ShowNoCardsCommand() {
            super("showNoCards", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showRetry();
        }
    }


    /**
     * Replays showAlertOnActionAppIsInOffline once.
     */
    public class ShowOfflineAlertCommand
            extends ViewCommand<PendingDocumentView> {
        ShowOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }


    /**
     * Replays finishCapture. Because it is one-shot, a finish issued while detached runs on the
     * next attached view.
     */
    public class ShowOwnershipErrorDialogCommand
            extends ViewCommand<PendingDocumentView> {
        ShowOwnershipErrorDialogCommand() {
            super("showOwnershipErrorDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.finishCapture();
        }
    }


    /**
     * The field named status holds an IdentityDocument, which apply passes to showError.
     */
    public class ShowOwnershipNoInternetCommand
            extends ViewCommand<PendingDocumentView> {
        public final IdentityDocument status;

        ShowOwnershipNoInternetCommand(IdentityDocument status) {
            super("showOwnershipNoInternet", OneExecutionStateStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showError(this.status);
        }
    }


    /**
     * Status, message and visibility go unchanged to showPendingDocumentStatus.
     */
    public class ShowPendingDocumentStatusCommand
            extends ViewCommand<PendingDocumentView> {
        public final PendingDocumentStatus status;
        public final String message;
        public final boolean visible;

        ShowPendingDocumentStatusCommand(PendingDocumentStatus status, String message, boolean z) {
            // AddToEndSingle: a sequence of status updates collapses to the last one for any view
            // that attaches later.
            super("showPendingDocumentStatus", AddToEndSingleStrategy.class);
            this.status = status;
            this.message = message;
            this.visible = z;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showPendingDocumentStatus(this.status, this.message, this.visible);
        }
    }


    /**
     * Replays hideProgressIndicator. The "progress" tag is shared with ToggleProgressCommand and
     * ShowProgressMessageCommand, all handled by ProgressStrategy.
     */
    public class ShowProgressCommand
            extends ViewCommand<PendingDocumentView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.hideProgressIndicator();
        }
    }


    /**
     * Text and an int duration go to showSnackbar.
     */
    public class ShowSnackCommand
            extends ViewCommand<PendingDocumentView> {
        public final String text;
        public final int duration;

        ShowSnackCommand(String str, int i) {
            // AddToEndSingle: the newest snack replaces a queued older one, and it is replayed on
            // every re-attach while it stays queued.
            super("showSnack", AddToEndSingleStrategy.class);
            this.text = str;
            this.duration = i;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showSnackbar(this.text, this.duration);
        }
    }


    /**
     * The text goes to showErrorDialog under the "dialog" tag.
     */
    public class ShowTextDialogCommand
            extends ViewCommand<PendingDocumentView> {
        public final String text;

        ShowTextDialogCommand(String str) {
            super("dialog", ProgressStrategy.class);
            this.text = str;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showErrorDialog(this.text);
        }
    }


    /**
     * Holds everything showThrowableError needs.
     */
    public class ShowThrowableErrorCommand
            extends ViewCommand<PendingDocumentView> {
        public final Throwable error;
        public final boolean cancelable;
        /**
         * showRetry is a boxed Boolean, and messageResId is a boxed Integer, so null can be stored
         * and passed on. This command never substitutes a default for null.
         */
        public final Boolean showRetry;
        public final Function0<Unit> onRetry;
        public final Integer messageResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowThrowableErrorCommand(
                Throwable th,
                boolean z,
                Boolean showRetry,
                Function0<Unit> onRetry,
                Integer messageResId,
                Function0<Unit> onCancel,
                Function0<Unit> onDismiss,
                ErrorMessage message) {
            // The "showError" one-shot tag is the same one ShowExceptionCommand uses.
            super("showError", OneExecutionStateStrategy.class);
            this.error = th;
            this.cancelable = z;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.messageResId = messageResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showThrowableError(this.error, this.cancelable, this.showRetry,
                    this.onRetry, this.messageResId, this.onCancel, this.onDismiss, this.message);
        }
    }


    /**
     * The field named dialog holds a DocumentImage, which apply hands to showDocumentType under
     * the "dialog" tag.
     */
    public class ShowTypedDialogCommand
            extends ViewCommand<PendingDocumentView> {
        public final DocumentImage dialog;

        ShowTypedDialogCommand(DocumentImage dialog) {
            super("dialog", ProgressStrategy.class);
            this.dialog = dialog;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentType(this.dialog);
        }
    }


    /**
     * Replays showAlertOnActionAppUpdateRequired once.
     */
    public class ShowUpdateRequiredAlertCommand
            extends ViewCommand<PendingDocumentView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }


    /**
     * The status goes to showVerifiedStatus, and the latest one is kept for replay.
     */
    public class ShowVerifiedStatusCommand
            extends ViewCommand<PendingDocumentView> {
        public final DocVerifiedStatus status;

        ShowVerifiedStatusCommand(DocVerifiedStatus status) {
            super("showVerifiedStatus", AddToEndSingleStrategy.class);
            this.status = status;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showVerifiedStatus(this.status);
        }
    }


    /**
     * The boolean is passed to setProgressVisible, and only the newest value is replayed.
     */
    public class ShowVerifiedTextCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean verified;

        ShowVerifiedTextCommand(boolean z) {
            super("showVerifiedText", AddToEndSingleStrategy.class);
            this.verified = z;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.setProgressVisible(this.verified);
        }
    }


    /**
     * The int goes to showDocumentCount, and only the newest value is kept.
     */
    public class SetHidBluetoothStateCommand
            extends ViewCommand<PendingDocumentView> {
        public final int state;

        SetHidBluetoothStateCommand(int i) {
            super("setHidBluetoothState", AddToEndSingleStrategy.class);
            this.state = i;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentCount(this.state);
        }
    }


    /**
     * The int becomes the argument of showProgress(int); the latest value is kept.
     */
    public class SetHidMessageCommand
            extends ViewCommand<PendingDocumentView> {
        public final int messageResId;

        SetHidMessageCommand(int i) {
            super("setHidMessage", AddToEndSingleStrategy.class);
            this.messageResId = i;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showProgress(this.messageResId);
        }
    }


    /**
     * A step index and a flag go to setStepState.
     */
    public class SetHidNfcStateCommand
            extends ViewCommand<PendingDocumentView> {
        public final int state;
        public final boolean enabled;

        SetHidNfcStateCommand(int i, boolean z) {
            // AddToEndSingle removes by class, not by step index. setStepState(1, true) followed
            // by setStepState(2, false) leaves only the second command, so a re-attached view is
            // told about step 2 alone.
            super("setHidNfcState", AddToEndSingleStrategy.class);
            this.state = i;
            this.enabled = z;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.setStepState(this.state, this.enabled);
        }
    }


    /**
     * Replays showCamera.
     */
    public class ShowCameraCommand
            extends ViewCommand<PendingDocumentView> {
        ShowCameraCommand() {
            // AddToEndSingleStrategy matches queued commands by class, so this tag string does not
            // link it to any other command.
            super("showPermissionsRequired", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showCamera();
        }
    }


    /**
     * Replays showProgressIndicator under the "progress" tag and ProgressStrategy.
     */
    public class ToggleProgressCommand
            extends ViewCommand<PendingDocumentView> {
        ToggleProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showProgressIndicator();
        }
    }


    /**
     * The String array goes to showPermissions.
     */
    public class ShowPermissionsCommand
            extends ViewCommand<PendingDocumentView> {
        public final String[] permissions;

        ShowPermissionsCommand(String[] strArr) {
            super("requestPermissions", AddToEndSingleStrategy.class);
            // The array reference is kept, not copied, so later writes to it by the caller change
            // what a replay sends. AddToEndSingle keeps only the latest array.
            this.permissions = strArr;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showPermissions(this.permissions);
        }
    }


    /**
     * Replays navigateBackOrFinish. Being one-shot, a request made while detached fires once on
     * the next attach.
     */
    public class HideCurrentAlertCommand
            extends ViewCommand<PendingDocumentView> {
        HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.navigateBackOrFinish();
        }
    }


    /**
     * A Document and a string go to showDocumentTitle; the newest pair is kept.
     */
    public class RefreshNotesCommand
            extends ViewCommand<PendingDocumentView> {
        public final Document document;
        public final String notes;

        RefreshNotesCommand(Document doc, String str) {
            super("refreshNotes", AddToEndSingleStrategy.class);
            this.document = doc;
            this.notes = str;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDocumentTitle(this.document, this.notes);
        }
    }


    /**
     * Bundles an int code with optional boxed values and callbacks for showCodeError.
     */
    public class ShowErrorDialogCommand
            extends ViewCommand<PendingDocumentView> {
        public final int code;
        public final Integer messageResId;
        public final boolean cancelable;
        public final Boolean showRetry;
        public final Function0<Unit> onRetry;
        public final Integer titleResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        /**
         * There are nine positional parameters, with messageResId second and titleResId sixth.
         * apply repeats this order exactly, so reordering either side would shift values between
         * slots.
         */
        ShowErrorDialogCommand(
                int code,
                Integer messageResId,
                boolean z,
                Boolean showRetry,
                Function0<Unit> onRetry,
                Integer titleResId,
                Function0<Unit> onCancel,
                Function0<Unit> onDismiss,
                ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.messageResId = messageResId;
            this.cancelable = z;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.titleResId = titleResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showCodeError(this.code,
                    this.messageResId, this.cancelable, this.showRetry,
                    this.onRetry, this.titleResId, this.onCancel,
                    this.onDismiss, this.message);
        }
    }


    /**
     * Holds the title and text strings plus the shared error options for showStringError.
     */
    public class ShowStringErrorDialogCommand
            extends ViewCommand<PendingDocumentView> {
        public final String title;
        public final String text;
        public final boolean cancelable;
        public final Boolean showRetry;
        public final Function0<Unit> onRetry;
        public final Integer messageResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;

        ShowStringErrorDialogCommand(
                String str, String str2, boolean z,
                Boolean showRetry, Function0<Unit> onRetry,
                Integer messageResId, Function0<Unit> onCancel,
                Function0<Unit> onDismiss, ErrorMessage message) {
            // This one-shot command uses the shared "showError" tag.
            super("showError", OneExecutionStateStrategy.class);
            this.title = str;
            this.text = str2;
            this.cancelable = z;
            this.showRetry = showRetry;
            this.onRetry = onRetry;
            this.messageResId = messageResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showStringError(this.title, this.text, this.cancelable,
                    this.showRetry, this.onRetry, this.messageResId,
                    this.onCancel, this.onDismiss, this.message);
        }
    }


    /**
     * Replays showSuccess. Its tag string is "showDocumentNotVerified"; under a one-shot strategy
     * the tag has no effect on delivery.
     */
    public class ShowSuccessCommand
            extends ViewCommand<PendingDocumentView> {
        ShowSuccessCommand() {
            super("showDocumentNotVerified", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showSuccess();
        }
    }


    /**
     * Sets the pattern used by every interface method below. Build the command, let its strategy
     * record it, return if no view is attached, call the method directly on each view, and then
     * let the strategy finish.
     */
    @Override
    public void showInteraction(InteractionCommand interactionCommand) {
        ViewCommand showInteractionDialogCommand = new ShowInteractionDialogCommand(interactionCommand);
        // The strategy must see the command before any view does. Otherwise a view attaching later
        // would have nothing to replay.
        this.viewCommands.beforeApply(showInteractionDialogCommand);
        // Returning here skips afterApply. That is how a one-shot command stays queued for the
        // next view, while a Skip command is simply lost.
        if (hasNotView()) {
            return;
        }
        // Every attached view gets the same argument objects; none are copied.
        for (PendingDocumentView showInteraction : this.views) {
            showInteraction.showInteraction(interactionCommand);
        }
        // For one-shot commands, afterApply removes the command now that it has been delivered.
        // For AddToEndSingle, the command stays queued.
        this.viewCommands.afterApply(showInteractionDialogCommand);
    }


    /**
     * Records a ShowHidActionButtonCommand and then forwards the three arguments. The latest call
     * survives in the queue for views that attach later.
     */
    @Override
    public void showVerificationState(boolean z, int i, String str) {
        ViewCommand showHidActionButtonCommand = new ShowHidActionButtonCommand(z, i, str);
        this.viewCommands.beforeApply(showHidActionButtonCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showVerificationState : this.views) {
            showVerificationState.showVerificationState(z, i, str);
        }
        this.viewCommands.afterApply(showHidActionButtonCommand);
    }


    /**
     * Records a ShowTextDialogCommand, whose ProgressStrategy decides how it is kept, and then
     * shows the error text on each view.
     */
    @Override
    public void showErrorDialog(String str) {
        ShowTextDialogCommand showTextDialogCommand = new ShowTextDialogCommand(str);
        this.viewCommands.beforeApply(showTextDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showErrorDialog : this.views) {
            showErrorDialog.showErrorDialog(str);
        }
        this.viewCommands.afterApply(showTextDialogCommand);
    }


    /**
     * Wraps the five flags in a one-shot ShowMoreClickedCommand. If no view is attached, the flags
     * wait and are applied once when one appears.
     */
    @Override
    public void setActionsEnabled(boolean editEnabled, boolean deleteEnabled, boolean shareEnabled, boolean copyEnabled, boolean moveEnabled) {
        ViewCommand showMoreClickedCommand = new ShowMoreClickedCommand(editEnabled, deleteEnabled, shareEnabled, copyEnabled, moveEnabled);
        this.viewCommands.beforeApply(showMoreClickedCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView actionsEnabled : this.views) {
            actionsEnabled.setActionsEnabled(editEnabled, deleteEnabled, shareEnabled, copyEnabled, moveEnabled);
        }
        this.viewCommands.afterApply(showMoreClickedCommand);
    }


    /**
     * Routes the int through a one-shot ShowDocumentActionsDialogCommand to showStepIndex.
     */
    @Override
    public void showStepIndex(int i) {
        ViewCommand showDocumentActionsDialogCommand = new ShowDocumentActionsDialogCommand(i);
        this.viewCommands.beforeApply(showDocumentActionsDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showStepIndex : this.views) {
            showStepIndex.showStepIndex(i);
        }
        this.viewCommands.afterApply(showDocumentActionsDialogCommand);
    }


    /**
     * Queues a one-shot ShowOfflineAlertCommand, so the offline alert is shown once, either now or
     * on the next attach.
     */
    @Override
    public void showAlertOnActionAppIsInOffline() {
        ViewCommand showOfflineAlertCommand = new ShowOfflineAlertCommand();
        this.viewCommands.beforeApply(showOfflineAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showAlertOnActionAppIsInOffline : this.views) {
            showAlertOnActionAppIsInOffline.showAlertOnActionAppIsInOffline();
        }
        this.viewCommands.afterApply(showOfflineAlertCommand);
    }


    /**
     * Records a ShowEmptyDialogCommand under the "dialog" tag and calls showConfirmDialog on each
     * view.
     */
    @Override
    public void showConfirmDialog() {
        ViewCommand showEmptyDialogCommand = new ShowEmptyDialogCommand();
        this.viewCommands.beforeApply(showEmptyDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showConfirmDialog : this.views) {
            showConfirmDialog.showConfirmDialog();
        }
        this.viewCommands.afterApply(showEmptyDialogCommand);
    }


    /**
     * Uses a one-shot ShowClickToCopyHintCommand to deliver showLoading.
     */
    @Override
    public void showLoading() {
        ViewCommand showClickToCopyHintCommand = new ShowClickToCopyHintCommand();
        this.viewCommands.beforeApply(showClickToCopyHintCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showLoading : this.views) {
            showLoading.showLoading();
        }
        this.viewCommands.afterApply(showClickToCopyHintCommand);
    }


    /**
     * The callback travels inside a one-shot ShowDedupedAlertWithActionCommand, so it is kept only
     * until one view receives it.
     */
    @Override
    public void showPendingAction(Function0<Unit> function0) {
        ViewCommand showDedupedAlertWithActionCommand = new ShowDedupedAlertWithActionCommand(function0);
        this.viewCommands.beforeApply(showDedupedAlertWithActionCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showPendingAction : this.views) {
            showPendingAction.showPendingAction(function0);
        }
        this.viewCommands.afterApply(showDedupedAlertWithActionCommand);
    }


    /**
     * Records an EnableEditPhotosModeCommand, which replaces any earlier one in the queue, then
     * forwards the document and the three flags in their original order.
     */
    @Override
    public void showDocumentPreview(Document document, boolean z, boolean z2, boolean z3) {
        ViewCommand enableEditPhotosModeCommand = new EnableEditPhotosModeCommand(document, z, z2, z3);
        this.viewCommands.beforeApply(enableEditPhotosModeCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentPreview : this.views) {
            showDocumentPreview.showDocumentPreview(document, z, z2, z3);
        }
        this.viewCommands.afterApply(enableEditPhotosModeCommand);
    }


    /**
     * Packs all nine arguments into a ShowStringErrorDialogCommand. The one-shot strategy means
     * the error is seen once, now or on the next attach.
     */
    @Override
    public void showStringError(String str, String str2, boolean z,
                                Boolean bool, Function0<Unit> function0,
                                Integer num, Function0<Unit> function02,
                                Function0<Unit> function03, ErrorMessage errorMessage) {
        ViewCommand showStringErrorDialogCommand = new ShowStringErrorDialogCommand(str, str2, z,
                bool, function0, num, function02, function03, errorMessage);
        this.viewCommands.beforeApply(showStringErrorDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showStringError : this.views) {
            showStringError.showStringError(str, str2, z, bool, function0, num, function02, function03, errorMessage);
        }
        this.viewCommands.afterApply(showStringErrorDialogCommand);
    }


    /**
     * Records a CreateFileCommand, so the newest two strings are what later views are given.
     */
    @Override
    public void showTitle(String str, String str2) {
        ViewCommand createFileCommand = new CreateFileCommand(str, str2);
        this.viewCommands.beforeApply(createFileCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showTitle : this.views) {
            showTitle.showTitle(str, str2);
        }
        this.viewCommands.afterApply(createFileCommand);
    }


    /**
     * Uses a one-shot RetakeDocumentCommand to deliver the capture target and command once.
     */
    @Override
    public void showCommand(app.capture2.Document retakeTarget, InteractionCommand interactionCommand) {
        ViewCommand retakeDocumentCommand = new RetakeDocumentCommand(retakeTarget, interactionCommand);
        this.viewCommands.beforeApply(retakeDocumentCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showCommand : this.views) {
            showCommand.showCommand(retakeTarget, interactionCommand);
        }
        this.viewCommands.afterApply(retakeDocumentCommand);
    }


    /**
     * A one-shot HideAbortDocProcessingDialogCommand carries the hide.
     */
    @Override
    public void hideDocumentOptions() {
        ViewCommand hideAbortDocProcessingDialogCommand = new HideAbortDocProcessingDialogCommand();
        this.viewCommands.beforeApply(hideAbortDocProcessingDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView hideDocumentOptions : this.views) {
            hideDocumentOptions.hideDocumentOptions();
        }
        this.viewCommands.afterApply(hideAbortDocProcessingDialogCommand);
    }


    /**
     * Records a ShowPendingDocumentStatusCommand that replaces any older status in the queue.
     */
    @Override
    public void showPendingDocumentStatus(PendingDocumentStatus pendingDocumentStatus, String str, boolean z) {
        ViewCommand showPendingDocumentStatusCommand = new ShowPendingDocumentStatusCommand(pendingDocumentStatus, str, z);
        this.viewCommands.beforeApply(showPendingDocumentStatusCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showPendingDocumentStatus : this.views) {
            showPendingDocumentStatus.showPendingDocumentStatus(pendingDocumentStatus, str, z);
        }
        this.viewCommands.afterApply(showPendingDocumentStatusCommand);
    }


    /**
     * A one-shot ShowBluetoothTutorialCommand carries showSaveSuccess.
     */
    @Override
    public void showSaveSuccess() {
        ViewCommand showBluetoothTutorialCommand = new ShowBluetoothTutorialCommand();
        this.viewCommands.beforeApply(showBluetoothTutorialCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showSaveSuccess : this.views) {
            showSaveSuccess.showSaveSuccess();
        }
        this.viewCommands.afterApply(showBluetoothTutorialCommand);
    }


    /**
     * Records a ShowVerifiedTextCommand, so the last flag passed here is the one replayed.
     */
    @Override
    public void setProgressVisible(boolean z) {
        ViewCommand showVerifiedTextCommand = new ShowVerifiedTextCommand(z);
        this.viewCommands.beforeApply(showVerifiedTextCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView progressVisible : this.views) {
            progressVisible.setProgressVisible(z);
        }
        this.viewCommands.afterApply(showVerifiedTextCommand);
    }


    /**
     * Records a ShowHidBottomSheetCommand, which supersedes any earlier flag.
     */
    @Override
    public void setSubmitEnabled(boolean z) {
        ViewCommand showHidBottomSheetCommand = new ShowHidBottomSheetCommand(z);
        this.viewCommands.beforeApply(showHidBottomSheetCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView submitEnabled : this.views) {
            submitEnabled.setSubmitEnabled(z);
        }
        this.viewCommands.afterApply(showHidBottomSheetCommand);
    }


    /**
     * Records a ShowTypedDialogCommand under the "dialog" tag.
     */
    @Override
    public void showDocumentType(DocumentImage documentImage) {
        ViewCommand showTypedDialogCommand = new ShowTypedDialogCommand(documentImage);
        this.viewCommands.beforeApply(showTypedDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentType : this.views) {
            showDocumentType.showDocumentType(documentImage);
        }
        this.viewCommands.afterApply(showTypedDialogCommand);
    }


    /**
     * Records a ShowCameraCommand. Its queue position relative to CloseDocumentImmediatelyCommand
     * decides whether a replay ends with the camera shown.
     */
    @Override
    public void showCamera() {
        ViewCommand showCameraCommand = new ShowCameraCommand();
        this.viewCommands.beforeApply(showCameraCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showCamera : this.views) {
            showCamera.showCamera();
        }
        this.viewCommands.afterApply(showCameraCommand);
    }


    /**
     * Records a CloseDocumentImmediatelyCommand and moves it after any queued ShowCameraCommand.
     */
    @Override
    public void hideCamera() {
        ViewCommand closeDocumentImmediatelyCommand = new CloseDocumentImmediatelyCommand();
        this.viewCommands.beforeApply(closeDocumentImmediatelyCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView hideCamera : this.views) {
            hideCamera.hideCamera();
        }
        this.viewCommands.afterApply(closeDocumentImmediatelyCommand);
    }


    /**
     * Records a SetHidNfcStateCommand. Only the newest step and flag pair is kept, regardless of
     * step index.
     */
    @Override
    public void setStepState(int i, boolean z) {
        ViewCommand setHidNfcStateCommand = new SetHidNfcStateCommand(i, z);
        this.viewCommands.beforeApply(setHidNfcStateCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView stepState : this.views) {
            stepState.setStepState(i, z);
        }
        this.viewCommands.afterApply(setHidNfcStateCommand);
    }


    /**
     * Wraps the arguments in a Skip command, so with no view attached the call has no lasting
     * effect.
     */
    @Override
    public void showImages(List<? extends Uri> list, boolean z, AnalyticsState analyticsState) {
        ViewCommand showDocumentFullScreenMainPhotoCommand = new ShowDocumentFullScreenMainPhotoCommand(list, z, analyticsState);
        this.viewCommands.beforeApply(showDocumentFullScreenMainPhotoCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showImages : this.views) {
            showImages.showImages(list, z, analyticsState);
        }
        this.viewCommands.afterApply(showDocumentFullScreenMainPhotoCommand);
    }


    /**
     * Records a RefreshNotesCommand; only the latest document and string pair is replayed.
     */
    @Override
    public void showDocumentTitle(Document document, String str) {
        ViewCommand refreshNotesCommand = new RefreshNotesCommand(document, str);
        this.viewCommands.beforeApply(refreshNotesCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentTitle : this.views) {
            showDocumentTitle.showDocumentTitle(document, str);
        }
        this.viewCommands.afterApply(refreshNotesCommand);
    }


    /**
     * Delivers showRetry through a one-shot ShowNoCardsCommand.
     */
    @Override
    public void showRetry() {
        ViewCommand showNoCardsCommand = new ShowNoCardsCommand();
        this.viewCommands.beforeApply(showNoCardsCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showRetry : this.views) {
            showRetry.showRetry();
        }
        this.viewCommands.afterApply(showNoCardsCommand);
    }


    /**
     * Each call adds its own one-shot ShowContinuousEventsCommand, so no message sent while
     * detached is lost or merged.
     */
    @Override
    public void showMessage(String str) {
        ViewCommand showContinuousEventsCommand = new ShowContinuousEventsCommand(str);
        this.viewCommands.beforeApply(showContinuousEventsCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showMessage : this.views) {
            showMessage.showMessage(str);
        }
        this.viewCommands.afterApply(showContinuousEventsCommand);
    }


    /**
     * Delivers the alert through a one-shot ShowDedupedAlertCommand, independent of any queued
     * command with the same tag.
     */
    @Override
    public void showAlertOnActionAppDeduped() {
        ViewCommand showDedupedAlertCommand = new ShowDedupedAlertCommand();
        this.viewCommands.beforeApply(showDedupedAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDedupedAlert : this.views) {
            showDedupedAlert.showAlertOnActionAppDeduped();
        }
        this.viewCommands.afterApply(showDedupedAlertCommand);
    }


    /**
     * Records a ShowActionDialogCommand under the "dialog" tag with the caller's callback.
     */
    @Override
    public void showDialogAction(Function0<Unit> function0) {
        ViewCommand showActionDialogCommand = new ShowActionDialogCommand(function0);
        this.viewCommands.beforeApply(showActionDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDialogAction : this.views) {
            showDialogAction.showDialogAction(function0);
        }
        this.viewCommands.afterApply(showActionDialogCommand);
    }


    /**
     * Records a PlayPhotoAnimationCommand under the "animation" tag.
     */
    @Override
    public void animateDocument(Document document) {
        ViewCommand playPhotoAnimationCommand = new PlayPhotoAnimationCommand(document);
        this.viewCommands.beforeApply(playPhotoAnimationCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView animateDocument : this.views) {
            animateDocument.animateDocument(document);
        }
        this.viewCommands.afterApply(playPhotoAnimationCommand);
    }


    /**
     * Packs the code, resource ids, flags and callbacks into a one-shot ShowErrorDialogCommand, in
     * the same order showCodeError takes them.
     */
    @Override
    public void showCodeError(int i, Integer num, boolean z,
                              Boolean bool, Function0<Unit> function0,
                              Integer num2, Function0<Unit> function02,
                              Function0<Unit> function03, ErrorMessage errorMessage) {
        ViewCommand showErrorDialogCommand = new ShowErrorDialogCommand(i, num,
                z, bool, function0, num2, function02, function03, errorMessage);
        this.viewCommands.beforeApply(showErrorDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showCodeError : this.views) {
            showCodeError.showCodeError(i, num, z, bool, function0, num2, function02, function03, errorMessage);
        }
        this.viewCommands.afterApply(showErrorDialogCommand);
    }


    /**
     * Records a ShowDownloadCompletedCommand, which replaces any older instance and moves to the
     * end of the queue.
     */
    @Override
    public void showEmpty() {
        ViewCommand showDownloadCompletedCommand = new ShowDownloadCompletedCommand();
        this.viewCommands.beforeApply(showDownloadCompletedCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showEmpty : this.views) {
            showEmpty.showEmpty();
        }
        this.viewCommands.afterApply(showDownloadCompletedCommand);
    }


    /**
     * Records a ShowDocumentMainPhotoCommand, placing it at the end of the queue.
     */
    @Override
    public void showContent() {
        ViewCommand showDocumentMainPhotoCommand = new ShowDocumentMainPhotoCommand();
        this.viewCommands.beforeApply(showDocumentMainPhotoCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentMainPhoto : this.views) {
            showDocumentMainPhoto.showContent();
        }
        this.viewCommands.afterApply(showDocumentMainPhotoCommand);
    }


    /**
     * Records a ShowDocumentDeletedCommand, so only the latest document is replayed to later
     * views.
     */
    @Override
    public void showDocumentResult(Document document) {
        ViewCommand showDocumentDeletedCommand = new ShowDocumentDeletedCommand(document);
        this.viewCommands.beforeApply(showDocumentDeletedCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentResult : this.views) {
            showDocumentResult.showDocumentResult(document);
        }
        this.viewCommands.afterApply(showDocumentDeletedCommand);
    }


    /**
     * A one-shot ShowDeactivatedAlertCommand carries hideProgress.
     */
    @Override
    public void hideProgress() {
        ViewCommand showDeactivatedAlertCommand = new ShowDeactivatedAlertCommand();
        this.viewCommands.beforeApply(showDeactivatedAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView hideProgress : this.views) {
            hideProgress.hideProgress();
        }
        this.viewCommands.afterApply(showDeactivatedAlertCommand);
    }


    /**
     * Records a ShowVerifiedStatusCommand, keeping only the newest status.
     */
    @Override
    public void showVerifiedStatus(DocVerifiedStatus docVerifiedStatus) {
        ViewCommand showVerifiedStatusCommand = new ShowVerifiedStatusCommand(docVerifiedStatus);
        this.viewCommands.beforeApply(showVerifiedStatusCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showVerifiedStatus : this.views) {
            showVerifiedStatus.showVerifiedStatus(docVerifiedStatus);
        }
        this.viewCommands.afterApply(showVerifiedStatusCommand);
    }


    /**
     * A Skip command carries the string, so it is delivered only to views attached now.
     */
    @Override
    public void showDocumentLink(String str) {
        ViewCommand showFullScreenQrCodeCommand = new ShowFullScreenQrCodeCommand(str);
        this.viewCommands.beforeApply(showFullScreenQrCodeCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentLink : this.views) {
            showDocumentLink.showDocumentLink(str);
        }
        this.viewCommands.afterApply(showFullScreenQrCodeCommand);
    }


    /**
     * Records a ShowProgressCommand under the "progress" tag.
     */
    @Override
    public void hideProgressIndicator() {
        ViewCommand showProgressCommand = new ShowProgressCommand();
        this.viewCommands.beforeApply(showProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showLoadingProgress : this.views) {
            showLoadingProgress.hideProgressIndicator();
        }
        this.viewCommands.afterApply(showProgressCommand);
    }


    /**
     * Records a SetHidMessageCommand, so the last int sent is what a re-attached view receives.
     */
    @Override
    public void showProgress(int i) {
        ViewCommand setHidMessageCommand = new SetHidMessageCommand(i);
        this.viewCommands.beforeApply(setHidMessageCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showProgress : this.views) {
            showProgress.showProgress(i);
        }
        this.viewCommands.afterApply(setHidMessageCommand);
    }


    /**
     * A one-shot ShowNfcTutorialCommand carries showNextStep.
     */
    @Override
    public void showNextStep() {
        ViewCommand showNfcTutorialCommand = new ShowNfcTutorialCommand();
        this.viewCommands.beforeApply(showNfcTutorialCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showNextStep : this.views) {
            showNextStep.showNextStep();
        }
        this.viewCommands.afterApply(showNfcTutorialCommand);
    }


    /**
     * A one-shot ShowOwnershipErrorDialogCommand carries finishCapture.
     */
    @Override
    public void finishCapture() {
        ViewCommand showOwnershipErrorDialogCommand = new ShowOwnershipErrorDialogCommand();
        this.viewCommands.beforeApply(showOwnershipErrorDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView finishCapture : this.views) {
            finishCapture.finishCapture();
        }
        this.viewCommands.afterApply(showOwnershipErrorDialogCommand);
    }


    /**
     * Records a ToggleProgressCommand under the "progress" tag.
     */
    @Override
    public void showProgressIndicator() {
        ViewCommand toggleProgressCommand = new ToggleProgressCommand();
        this.viewCommands.beforeApply(toggleProgressCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView hideLoadingProgress : this.views) {
            hideLoadingProgress.showProgressIndicator();
        }
        this.viewCommands.afterApply(toggleProgressCommand);
    }


    /**
     * The side is wrapped in a Skip command, so the call has an effect only while a view is
     * attached.
     */
    @Override
    public void showSide(DocumentSide documentSide) {
        ViewCommand addCustomPhotoCommand = new AddCustomPhotoCommand(documentSide);
        this.viewCommands.beforeApply(addCustomPhotoCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showSide : this.views) {
            showSide.showSide(documentSide);
        }
        this.viewCommands.afterApply(addCustomPhotoCommand);
    }


    /**
     * Records a SetHidBluetoothStateCommand, keeping only the latest count.
     */
    @Override
    public void showDocumentCount(int i) {
        ViewCommand setHidBluetoothStateCommand = new SetHidBluetoothStateCommand(i);
        this.viewCommands.beforeApply(setHidBluetoothStateCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentCount : this.views) {
            showDocumentCount.showDocumentCount(i);
        }
        this.viewCommands.afterApply(setHidBluetoothStateCommand);
    }


    /**
     * A one-shot ShowInformationCommand carries both resource ids and the close callback.
     */
    @Override
    public void showInformation(int i, int i2, Function0<Unit> function0) {
        ViewCommand showInformationCommand = new ShowInformationCommand(i, i2, function0);
        this.viewCommands.beforeApply(showInformationCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showInformation : this.views) {
            showInformation.showInformation(i, i2, function0);
        }
        this.viewCommands.afterApply(showInformationCommand);
    }


    /**
     * A one-shot ShowFacecaptureErrorDialogCommand carries startCapture.
     */
    @Override
    public void startCapture() {
        ViewCommand showFacecaptureErrorDialogCommand = new ShowFacecaptureErrorDialogCommand();
        this.viewCommands.beforeApply(showFacecaptureErrorDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView startCapture : this.views) {
            startCapture.startCapture();
        }
        this.viewCommands.afterApply(showFacecaptureErrorDialogCommand);
    }


    /**
     * A one-shot ShowExceptionCommand carries the Throwable, so it is kept referenced until
     * delivered.
     */
    @Override
    public void showException(Throwable th) {
        ViewCommand showExceptionCommand = new ShowExceptionCommand(th);
        this.viewCommands.beforeApply(showExceptionCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showException : this.views) {
            showException.showException(th);
        }
        this.viewCommands.afterApply(showExceptionCommand);
    }


    /**
     * A one-shot AskLocationPermissionCommand carries showDocumentDetails.
     */
    @Override
    public void showDocumentDetails() {
        ViewCommand askLocationPermissionCommand = new AskLocationPermissionCommand();
        this.viewCommands.beforeApply(askLocationPermissionCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentDetails : this.views) {
            showDocumentDetails.showDocumentDetails();
        }
        this.viewCommands.afterApply(askLocationPermissionCommand);
    }


    /**
     * Records a PlayDocumentAnimationCommand under the "animation" tag.
     */
    @Override
    public void animateDocumentRemoval(Document document) {
        ViewCommand playDocumentAnimationCommand = new PlayDocumentAnimationCommand(document);
        this.viewCommands.beforeApply(playDocumentAnimationCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView animateDocumentRemoval : this.views) {
            animateDocumentRemoval.animateDocumentRemoval(document);
        }
        this.viewCommands.afterApply(playDocumentAnimationCommand);
    }


    /**
     * The one-shot OpenAbortDocProcessingDialogCommand holds the pending document and listener
     * until the first delivery.
     */
    @Override
    public void showPendingDocument(PendingDocument pendingDocument, PendingDocumentListener pendingDocumentListener) {
        ViewCommand openAbortDocProcessingDialogCommand = new OpenAbortDocProcessingDialogCommand(pendingDocument, pendingDocumentListener);
        this.viewCommands.beforeApply(openAbortDocProcessingDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showPendingDocument : this.views) {
            showPendingDocument.showPendingDocument(pendingDocument, pendingDocumentListener);
        }
        this.viewCommands.afterApply(openAbortDocProcessingDialogCommand);
    }


    /**
     * A one-shot ShowUpdateRequiredAlertCommand carries the alert.
     */
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ViewCommand showUpdateRequiredAlertCommand = new ShowUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(showUpdateRequiredAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showAlertOnActionAppUpdateRequired : this.views) {
            showAlertOnActionAppUpdateRequired.showAlertOnActionAppUpdateRequired();
        }
        this.viewCommands.afterApply(showUpdateRequiredAlertCommand);
    }


    /**
     * Records a ShowAdapterDataChangedCommand that keeps the caller's list object for replay.
     */
    @Override
    public void showLinkedFields(Document document, ArrayList<DocumentLinkMetaData> arrayList, boolean z) {
        ViewCommand showAdapterDataChangedCommand = new ShowAdapterDataChangedCommand(document, arrayList, z);
        this.viewCommands.beforeApply(showAdapterDataChangedCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showLinkedFields : this.views) {
            showLinkedFields.showLinkedFields(document, arrayList, z);
        }
        this.viewCommands.afterApply(showAdapterDataChangedCommand);
    }


    /**
     * Records a ShowDocumentLoadedCommand with all seven values. A later call replaces it, so
     * views that attach later see only the newest load.
     */
    @Override
    public void showDocumentFields(Document document, List<DocumentField> list, boolean z, boolean z2, DocumentImageUris documentImageUris, boolean z3, ArrayList<DocumentLinkMetaData> arrayList) {
        ViewCommand showDocumentLoadedCommand = new ShowDocumentLoadedCommand(document, list, z, z2, documentImageUris, z3, arrayList);
        this.viewCommands.beforeApply(showDocumentLoadedCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentFields : this.views) {
            showDocumentFields.showDocumentFields(document, list, z, z2, documentImageUris, z3, arrayList);
        }
        this.viewCommands.afterApply(showDocumentLoadedCommand);
    }


    /**
     * A one-shot HideCurrentAlertCommand carries navigateBackOrFinish.
     */
    @Override
    public void navigateBackOrFinish() {
        ViewCommand hideCurrentAlertCommand = new HideCurrentAlertCommand();
        this.viewCommands.beforeApply(hideCurrentAlertCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView hideCurrentAlert : this.views) {
            hideCurrentAlert.navigateBackOrFinish();
        }
        this.viewCommands.afterApply(hideCurrentAlertCommand);
    }


    /**
     * Records a ClearNotesEditFocusCommand, which replaces any earlier instance.
     */
    @Override
    public void showDocumentEditor() {
        ViewCommand clearNotesEditFocusCommand = new ClearNotesEditFocusCommand();
        this.viewCommands.beforeApply(clearNotesEditFocusCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentEditor : this.views) {
            showDocumentEditor.showDocumentEditor();
        }
        this.viewCommands.afterApply(clearNotesEditFocusCommand);
    }


    /**
     * A one-shot ShowThrowableErrorCommand carries the eight arguments, with nulls in the boxed
     * slots passed through as is.
     */
    @Override
    public void showThrowableError(Throwable th, boolean z, Boolean bool, Function0<Unit> function0, Integer num,
                                   Function0<Unit> function02,
                                   Function0<Unit> function03, ErrorMessage errorMessage) {
        ViewCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(th, z, bool, function0, num, function02, function03, errorMessage);
        this.viewCommands.beforeApply(showThrowableErrorCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showThrowableError : this.views) {
            showThrowableError.showThrowableError(th, z, bool, function0, num, function02, function03, errorMessage);
        }
        this.viewCommands.afterApply(showThrowableErrorCommand);
    }


    /**
     * A one-shot ShowOwnershipNoInternetCommand carries the IdentityDocument.
     */
    @Override
    public void showError(IdentityDocument identityDocument) {
        ViewCommand showOwnershipNoInternetCommand = new ShowOwnershipNoInternetCommand(identityDocument);
        this.viewCommands.beforeApply(showOwnershipNoInternetCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showError : this.views) {
            showError.showError(identityDocument);
        }
        this.viewCommands.afterApply(showOwnershipNoInternetCommand);
    }


    /**
     * Records a ShowPermissionsCommand that keeps the array reference for replay.
     */
    @Override
    public void showPermissions(String[] strArr) {
        ViewCommand showPermissionsCommand = new ShowPermissionsCommand(strArr);
        this.viewCommands.beforeApply(showPermissionsCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showPermissions : this.views) {
            showPermissions.showPermissions(strArr);
        }
        this.viewCommands.afterApply(showPermissionsCommand);
    }


    /**
     * Records a ShowSnackCommand. The newest snack replaces an older queued one and is replayed to
     * views that attach later.
     */
    @Override
    public void showSnackbar(String str, int i) {
        ViewCommand showSnackCommand = new ShowSnackCommand(str, i);
        this.viewCommands.beforeApply(showSnackCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showSnackbar : this.views) {
            showSnackbar.showSnackbar(str, i);
        }
        this.viewCommands.afterApply(showSnackCommand);
    }


    /**
     * Records a ShowFlagDialogCommand under the "dialog" tag.
     */
    @Override
    public void showExitDialog(boolean z) {
        ViewCommand showFlagDialogCommand = new ShowFlagDialogCommand(z);
        this.viewCommands.beforeApply(showFlagDialogCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showExitDialog : this.views) {
            showExitDialog.showExitDialog(z);
        }
        this.viewCommands.afterApply(showFlagDialogCommand);
    }


    /**
     * A one-shot ShowSuccessCommand carries showSuccess.
     */
    @Override
    public void showSuccess() {
        ViewCommand showSuccessCommand = new ShowSuccessCommand();
        this.viewCommands.beforeApply(showSuccessCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showSuccess : this.views) {
            showSuccess.showSuccess();
        }
        this.viewCommands.afterApply(showSuccessCommand);
    }


    /**
     * A Skip command carries the URIs, index and analytics state, so a detached call is dropped.
     */
    @Override
    public void showDocumentPages(List<? extends Uri> list, int i, AnalyticsState analyticsState) {
        ViewCommand showDocumentFullScreenAdditionalPhotoCommand = new ShowDocumentFullScreenAdditionalPhotoCommand(list, i, analyticsState);
        this.viewCommands.beforeApply(showDocumentFullScreenAdditionalPhotoCommand);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView showDocumentPages : this.views) {
            showDocumentPages.showDocumentPages(list, i, analyticsState);
        }
        this.viewCommands.afterApply(showDocumentFullScreenAdditionalPhotoCommand);
    }

    /**
     * Two int resource ids go to showNotice in text-then-icon order. Being one-shot, a notice sent
     * while detached appears once on the next attach.
     */
    public class ShowNoticeCommand
            extends ViewCommand<PendingDocumentView> {
        public final int textRes;
        public final int iconRes;

        ShowNoticeCommand(int textRes, int iconRes) {
            super("showNotice", OneExecutionStateStrategy.class);
            this.textRes = textRes;
            this.iconRes = iconRes;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showNotice(this.textRes, this.iconRes);
        }
    }


    /**
     * Follows the same sequence as the methods above, using the one-shot ShowNoticeCommand.
     */
    @Override
    public void showNotice(int textRes, int iconRes) {
        ViewCommand command = new ShowNoticeCommand(textRes, iconRes);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.showNotice(textRes, iconRes);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Has no payload and replays onPaymentFinished.
     */
    public class OnPaymentFinishedCommand
            extends ViewCommand<PendingDocumentView> {

        OnPaymentFinishedCommand() {
            // One-shot: the completion is delivered once, even if no view was attached when it
            // happened.
            super("onPaymentFinished", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.onPaymentFinished();
        }
    }


    /**
     * Queues a one-shot OnPaymentFinishedCommand and forwards the call to each attached view.
     */
    @Override
    public void onPaymentFinished() {
        ViewCommand command = new OnPaymentFinishedCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.onPaymentFinished();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Passes a Document to openDocumentInfo. As a one-shot command, the navigation is not repeated
     * on later re-attaches.
     */
    public class OpenDocumentInfoCommand
            extends ViewCommand<PendingDocumentView> {
        public final Document document;

        OpenDocumentInfoCommand(Document document) {
            super("openDocumentInfo", OneExecutionStateStrategy.class);
            this.document = document;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.openDocumentInfo(this.document);
        }
    }


    /**
     * Uses a one-shot OpenDocumentInfoCommand, so a request made while detached opens once when a
     * view attaches.
     */
    @Override
    public void openDocumentInfo(Document document) {
        ViewCommand command = new OpenDocumentInfoCommand(document);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.openDocumentInfo(document);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Passes a Document to openDocumentEdit and is one-shot like the info command.
     */
    public class OpenDocumentEditCommand
            extends ViewCommand<PendingDocumentView> {
        public final Document document;

        OpenDocumentEditCommand(Document document) {
            super("openDocumentEdit", OneExecutionStateStrategy.class);
            this.document = document;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.openDocumentEdit(this.document);
        }
    }


    /**
     * Uses a one-shot OpenDocumentEditCommand.
     */
    @Override
    public void openDocumentEdit(Document document) {
        ViewCommand command = new OpenDocumentEditCommand(document);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.openDocumentEdit(document);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Has no payload and replays showTwoSidedHint once.
     */
    public class ShowTwoSidedHintCommand
            extends ViewCommand<PendingDocumentView> {

        ShowTwoSidedHintCommand() {
            super("showTwoSidedHint", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showTwoSidedHint();
        }
    }


    /**
     * Queues a one-shot ShowTwoSidedHintCommand.
     */
    @Override
    public void showTwoSidedHint() {
        ViewCommand command = new ShowTwoSidedHintCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.showTwoSidedHint();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Carries an int title resource for setTitle(int). It shares the "title" tag and
     * ProgressStrategy with SetTitleCommand.
     */
    public class SetTitleResCommand
            extends ViewCommand<PendingDocumentView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.setTitle(this.titleRes);
        }
    }


    /**
     * The int overload records a SetTitleResCommand. Java picks it for int arguments; a String or
     * other CharSequence selects the overload below.
     */
    @Override
    public void setTitle(int titleRes) {
        ViewCommand command = new SetTitleResCommand(titleRes);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.setTitle(titleRes);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Carries a CharSequence for setTitle(CharSequence), under the "title" tag shared with
     * SetTitleResCommand.
     */
    public class SetTitleCommand
            extends ViewCommand<PendingDocumentView> {
        /**
         * The CharSequence is stored as given, so a mutable one changed later shows its new
         * content on replay.
         */
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.setTitle(this.title);
        }
    }


    /**
     * Records a SetTitleCommand and forwards the same CharSequence to each view.
     */
    @Override
    public void setTitle(CharSequence title) {
        ViewCommand command = new SetTitleCommand(title);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.setTitle(title);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Has no payload and replays dismissAlerts.
     */
    public class DismissAlertsCommand
            extends ViewCommand<PendingDocumentView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.dismissAlerts();
        }
    }


    /**
     * Queues a one-shot DismissAlertsCommand, so a dismissal requested while detached runs once on
     * the next attach.
     */
    @Override
    public void dismissAlerts() {
        ViewCommand command = new DismissAlertsCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.dismissAlerts();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Carries an int for showProgressMessage under the "progress" tag, alongside
     * ShowProgressCommand and ToggleProgressCommand.
     */
    public class ShowProgressMessageCommand
            extends ViewCommand<PendingDocumentView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showProgressMessage(this.progress);
        }
    }


    /**
     * Records a ShowProgressMessageCommand and forwards the int unchanged.
     */
    @Override
    public void showProgressMessage(int progress) {
        ViewCommand command = new ShowProgressMessageCommand(progress);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.showProgressMessage(progress);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * The flag goes to setButtonEnabled. AddToEndSingle means that after a series of calls, only
     * the last value is replayed.
     */
    public class SetButtonEnabledCommand
            extends ViewCommand<PendingDocumentView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.setButtonEnabled(this.enabled);
        }
    }


    /**
     * Records a SetButtonEnabledCommand that supersedes any earlier one.
     */
    @Override
    public void setButtonEnabled(boolean enabled) {
        ViewCommand command = new SetButtonEnabledCommand(enabled);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.setButtonEnabled(enabled);
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Has no payload and replays showDiscardChangesDialog once.
     */
    public class ShowDiscardChangesDialogCommand
            extends ViewCommand<PendingDocumentView> {

        ShowDiscardChangesDialogCommand() {
            super("showDiscardChangesDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showDiscardChangesDialog();
        }
    }


    /**
     * Queues a one-shot ShowDiscardChangesDialogCommand.
     */
    @Override
    public void showDiscardChangesDialog() {
        ViewCommand command = new ShowDiscardChangesDialogCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.showDiscardChangesDialog();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Has no payload and replays showImageSetOptions once.
     */
    public class ShowImageSetOptionsCommand
            extends ViewCommand<PendingDocumentView> {

        ShowImageSetOptionsCommand() {
            super("showImageSetOptions", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.showImageSetOptions();
        }
    }


    /**
     * Queues a one-shot ShowImageSetOptionsCommand.
     */
    @Override
    public void showImageSetOptions() {
        ViewCommand command = new ShowImageSetOptionsCommand();
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.showImageSetOptions();
        }
        this.viewCommands.afterApply(command);
    }

    /**
     * Carries a URL string for openExternalUrl. Being one-shot, a URL sent while detached is
     * opened once by the next view and then dropped.
     */
    public class OpenExternalUrlCommand
            extends ViewCommand<PendingDocumentView> {
        public final String url;

        OpenExternalUrlCommand(String url) {
            super("openExternalUrl", OneExecutionStateStrategy.class);
            this.url = url;
        }

        @Override
        public void apply(PendingDocumentView view) {
            view.openExternalUrl(this.url);
        }
    }


    /**
     * Queues a one-shot OpenExternalUrlCommand and passes the same string to each attached view.
     */
    @Override
    public void openExternalUrl(String url) {
        ViewCommand command = new OpenExternalUrlCommand(url);
        this.viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PendingDocumentView view : this.views) {
            view.openExternalUrl(url);
        }
        this.viewCommands.afterApply(command);
    }
}
