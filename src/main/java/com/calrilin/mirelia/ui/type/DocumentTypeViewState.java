/*
 * Moxy's view state for DocumentTypeView: presenters call this object in place of a real view. All
 * five methods follow one shape, and each of the five inner commands stores one call's arguments
 * so the queue can replay it later through apply. Every command uses OneExecutionStateStrategy. A
 * step called while no view is attached therefore waits in viewCommands and reaches the next view
 * that attaches, while a step already delivered is removed instead of being replayed on reattach.
 */
package com.calrilin.mirelia.ui.type;

import com.galroro.sdk.baseui.analytics.AnalyticsContext;
import com.galroro.sdk.docentity.DocumentType;
import com.galroro.sdk.mirelia.model.Country;
import com.galroro.sdk.mirelia.model.DocumentCaptureMetadata;
import com.galroro.sdk.mirelia.ui.CountryState;
import com.galroro.sdk.mirelia.util.DocumentFilter;
import java.util.List;
import java.util.Set;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state of DocumentTypeView (the steps of DocumentTypeActivity): every step runs once.
 * Each call records its command first (kept or dropped by its strategy), then passes it to the
 * attached views.
 */
public class DocumentTypeViewState extends MvpViewState<DocumentTypeView> implements DocumentTypeView {

    @Override
    public void showDocumentTypeList(boolean verifiedOnly, DocumentFilter filter, AnalyticsContext analyticsContext) {
        ShowDocumentTypeListCommand command = new ShowDocumentTypeListCommand(verifiedOnly, filter, analyticsContext);
        // beforeApply must come before the view check: under OneExecutionStateStrategy it queues
        // the command, which lets a call made with no view attached survive until one attaches.
        viewCommands.beforeApply(command);

        // With no view attached, for example while the activity is being recreated, the command
        // stays queued and afterApply is skipped, so the command is applied once the next view
        // attaches.
        if (hasNotView()) {
            return;
        }

        // Every attached view gets the same arguments; with two views attached, both would show
        // the list before the command leaves the queue.
        for (DocumentTypeView view : views) {
            view.showDocumentTypeList(verifiedOnly, filter, analyticsContext);
        }

        // afterApply runs only after every view has had the call; under this strategy it removes
        // the command, so a later attach does not open the list again.
        viewCommands.afterApply(command);
    }

    @Override
    public void showConfirmCountry(DocumentType docType, Set<String> set, AnalyticsContext analyticsContext) {
        ShowConfirmCountryCommand command = new ShowConfirmCountryCommand(docType, set, analyticsContext);
        // Follows the same queue-then-deliver order as showDocumentTypeList; set may be null and
        // is stored as the same reference.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeView view : views) {
            view.showConfirmCountry(docType, set, analyticsContext);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCountrySelection(List<CountryState> countries, AnalyticsContext analyticsContext) {
        ShowCountrySelectionCommand command = new ShowCountrySelectionCommand(countries, analyticsContext);
        // countries is kept by reference, so changes made to the list before a queued command is
        // applied show up on delivery.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeView view : views) {
            view.showCountrySelection(countries, analyticsContext);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void launchDocumentCapture(DocumentType documentType, Country country, DocumentCaptureMetadata documentCaptureMetadata, boolean verified, boolean verify) {
        LaunchDocumentCaptureCommand command = new LaunchDocumentCaptureCommand(documentType, country, documentCaptureMetadata, verified, verify);
        // A capture launch requested while no view is attached is not lost: it starts when a view
        // attaches, and only once.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeView view : views) {
            view.launchDocumentCapture(documentType, country, documentCaptureMetadata, verified, verify);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showNfcPrompt(DocumentType documentType, Country country, AnalyticsContext analyticsContext) {
        ShowNfcPromptCommand command = new ShowNfcPromptCommand(documentType, country, analyticsContext);
        // Follows the same order as the other steps, so the NFC prompt is delivered once per call
        // rather than on every reattach.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (DocumentTypeView view : views) {
            view.showNfcPrompt(documentType, country, analyticsContext);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Snapshot of one showDocumentTypeList call; the public final fields hold the arguments
     * exactly as passed.
     */
    public class ShowDocumentTypeListCommand extends ViewCommand<DocumentTypeView> {
        public final boolean verifiedOnly;
        public final DocumentFilter filter;
        public final AnalyticsContext analyticsContext;

        ShowDocumentTypeListCommand(boolean verifiedOnly, DocumentFilter filter, AnalyticsContext analyticsContext) {
            // The tag is the method name, and the strategy class tells viewCommands how to treat
            // this command; it matches the interface's annotation.
            super("showDocumentTypeList", OneExecutionStateStrategy.class);
            this.verifiedOnly = verifiedOnly;
            this.filter = filter;
            this.analyticsContext = analyticsContext;
        }

        /**
         * apply replays the stored call on one view; viewCommands calls it for queued commands
         * when a view attaches.
         */
        @Override
        public void apply(DocumentTypeView mvpView) {
            mvpView.showDocumentTypeList(verifiedOnly, filter, analyticsContext);
        }
    }

    public class ShowConfirmCountryCommand extends ViewCommand<DocumentTypeView> {
        public final DocumentType docType;
        public final Set<String> set;
        public final AnalyticsContext analyticsContext;

        ShowConfirmCountryCommand(DocumentType docType, Set<String> set, AnalyticsContext analyticsContext) {
            super("showConfirmCountry", OneExecutionStateStrategy.class);
            this.docType = docType;
            this.set = set;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(DocumentTypeView mvpView) {
            mvpView.showConfirmCountry(docType, set, analyticsContext);
        }
    }

    public class ShowCountrySelectionCommand extends ViewCommand<DocumentTypeView> {
        public final List<CountryState> countries;
        public final AnalyticsContext analyticsContext;

        ShowCountrySelectionCommand(List<CountryState> countries, AnalyticsContext analyticsContext) {
            super("showCountrySelection", OneExecutionStateStrategy.class);
            this.countries = countries;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(DocumentTypeView mvpView) {
            mvpView.showCountrySelection(countries, analyticsContext);
        }
    }

    public class LaunchDocumentCaptureCommand extends ViewCommand<DocumentTypeView> {
        public final DocumentType documentType;
        public final Country country;
        public final DocumentCaptureMetadata documentCaptureMetadata;
        /**
         * verified and verify are kept as two separate flags and passed back in the same order.
         */
        public final boolean verified;
        public final boolean verify;

        LaunchDocumentCaptureCommand(DocumentType documentType, Country country, DocumentCaptureMetadata documentCaptureMetadata, boolean verified, boolean verify) {
            super("launchDocumentCapture", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.country = country;
            this.documentCaptureMetadata = documentCaptureMetadata;
            this.verified = verified;
            this.verify = verify;
        }

        @Override
        public void apply(DocumentTypeView mvpView) {
            mvpView.launchDocumentCapture(documentType, country, documentCaptureMetadata, verified, verify);
        }
    }

    public class ShowNfcPromptCommand extends ViewCommand<DocumentTypeView> {
        public final DocumentType documentType;
        public final Country country;
        public final AnalyticsContext analyticsContext;

        ShowNfcPromptCommand(DocumentType documentType, Country country, AnalyticsContext analyticsContext) {
            super("showNfcPrompt", OneExecutionStateStrategy.class);
            this.documentType = documentType;
            this.country = country;
            this.analyticsContext = analyticsContext;
        }

        @Override
        public void apply(DocumentTypeView mvpView) {
            mvpView.showNfcPrompt(documentType, country, analyticsContext);
        }
    }
}
