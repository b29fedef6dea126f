/*
 * Queues each call made on DocumentImagesShareView as a Moxy ViewCommand and passes the call
 * straight to the views attached at that moment, so a view that attaches later can be brought up
 * to date from the queue. Every public method follows the same order: build the command, hand it
 * to viewCommands.beforeApply so its strategy can add it or drop older entries, return early when
 * no view is attached, call the same method on each view in views, then call afterApply. Each
 * nested command keeps the call's arguments, and its apply method repeats the call on one view
 * during replay. The strategy class and tag passed to each command's super call decide how long
 * the command stays queued.
 */
package share;

import android.net.Uri;

import com.peldavo.app.domain.entities.DocumentGroup;
import com.peldavo.core.analytics.ErrorMessage;

import app.strategy.ProgressStrategy;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

// Records view commands and forwards them to every attached view.
public class DocumentImagesShareViewState extends MvpViewState<DocumentImagesShareView> implements DocumentImagesShareView {

    /**
     * Carries no data, so its only state is its position in the queue.
     */
    public class ShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<DocumentImagesShareView> {
        ShowAlertOnActionAppIsInOfflineCommand() {
            // OneExecutionStateStrategy appends the command in beforeApply and removes it in
            // afterApply, so it stays queued only until one delivery.
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Moxy calls this when it replays the queue to a newly attached view, not on the
            // direct path through the public method.
            mvpView.showAlertOnActionAppIsInOffline();
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        ShowAlertOnActionAppIsInOfflineCommand command = new ShowAlertOnActionAppIsInOfflineCommand();
        // Queuing happens before the view check so that a call made with no view attached is not
        // lost.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply, which leaves the alert queued; the next attached view
        // receives it through apply, and only then is it removed.
        if (hasNotView()) {
            return;
        }

        // Attached views are called directly here; apply is reached only through replay.
        for (DocumentImagesShareView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }

        // Removing the command after delivery keeps a later reattach from showing the offline
        // alert a second time.
        viewCommands.afterApply(command);
    }

    /**
     * AddToEndSingleStrategy drops any earlier queued SetTitleCountCommand when a new one arrives,
     * so calls with 3 and then 5 leave one entry holding 5 for replay.
     */
    public class SetTitleCountCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * Primitive copy of the argument, so replay shows the count as it was at call time.
         */
        public final int count;

        SetTitleCountCommand(int count) {
            // For this strategy afterApply leaves the entry in place, so the latest count is
            // replayed on every future attach, not just the next one.
            super("setTitleCount", AddToEndSingleStrategy.class);
            this.count = count;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            mvpView.setTitleCount(count);
        }
    }

    @Override
    public void setTitleCount(int count) {
        SetTitleCountCommand command = new SetTitleCountCommand(count);
        // This step removes the older count entry, before any view sees the new value.
        viewCommands.beforeApply(command);

        // Nothing checks the range of count; zero or a negative value reaches the views unchanged.
        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.setTitleCount(count);
        }

