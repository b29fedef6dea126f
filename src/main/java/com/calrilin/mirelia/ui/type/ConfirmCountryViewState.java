/*
 * Sits between the presenter and the confirmation screen. The presenter calls the
 * ConfirmCountryView methods on this object, each call is wrapped in a ViewCommand holding its
 * arguments, and that command is handed to every attached view. The shared viewCommands queue
 * holds whatever each command's strategy keeps, and Moxy applies that queue to a view when it
 * attaches. That is how a later view gets back its title, country name, flag and action state.
 * Every method keeps the same order (beforeApply, view check, delivery, afterApply), and a new
 * method must keep it for its strategy to work.
 */
package com.calrilin.mirelia.ui.type;

import app.strategy.ProgressStrategy;
import com.calrilin.docentity.CustomDocumentType;
import com.galroro.sdk.docentity.DocumentType;
import com.galroro.sdk.mirelia.model.Country;
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.model.DocumentSide;
import com.galroro.sdk.mirelia.ui.CountryState;
import com.squareup.picasso.Picasso;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state of ConfirmCountryView (ConfirmCountryFragment): the country shown is replayed, dialogs and navigation run once.
 * Each call records its command first (kept or dropped by its strategy), then passes it to the
 * attached views.
 */
public class ConfirmCountryViewState extends MvpViewState<ConfirmCountryView> implements ConfirmCountryView {

