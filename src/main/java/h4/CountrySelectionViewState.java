/*
 * Mediates between a presenter and any attached CountrySelectionView instances. Each interface
 * method builds a ViewCommand carrying its arguments, tag and strategy, and registers it with
 * viewCommands. It then forwards the call to every attached view and reports it as applied. When a
 * view attaches later, the stored commands are replayed through their apply methods. The tag and
 * strategy passed to each command's constructor decide what is kept, and commands that share a tag
 * are handled together by their strategy.
 */
package h4;

import com.galroro.sdk.mirelia.model.Country;
import com.galroro.sdk.mirelia.ui.CountryState;

import java.util.List;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.SkipStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

public class CountrySelectionViewState extends MvpViewState<CountrySelectionView> implements CountrySelectionView {

    @Override
    public void cancelCountrySelection() {

        CancelCountrySelectionCommand command = new CancelCountrySelectionCommand();
        // beforeApply runs before the attached-view check so that the strategy can record a
        // command even when no view is present. For SkipStrategy nothing is kept, so a cancel sent
        // while detached is dropped.
        viewCommands.beforeApply(command);

        // With no view attached the call ends here; any command the strategy stored is delivered
        // later through its apply method.
        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.cancelCountrySelection();
        }

        // afterApply lets the strategy keep or drop the command once every attached view has run
        // it.
        viewCommands.afterApply(command);
    }

    @Override
    public void finishCountrySelection(Country country) {

        // The Country travels inside the command, but under SkipStrategy a view that attaches
        // later never receives it.
        FinishCountrySelectionCommand command = new FinishCountrySelectionCommand(country);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.finishCountrySelection(country);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void navigateBack() {

        NavigateBackCommand command = new NavigateBackCommand();
        // navigateBack and the other overrides besides the three country methods come from
        // InformationView. Tagged "navigateBack" with OneExecutionStateStrategy, this call waits
        // for the next view if none is attached, and it is removed after it runs once so it does
        // not repeat.
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgress() {

        // HideProgressCommand's apply calls showProgress, so replaying it shows the progress
        // indicator. It carries tag "progress" with ProgressStrategy.
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.showProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showCountries(List<CountryState> list) {

        // AddToEndSingleStrategy with tag "showCountries": after showCountries(A) and then
        // showCountries(B), only B's command remains, so a view attaching afterwards renders list
        // B once. The command keeps the list reference itself, so changes made to that list before
        // replay are what the view sees.
        ShowCountriesCommand command = new ShowCountriesCommand(list);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.showCountries(list);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void setActionEnabled(boolean visible) {

        // Stored as ShowToolbarCommand under tag "showToolbar" with AddToEndSingleStrategy, so the
        // last enabled flag is the one replayed.
        ShowToolbarCommand command = new ShowToolbarCommand(visible);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.setActionEnabled(visible);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void hideProgress() {

        // ShowProgressCommand's apply calls hideProgress. Because it shares tag "progress" with
        // HideProgressCommand and SetProgressCommand, ProgressStrategy handles show, message and
        // hide as one group.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showInformation(int titleId, int messageId, Function0<Unit> function0) {

        // OneExecutionStateStrategy with tag "showInformation": the dialog with its title, message
        // and callback runs once, on the views attached now or, if there are none, on the next
        // view to attach.
        ShowInformationCommand command = new ShowInformationCommand(titleId, messageId, function0);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.showInformation(titleId, messageId, function0);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showProgressMessage(int message) {

        // The message resource id is kept in the command's progress field and replayed through
        // showProgressMessage, under the shared "progress" tag.
        SetProgressCommand command = new SetProgressCommand(message);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.showProgressMessage(message);
        }

        viewCommands.afterApply(command);
    }

    @Override
    public void showBackAction() {

        // Recorded as HideCurrentAlertCommand under tag "hideCurrentAlert" with
        // OneExecutionStateStrategy; its apply calls showBackAction, and only once.
        HideCurrentAlertCommand command = new HideCurrentAlertCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for(CountrySelectionView view : views) {
            view.showBackAction();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackCommand extends ViewCommand<CountrySelectionView> {

        public NavigateBackCommand() {
            // The tag string passed to super is what strategies compare, so two commands with the
            // same tag are treated as the same slot regardless of their class.
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectionView hideProgressCommand) {
            hideProgressCommand.navigateBack();
        }
    }

    public class ShowToolbarCommand extends ViewCommand<CountrySelectionView> {

        public final boolean visible;

        public ShowToolbarCommand(boolean visible) {
            super("showToolbar", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(CountrySelectionView setActionEnabledCommand) {
            setActionEnabledCommand.setActionEnabled(visible);
        }
    }

    public class HideProgressCommand extends ViewCommand<CountrySelectionView> {

        public HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CountrySelectionView hideProgressCommand) {
            hideProgressCommand.showProgress();
        }
    }

    public class SetProgressCommand extends ViewCommand<CountrySelectionView> {

        public final int progress;

        public SetProgressCommand(int progress) {
            super("progress", ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(CountrySelectionView setProgressCommand) {
            setProgressCommand.showProgressMessage(progress);
        }
    }

    public class ShowProgressCommand extends ViewCommand<CountrySelectionView> {

        public ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CountrySelectionView hideProgressCommand) {
            hideProgressCommand.hideProgress();
        }
    }

    public class HideCurrentAlertCommand extends ViewCommand<CountrySelectionView> {

        public HideCurrentAlertCommand() {
            super("hideCurrentAlert", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectionView showBackActionCommand) {
            showBackActionCommand.showBackAction();
        }
    }

    public class ShowInformationCommand extends ViewCommand<CountrySelectionView> {

        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> callback;

        public ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> callback) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.callback = callback;
        }

        @Override
        public void apply(CountrySelectionView showMessageCommand) {
            showMessageCommand.showInformation(titleRes, messageRes, callback);
        }
    }

    public class CancelCountrySelectionCommand extends ViewCommand<CountrySelectionView> {

        public CancelCountrySelectionCommand() {
            super("cancelCountrySelection", SkipStrategy.class);
        }

        @Override
        public void apply(CountrySelectionView cancelCountrySelectionCommand) {
            cancelCountrySelectionCommand.cancelCountrySelection();
        }
    }

    public class FinishCountrySelectionCommand extends ViewCommand<CountrySelectionView> {

        public final Country country;

        public FinishCountrySelectionCommand(Country country) {
            super("finishCountrySelection", SkipStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(CountrySelectionView finishCountrySelectionCommand) {
            finishCountrySelectionCommand.finishCountrySelection(country);
        }
    }

    public class ShowCountriesCommand extends ViewCommand<CountrySelectionView> {

        public final List<CountryState> countries;

        public ShowCountriesCommand(List<CountryState> countries) {
            // Each command's apply simply re-invokes the matching view method with the stored
            // fields, so replay reproduces the original call exactly.
            super("showCountries", AddToEndSingleStrategy.class);
            this.countries = countries;
        }

        @Override
        public void apply(CountrySelectionView showCountriesCommand) {
            showCountriesCommand.showCountries(countries);
        }
    }
}