        // Runs the strategy's post-delivery step; the queued count entry remains afterwards.
        viewCommands.afterApply(command);
    }

    /**
     * Captures all nine arguments of showStringError so that an error dialog requested while
     * detached can be shown later with the same text, flags and button callbacks.
     */
    public class ShowErrorTextCommand extends ViewCommand<DocumentImagesShareView> {
        public final String title;
        /**
         * title and text are both String, so swapping them in the constructor or in the apply call
         * would compile and show the wrong strings.
         */
        public final String text;
        /**
         * Primitive, so it always carries true or false, unlike dismissible below.
         */
        public final boolean cancelable;
        /**
         * Boxed Boolean: null is a legal value and is passed on to the view unchanged.
         */
        public final Boolean dismissible;
        /**
         * The three Function0 callbacks are held by reference, so whatever they capture stays
         * reachable for as long as the command sits in the queue.
         */
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        /**
         * Nullable resource id, passed on as is.
         */
        public final Integer titleResId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral;
        /**
         * Passed through untouched; nothing in this class reads it.
         */
        public final ErrorMessage message;

        ShowErrorTextCommand(String title, String text, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
            // The showError tag is also used by ShowErrorCodeCommand, ShowThrowableErrorCommand
            // and ShowThrowableErrorWithOptionsCommand, and all four commands are one-shot.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPositive = onPositive;
            this.titleResId = titleResId;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.message = message;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // The call must keep the constructor's argument order; onPositive, onNegative and
            // onNeutral share a type, so a mix-up would wire buttons to the wrong actions without
            // a compile error.
            mvpView.showStringError(title, text, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }
    }

    @Override
    public void showStringError(String title, String text, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
        // The command is built from the same arguments that are then passed to the attached views,
        // so the direct path and the replay path show identical dialogs.
        ShowErrorTextCommand command = new ShowErrorTextCommand(title, text, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        viewCommands.beforeApply(command);

        // While no view is attached, the dialog and its callbacks wait in the queue until the next
        // attach.
        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showStringError(title, text, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }

        // After delivery the error is removed, so reattaching the view does not reopen the dialog.
        viewCommands.afterApply(command);
    }

    /**
     * Replaces any earlier queued ShowDocumentsImagesCommand, so a reattached view redraws only
     * the newest images and group rather than each list shown before.
     */
    public class ShowDocumentsImagesCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * Stored by reference with no copy, so changes the caller makes to the list after the call
         * are visible when the command is replayed.
         */
        public final List<DocumentImage> images;
        /**
         * Replayed together with the list it arrived with, so the pair stays matched on replay.
         */
        public final DocumentGroup group;

        ShowDocumentsImagesCommand(List<DocumentImage> images, DocumentGroup group) {
            super("showDocumentsImages", AddToEndSingleStrategy.class);
            this.images = images;
            this.group = group;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            mvpView.showDocumentsImages(images, group);
        }
    }

    @Override
    public void showDocumentsImages(List<DocumentImage> images, DocumentGroup group) {
        ShowDocumentsImagesCommand command = new ShowDocumentsImagesCommand(images, group);
        // An empty list is queued and delivered like any other; nothing here rejects it.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // Every attached view receives the same list instance.
        for (DocumentImagesShareView view : views) {
            view.showDocumentsImages(images, group);
        }

        // The entry stays queued after this, unlike the one-shot commands in this class.
        viewCommands.afterApply(command);
    }

    /**
     * Two calls made while detached queue two entries, so an attaching view has the alert applied
     * twice, once per call.
     */
    public class ShowAlertOnActionAppDedupedCommand extends ViewCommand<DocumentImagesShareView> {
        ShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replay path for a deduped alert raised while no view was attached.
            mvpView.showAlertOnActionAppDeduped();
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        ShowAlertOnActionAppDedupedCommand command = new ShowAlertOnActionAppDedupedCommand();
        // Appends to the end of the queue, behind anything queued earlier, so replay keeps the
        // call order.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showAlertOnActionAppDeduped();
        }

        viewCommands.afterApply(command);
    }

    /**
     * OneExecutionStateStrategy: the share request is applied once and dropped from the stored
     * state afterwards.
     */
    public class SharePdfCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * No null check; a null Uri is queued and passed to the views as is.
         */
        public final Uri uri;

        SharePdfCommand(Uri uri) {
            super("sharePdf", OneExecutionStateStrategy.class);
            this.uri = uri;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // This replay path runs only if sharePdf was called while no view was attached,
            // because otherwise afterApply has already removed the command.
            mvpView.sharePdf(uri);
        }
    }

    @Override
    public void sharePdf(Uri uri) {
        SharePdfCommand command = new SharePdfCommand(uri);
        // Queued first so that a share requested while detached still starts once a view attaches.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.sharePdf(uri);
        }

        // Without this removal the PDF share would start again on each later attach.
        viewCommands.afterApply(command);
    }

    /**
     * Error described by a numeric code instead of text; the other fields match
     * ShowErrorTextCommand and are passed through the same way.
     */
    public class ShowErrorCodeCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * Primitive code, always present.
         */
        public final int errorCode;
        /**
         * Nullable sub-code; null is forwarded as is.
         */
        public final Integer errorSubCode;
        public final boolean cancelable;
        public final Boolean dismissible;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        public final Integer titleResId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral;
        public final ErrorMessage message;

        ShowErrorCodeCommand(int errorCode, Integer errorSubCode, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
            // Shares the showError tag with the other error commands and is one-shot, so it is
            // dropped once shown.
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorSubCode = errorSubCode;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPositive = onPositive;
            this.titleResId = titleResId;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.message = message;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Forwards to showCodeError with the fields in constructor order.
            mvpView.showCodeError(errorCode, errorSubCode, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }
    }

    @Override
    public void showCodeError(int errorCode, Integer errorSubCode, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
        // The arguments are captured before the view check, so the error survives a period with no
        // view attached.
        ShowErrorCodeCommand command = new ShowErrorCodeCommand(errorCode, errorSubCode, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showCodeError(errorCode, errorSubCode, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }

        viewCommands.afterApply(command);
    }

    /**
     * hideProgress queues this command, and its apply calls hideProgress under the tag
     * showAlertOnActionAppDeactivated, so look for that tag, not hideProgress, when tracing queue
     * entries.
     */
    public class ShowAlertOnActionAppDeactivatedCommand extends ViewCommand<DocumentImagesShareView> {
        ShowAlertOnActionAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replay calls hideProgress, the same method whose public entry point created the
            // command.
            mvpView.hideProgress();
        }
    }

    @Override
    public void hideProgress() {
        ShowAlertOnActionAppDeactivatedCommand command = new ShowAlertOnActionAppDeactivatedCommand();
        // Queued as one-shot: a hide requested while detached runs once on the next attach and is
        // then removed.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.hideProgress();
        }

        // Because of the removal after delivery, a later reattach does not hide progress again by
        // itself.
        viewCommands.afterApply(command);
    }

    /**
     * Queued by hideProgressIndicator and applying hideProgressIndicator; it goes to
     * ProgressStrategy with the tag progress, the same tag used by SetProgressCommand and
     * ShowProgressIndicatorCommand.
     */
    public class ShowProgressCommand extends ViewCommand<DocumentImagesShareView> {
        ShowProgressCommand() {
            // These three commands share this tag and strategy, so changing the tag here changes
            // which progress commands the strategy can match against each other.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replays the hide call, so the indicator state after attach follows whatever
            // ProgressStrategy left in the queue.
            mvpView.hideProgressIndicator();
        }
    }

    @Override
    public void hideProgressIndicator() {
        ShowProgressCommand command = new ShowProgressCommand();
        // ProgressStrategy decides at this step how this command relates to progress commands that
        // are already queued.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.hideProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Its own class and tag keep it from replacing a queued SetButtonEnabledCommand, so the two
     * button states are queued independently.
     */
    public class EnableShareButtonCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * enableShareButton(false) followed by enableShareButton(true) leaves a single queued
         * entry holding true.
         */
        public final boolean enabled;

        EnableShareButtonCommand(boolean enabled) {
            super("enableShareButton", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replay restores the share button to the last requested state.
            mvpView.enableShareButton(enabled);
        }
    }

    @Override
    public void enableShareButton(boolean enabled) {
        EnableShareButtonCommand command = new EnableShareButtonCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.enableShareButton(enabled);
        }

        // The entry remains queued, so every later attach restores the last share-button state.
        viewCommands.afterApply(command);
    }

    /**
     * Holds two resource ids and an action callback; as a one-shot command, the message appears
     * once.
     */
    public class ShowInformationCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * Plain int ids; nothing checks that they name real resources.
         */
        public final int messageResId;
        public final int actionResId;
        /**
         * Only stored and forwarded here; the view decides when the callback runs.
         */
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onAction;

        ShowInformationCommand(int messageResId, int actionResId, kotlin.jvm.functions.Function0<kotlin.Unit> onAction) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.messageResId = messageResId;
            this.actionResId = actionResId;
            this.onAction = onAction;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replays the information message with the stored ids and callback.
            mvpView.showInformation(messageResId, actionResId, onAction);
        }
    }

    @Override
    public void showInformation(int messageResId, int actionResId, kotlin.jvm.functions.Function0<kotlin.Unit> onAction) {
        ShowInformationCommand command = new ShowInformationCommand(messageResId, actionResId, onAction);
        // A message requested while detached waits in the queue for the next view.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showInformation(messageResId, actionResId, onAction);
        }

        viewCommands.afterApply(command);
    }

    /**
     * The simplest error form, carrying only the Throwable and no dialog options; it is replayed
     * through showException.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * Forwarded unchanged; a null throwable is not rejected here.
         */
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable throwable) {
            // Same showError tag as the text and code errors.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replays the stored Throwable through showException.
            mvpView.showException(throwable);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(throwable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showException(throwable);
        }

        // Drops the error after delivery so it is shown once.
        viewCommands.afterApply(command);
    }

    /**
     * Stored with OneExecutionStateStrategy, so the URI list is shared once and then dropped from
     * the stored state.
     */
    public class ShareImagesCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * The wildcard lets callers pass a List of any Uri subtype; the command stores it without
         * copying and hands the same list to the view.
         */
        public final List<? extends Uri> uris;

        ShareImagesCommand(List<? extends Uri> uris) {
            super("shareImages", OneExecutionStateStrategy.class);
            this.uris = uris;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replay hands over the list captured at call time.
            mvpView.shareImages(uris);
        }
    }

    @Override
    public void shareImages(List<? extends Uri> uris) {
        ShareImagesCommand command = new ShareImagesCommand(uris);
        // An empty list is queued and forwarded; no size check is made.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.shareImages(uris);
        }

        // Removal after delivery stops the same images from being shared again on a later attach.
        viewCommands.afterApply(command);
    }

    /**
     * One-shot alert with no data, queued and removed in the same way as the other alerts in this
     * class.
     */
    public class ShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<DocumentImagesShareView> {
        ShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replay path for an update-required alert raised while detached.
            mvpView.showAlertOnActionAppUpdateRequired();
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowAlertOnActionAppUpdateRequiredCommand command = new ShowAlertOnActionAppUpdateRequiredCommand();
        // Queued before the view check, so the alert is kept across a detached period.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }

        // Delivered once, then removed.
        viewCommands.afterApply(command);
    }

    /**
     * Queued by showProgressMessage and replaying it through apply; it joins the other
     * progress-tagged commands under ProgressStrategy.
     */
    public class SetProgressCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * Passed through with no range check; a value such as 150 or -1 reaches the view
         * unchanged.
         */
        public final int progress;

        SetProgressCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replays the progress value captured at call time.
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        SetProgressCommand command = new SetProgressCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Throwable-based error with the full set of dialog options; it replays through
     * showThrowableError rather than showException, which ShowThrowableErrorCommand uses.
     */
    public class ShowThrowableErrorWithOptionsCommand extends ViewCommand<DocumentImagesShareView> {
        public final Throwable throwable;
        public final boolean cancelable;
        /**
         * Nullable flag, next to the primitive cancelable above.
         */
        public final Boolean dismissible;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onPositive;
        public final Integer titleResId;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNegative;
        public final kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral;
        public final ErrorMessage message;

        ShowThrowableErrorWithOptionsCommand(Throwable throwable, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
            // Fourth command under the showError tag, one-shot like the rest.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.dismissible = dismissible;
            this.onPositive = onPositive;
            this.titleResId = titleResId;
            this.onNegative = onNegative;
            this.onNeutral = onNeutral;
            this.message = message;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replay passes the stored Throwable and options to showThrowableError.
            mvpView.showThrowableError(throwable, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean dismissible, kotlin.jvm.functions.Function0<kotlin.Unit> onPositive, Integer titleResId, kotlin.jvm.functions.Function0<kotlin.Unit> onNegative, kotlin.jvm.functions.Function0<kotlin.Unit> onNeutral, ErrorMessage message) {
        ShowThrowableErrorWithOptionsCommand command = new ShowThrowableErrorWithOptionsCommand(throwable, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        // Captured even with no view attached, so the error appears on the next attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showThrowableError(throwable, cancelable, dismissible, onPositive, titleResId, onNegative, onNeutral, message);
        }

        viewCommands.afterApply(command);
    }


    /**
     * Queued by setTitle(int); it uses the tag title and ProgressStrategy like SetTitleCommand, so
     * both setTitle overloads go through the same strategy and tag.
     */
    public class SetTitleResCommand extends ViewCommand<DocumentImagesShareView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            super("title", ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // titleRes is an int, so this resolves to the setTitle(int) overload.
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        // ProgressStrategy handles this title command at this step.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued by setTitle(CharSequence), the text-based counterpart of SetTitleResCommand.
     */
    public class SetTitleCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * Held by reference, so a mutable CharSequence such as a StringBuilder that is changed
         * after the call shows its new contents on replay.
         */
        public final CharSequence title;

        SetTitleCommand(CharSequence title) {
            super("title", ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // The static type CharSequence picks the setTitle(CharSequence) overload, even when
            // the value is null.
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot and queued behind any alerts requested while detached, so replay shows those alerts
     * and then dismisses them in that order.
     */
    public class DismissAlertsCommand extends ViewCommand<DocumentImagesShareView> {

        DismissAlertsCommand() {
            super("dismissAlerts", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replay dismisses whatever alerts the view has open at that point.
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void dismissAlerts() {
        DismissAlertsCommand command = new DismissAlertsCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot navigation that happens once; removal after delivery stops a reattached view from
     * navigating again.
     */
    public class NavigateBackOrFinishCommand extends ViewCommand<DocumentImagesShareView> {

        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void navigateBackOrFinish() {
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        // A navigation requested while detached waits in the queue and runs on attach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Queued by showProgressIndicator; it is the third member of the progress tag group with
     * ShowProgressCommand and SetProgressCommand.
     */
    public class ShowProgressIndicatorCommand extends ViewCommand<DocumentImagesShareView> {

        ShowProgressIndicatorCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replays the show call for the indicator.
            mvpView.showProgressIndicator();
        }
    }

    @Override
    public void showProgressIndicator() {
        ShowProgressIndicatorCommand command = new ShowProgressIndicatorCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showProgressIndicator();
        }

        viewCommands.afterApply(command);
    }

    /**
     * One-shot, so once delivered the content call is not replayed after a reattach.
     */
    public class ShowContentCommand extends ViewCommand<DocumentImagesShareView> {

        ShowContentCommand() {
            super("showContent", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            // Replay path for showContent called while detached.
            mvpView.showContent();
        }
    }

    @Override
    public void showContent() {
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    /**
     * Latest-value command for the generic button; its class and tag differ from
     * EnableShareButtonCommand, so neither replaces the other in the queue.
     */
    public class SetButtonEnabledCommand extends ViewCommand<DocumentImagesShareView> {
        /**
         * setButtonEnabled(true) then setButtonEnabled(false) leaves one entry holding false.
         */
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(DocumentImagesShareView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        // The older button-state entry is dropped at this step.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentImagesShareView view : views) {
            view.setButtonEnabled(enabled);
        }

        // The entry stays queued, so each later attach restores the last enabled state.
        viewCommands.afterApply(command);
    }
}