    /**
     * Every method below runs the same four steps. This one is the first of three that share the
     * tag "progress" and ProgressStrategy, and the rules of that strategy decide whether a
     * progress state is replayed.
     */
    @Override
    public void showProgress() {
        // A fresh command is built per call, so two quick calls give two separate queue entries
        // for the strategy to sort out.
        ShowProgressCommand command = new ShowProgressCommand();
        // Recording comes before the view check, so the strategy sees the call even while no
        // screen is attached.
        viewCommands.beforeApply(command);

        // Returning here skips afterApply. A command under OneExecutionStateStrategy therefore
        // stays queued and is applied once when the next view attaches, rather than being dropped.
        if (hasNotView()) {
            return;
        }

        // views may hold several attached views, and each receives the same call in turn.
        for (ConfirmCountryView view : views) {
            view.showProgress();
        }

        // Runs only after delivery. Under OneExecutionStateStrategy this is the step that takes
        // the command out of the queue, so it is not replayed.
        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int messageId) {
        // The message id is stored in the command, so a replay, if ProgressStrategy keeps it,
        // shows the same message.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(messageId);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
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

        for (ConfirmCountryView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {
        // One-shot: with no view attached, the back navigation waits in the queue and happens once
        // on the next attach.
        NavigateBackCommand command = new NavigateBackCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleId, int messageId, Function0<Unit> onDestroy) {
        // The onDestroy callback is held in the command, so the queue keeps it, and everything it
        // captures, reachable until the command is delivered and removed.
        ShowInformationCommand command = new ShowInformationCommand(titleId, messageId, onDestroy);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.showInformation(titleId, messageId, onDestroy);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {
        // One-shot, so a view created after this ran is not given the back action again by replay.
        ShowBackActionCommand command = new ShowBackActionCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.showBackAction();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean visible) {
        // Only the latest call is kept. After true and then false, a newly attached view is
        // replayed false alone.
        SetActionEnabledCommand command = new SetActionEnabledCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.setActionEnabled(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setTitle(int title) {
        // Kept for replay. A second call replaces the first queued title rather than adding to it.
        SetTitleCommand command = new SetTitleCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCountryName(String countryName) {
        // The latest name is what a reattached view shows, so the country shown survives a rebuilt
        // screen.
        ShowCountryNameCommand command = new ShowCountryNameCommand(countryName);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.showCountryName(countryName);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void loadFlag(Picasso picasso, String flagUrl) {
        // The Picasso instance goes into the kept command, so the view state holds it while the
        // command is queued. A reattached view loads the flag again from the same URL.
        LoadFlagCommand command = new LoadFlagCommand(picasso, flagUrl);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.loadFlag(picasso, flagUrl);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCountries(List<CountryState> countries) {
        // The list reference is stored as given. Being one-shot, it reaches the views attached
        // now, or else the first one to attach, and is then dropped.
        ShowCountriesCommand command = new ShowCountriesCommand(countries);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.showCountries(countries);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openDocumentCapture(DocumentType documentType, Country country, DocumentCaptureMetadata documentCaptureMetadata) {
        // One-shot, so the capture screen opens once even if requested while no view was attached.
        OpenDocumentCaptureCommand command = new OpenDocumentCaptureCommand(documentType, country, documentCaptureMetadata);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.openDocumentCapture(documentType, country, documentCaptureMetadata);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void openCustomDocumentCapture(CustomDocumentType customDocumentType, DocumentSide documentSide) {
        // The side travels in the same command as the custom type, so both reach the view
        // together.
        OpenCustomDocumentCaptureCommand command = new OpenCustomDocumentCaptureCommand(customDocumentType, documentSide);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.openCustomDocumentCapture(customDocumentType, documentSide);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showConfirmDialog(int documentNameRes) {
        // Not replayed: a view that attaches after delivery gets no dialog from the queue.
        ShowConfirmDialogCommand command = new ShowConfirmDialogCommand(documentNameRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.showConfirmDialog(documentNameRes);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showConfirmedDocument(DocumentType documentType, Country country, DocumentCaptureMetadata documentCaptureMetadata, boolean nfcScannable) {
        // All four arguments travel in one command, so a delayed delivery sees the same type,
        // country, metadata and flag together.
        ShowConfirmedDocumentCommand command = new ShowConfirmedDocumentCommand(documentType, country, documentCaptureMetadata, nfcScannable);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (ConfirmCountryView view : views) {
            view.showConfirmedDocument(documentType, country, documentCaptureMetadata, nfcScannable);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressCommand extends ViewCommand<ConfirmCountryView> {

        ShowProgressCommand() {
            // All three progress commands carry the tag "progress", and ProgressStrategy decides
            // which of them stay queued.
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.showProgress();
        }
    }

    public class ShowProgressMessageCommand extends ViewCommand<ConfirmCountryView> {
        /**
         * Public final fields hold the call's arguments, so apply can repeat the call later with
         * the same values.
         */
        public final int messageId;

        ShowProgressMessageCommand(int messageId) {
            super("progress", ProgressStrategy.class);
            this.messageId = messageId;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.showProgressMessage(messageId);
        }
    }

    public class HideProgressCommand extends ViewCommand<ConfirmCountryView> {

        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class NavigateBackCommand extends ViewCommand<ConfirmCountryView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.navigateBack();
        }
    }

    public class ShowInformationCommand extends ViewCommand<ConfirmCountryView> {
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
        public void apply(ConfirmCountryView mvpView) {
            mvpView.showInformation(titleId, messageId, onDestroy);
        }
    }

    public class ShowBackActionCommand extends ViewCommand<ConfirmCountryView> {

        ShowBackActionCommand() {
            super("showBackAction", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.showBackAction();
        }
    }

    public class SetActionEnabledCommand extends ViewCommand<ConfirmCountryView> {
        public final boolean visible;

        SetActionEnabledCommand(boolean visible) {
            // The strategy set here is the one that takes effect for setActionEnabled in this view
            // state.
            super("setActionEnabled", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.setActionEnabled(visible);
        }
    }

    public class SetTitleCommand extends ViewCommand<ConfirmCountryView> {
        public final int title;

        SetTitleCommand(int title) {
            // Matches the AddToEndSingleStrategy declared on ConfirmCountryView.setTitle. The
            // strategy class given here is the one Moxy uses.
            super("setTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.setTitle(title);
        }
    }

    public class ShowCountryNameCommand extends ViewCommand<ConfirmCountryView> {
        public final String countryName;

        ShowCountryNameCommand(String countryName) {
            super("showCountryName", AddToEndSingleStrategy.class);
            this.countryName = countryName;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.showCountryName(countryName);
        }
    }

    public class LoadFlagCommand extends ViewCommand<ConfirmCountryView> {
        public final Picasso picasso;
        public final String flagUrl;

        LoadFlagCommand(Picasso picasso, String flagUrl) {
            // Each AddToEndSingle command here has its own class and tag, so replacing a flag
            // never removes the queued title or country name.
            super("loadFlag", AddToEndSingleStrategy.class);
            this.picasso = picasso;
            this.flagUrl = flagUrl;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.loadFlag(picasso, flagUrl);
        }
    }

    public class ShowCountriesCommand extends ViewCommand<ConfirmCountryView> {
        public final List<CountryState> countries;

        ShowCountriesCommand(List<CountryState> countries) {
            // The tag and strategy match the OneExecutionStateStrategy on
            // ConfirmCountryView.showCountries.
            super("showCountries", OneExecutionStateStrategy.class);
            this.countries = countries;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.showCountries(countries);
        }
    }

    public class OpenDocumentCaptureCommand extends ViewCommand<ConfirmCountryView> {
        public final DocumentType documentType;
        public final Country country;
        public final DocumentCaptureMetadata documentCaptureMetadata;

        OpenDocumentCaptureCommand(DocumentType documentType, Country country, DocumentCaptureMetadata documentCaptureMetadata) {
            super("openDocumentCapture", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.country = country;
            this.documentCaptureMetadata = documentCaptureMetadata;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.openDocumentCapture(documentType, country, documentCaptureMetadata);
        }
    }

    public class OpenCustomDocumentCaptureCommand extends ViewCommand<ConfirmCountryView> {
        public final CustomDocumentType customDocumentType;
        public final DocumentSide documentSide;

        OpenCustomDocumentCaptureCommand(CustomDocumentType customDocumentType, DocumentSide documentSide) {
            super("openCustomDocumentCapture", OneExecutionStateStrategy.class);
            this.customDocumentType = customDocumentType;
            this.documentSide = documentSide;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.openCustomDocumentCapture(customDocumentType, documentSide);
        }
    }

    public class ShowConfirmDialogCommand extends ViewCommand<ConfirmCountryView> {
        public final int documentNameRes;

        ShowConfirmDialogCommand(int documentNameRes) {
            super("showConfirmDialog", OneExecutionStateStrategy.class);
            this.documentNameRes = documentNameRes;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.showConfirmDialog(documentNameRes);
        }
    }

    public class ShowConfirmedDocumentCommand extends ViewCommand<ConfirmCountryView> {
        public final DocumentType documentType;
        public final Country country;
        public final DocumentCaptureMetadata documentCaptureMetadata;
        public final boolean nfcScannable;

        ShowConfirmedDocumentCommand(DocumentType documentType, Country country, DocumentCaptureMetadata documentCaptureMetadata, boolean nfcScannable) {
            // apply passes the same stored objects back, and nothing is copied between recording
            // and delivery.
            super("showConfirmedDocument", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.country = country;
            this.documentCaptureMetadata = documentCaptureMetadata;
            this.nfcScannable = nfcScannable;
        }

        @Override
        public void apply(ConfirmCountryView mvpView) {
            mvpView.showConfirmedDocument(documentType, country, documentCaptureMetadata, nfcScannable);
        }
    }
}
