/*
 * Stands between an address-list presenter and its AddressListView screens: each view method
 * becomes a ViewCommand holding its arguments, which goes to viewCommands.beforeApply, is then
 * delivered to every attached view, and finally goes to afterApply. The command objects let calls
 * made while no view is attached be kept and applied when a view attaches, and each command's
 * strategy decides what is kept. The selection and the address list use AddToEndSingleStrategy,
 * hideProgressIndicator uses ProgressStrategy, and all other calls use OneExecutionStateStrategy.
 */
package address;

import com.peldavo.app.ui.main.profile.adapter.AddressItem;
import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import app.strategy.ProgressStrategy;

/**
 * Gets views, viewCommands and hasNotView from ProgressErrorViewState, and implements
 * AddressListView so the presenter can call it in place of the screen.
 */
public class AddressSelectionViewState extends com.peldavo.app.ui.applock.ProgressErrorViewState<AddressListView> implements
        AddressListView {
    @Override
    public void showSelectedAddress(long addressId) {
        // The command captures addressId so a later replay passes the same id.
        final MarkAsSelectedCommand markAsSelectedCommand = new MarkAsSelectedCommand(addressId);
        // beforeApply comes before the view check so the call is recorded even with no view
        // attached; under AddToEndSingleStrategy it also drops any earlier MarkAsSelectedCommand,
        // so showSelectedAddress(7) then showSelectedAddress(9) with no view leaves only id 9 to
        // replay.
        viewCommands.beforeApply(markAsSelectedCommand);

        // With no view attached the method returns without afterApply, leaving the command for the
        // next view that attaches.
        if (hasNotView()) {
            return;
        }
        // Views already attached get the call directly rather than through the command's apply.
        for (final AddressListView addressListView : views) {
            addressListView.showSelectedAddress(addressId);
        }
        // afterApply runs only after every attached view has been called, letting the strategy
        // keep or drop the command once it is delivered.
        viewCommands.afterApply(markAsSelectedCommand);
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        final ShowAlertOfflineCommand showAlertOfflineCommand = new ShowAlertOfflineCommand();
        // Under OneExecutionStateStrategy afterApply removes the command again, so it stays queued
        // only if it arrives while no view is attached.
        viewCommands.beforeApply(showAlertOfflineCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showAlertOnActionAppIsInOffline();
        }
        viewCommands.afterApply(showAlertOfflineCommand);
    }

    @Override
    public void showStringError(String title, String message, boolean cancelable, Boolean critical, Function0<Unit> onPositive, Integer negativeTextRes, Function0<Unit> onNegative, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // All nine arguments, callbacks included, are held in the command so a delayed replay
        // makes the identical showStringError call.
        final ShowErrorMessageCommand showErrorMessageCommand = new ShowErrorMessageCommand(title, message, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        viewCommands.beforeApply(showErrorMessageCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showStringError(title, message, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        }
        viewCommands.afterApply(showErrorMessageCommand);
    }

    @Override
    public void openAddressEditor(long addressId) {
        // The id travels in the command, so a view that attaches later opens the editor for the
        // same address.
        final NavigateToEditAddressCommand navigateToEditAddressCommand = new NavigateToEditAddressCommand(addressId);
        viewCommands.beforeApply(navigateToEditAddressCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.openAddressEditor(addressId);
        }
        viewCommands.afterApply(navigateToEditAddressCommand);
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // Same one-execution handling as the offline alert, under its own command class and tag.
        final ShowAlertDedupedCommand showAlertDedupedCommand = new ShowAlertDedupedCommand();
        viewCommands.beforeApply(showAlertDedupedCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showAlertOnActionAppDeduped();
        }
        viewCommands.afterApply(showAlertDedupedCommand);
    }

    @Override
    public void showCodeError(int errorCode, Integer errorTitle, boolean cancelable, Boolean critical, Function0<Unit> onPositive, Integer negativeTextRes, Function0<Unit> onNegative, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // errorCode is a primitive int, while errorTitle, critical and negativeTextRes are boxed
        // and stored as given, null included.
        final ShowErrorCodeCommand showErrorCodeCommand = new ShowErrorCodeCommand(errorCode, errorTitle, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        viewCommands.beforeApply(showErrorCodeCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showCodeError(errorCode, errorTitle, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        }
        viewCommands.afterApply(showErrorCodeCommand);
    }

    @Override
    public void hideProgress() {
        // The call is recorded as ShowAlertDeactivatedCommand, whose apply calls hideProgress, so
        // the tag names an alert while a replay hides progress.
        final ShowAlertDeactivatedCommand showAlertDeactivatedCommand = new ShowAlertDeactivatedCommand();
        viewCommands.beforeApply(showAlertDeactivatedCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.hideProgress();
        }
        viewCommands.afterApply(showAlertDeactivatedCommand);
    }

    @Override
    public void hideProgressIndicator() {
        // ProgressCommand uses ProgressStrategy from app.strategy, so whether this call is kept
        // for a later view depends on that class, not on a built-in Moxy strategy.
        final ProgressCommand progressCommand = new ProgressCommand();
        viewCommands.beforeApply(progressCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.hideProgressIndicator();
        }
        viewCommands.afterApply(progressCommand);
    }

    @Override
    public void showInformation(int titleRes, int messageRes, Function0<Unit> onDismiss) {
        // Both ints and the dismiss callback are stored so a replay shows the same information and
        // reports dismissal to the same callback.
        final ShowInformationCommand showInformationCommand = new ShowInformationCommand(titleRes, messageRes, onDismiss);
        viewCommands.beforeApply(showInformationCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showInformation(titleRes, messageRes, onDismiss);
        }
        viewCommands.afterApply(showInformationCommand);
    }

    @Override
    public void showException(Throwable throwable) {
        // The Throwable object itself is kept, so a view that receives the replay sees the same
        // exception instance.
        final ShowErrorCommand showErrorCommand = new ShowErrorCommand(throwable);
        viewCommands.beforeApply(showErrorCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showException(throwable);
        }
        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // Recorded even without a view, so an update-required call made while detached still
        // reaches the next view that attaches.
        final ShowAlertUpdateRequiredCommand showAlertUpdateRequiredCommand = new ShowAlertUpdateRequiredCommand();
        viewCommands.beforeApply(showAlertUpdateRequiredCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showAlertOnActionAppUpdateRequired();
        }
        viewCommands.afterApply(showAlertUpdateRequiredCommand);
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean cancelable, Boolean critical, Function0<Unit> onPositive, Integer negativeTextRes, Function0<Unit> onNegative, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
        // Unlike showException, this variant carries the dialog options and callbacks along with
        // the Throwable.
        final ShowThrowableErrorCommand showThrowableErrorCommand = new ShowThrowableErrorCommand(throwable, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        viewCommands.beforeApply(showThrowableErrorCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showThrowableError(throwable, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        }
        viewCommands.afterApply(showThrowableErrorCommand);
    }

    @Override
    public void showAddresses(List<AddressItem> addresses) {
        // AddToEndSingleStrategy keeps only the newest ShowAddressesCommand, so a view attaching
        // later gets the last list sent; the command holds the caller's list reference, so later
        // changes to that list show in a replay.
        final ShowAddressesCommand showAddressesCommand = new ShowAddressesCommand(addresses);
        viewCommands.beforeApply(showAddressesCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.showAddresses(addresses);
        }
        viewCommands.afterApply(showAddressesCommand);
    }

    @Override
    public void openNewAddressEditor() {
        // Carries no data; openAddressEditor, by contrast, passes the id of the address to edit.
        final NavigateToCreateAddressCommand navigateToCreateAddressCommand = new NavigateToCreateAddressCommand();
        viewCommands.beforeApply(navigateToCreateAddressCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.openNewAddressEditor();
        }
        viewCommands.afterApply(navigateToCreateAddressCommand);
    }

    @Override
    public void closeScreen() {
        // Closing is one-execution, so it is applied once, either now or to the next view that
        // attaches.
        final FinishAddressSelectionCommand finishAddressSelectionCommand = new FinishAddressSelectionCommand();
        viewCommands.beforeApply(finishAddressSelectionCommand);

        if (hasNotView()) {
            return;
        }
        for (final AddressListView addressListView : views) {
            addressListView.closeScreen();
        }
        viewCommands.afterApply(finishAddressSelectionCommand);
    }

    public class NavigateToEditAddressCommand extends ViewCommand<AddressListView> {
        public final long addressId;

        NavigateToEditAddressCommand(long addressId) {
            // The tag navigateToEditAddress differs from the method name; apply, not the tag,
            // decides which view method runs.
            super("navigateToEditAddress", OneExecutionStateStrategy.class);
            this.addressId = addressId;
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.openAddressEditor(addressId);
        }
    }

    public class ShowErrorCodeCommand extends ViewCommand<AddressListView> {
        public final int errorCode;
        public final Integer errorTitle;
        public final boolean cancelable;
        public final Boolean critical;
        public final Function0<Unit> onPositive;
        public final Integer negativeTextRes;
        public final Function0<Unit> onNegative;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorCodeCommand(int errorCode, Integer errorTitle, boolean cancelable, Boolean critical, Function0<Unit> onPositive, Integer negativeTextRes, Function0<Unit> onNegative, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // Shares the tag showError with ShowErrorMessageCommand, ShowErrorCommand and
            // ShowThrowableErrorCommand; under OneExecutionStateStrategy each instance is still
            // queued and removed on its own.
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.errorTitle = errorTitle;
            this.cancelable = cancelable;
            this.critical = critical;
            this.onPositive = onPositive;
            this.negativeTextRes = negativeTextRes;
            this.onNegative = onNegative;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showCodeError(errorCode, errorTitle, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        }
    }

    public class ShowInformationCommand extends ViewCommand<AddressListView> {
        public final int titleRes;
        public final int messageRes;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int titleRes, int messageRes, Function0<Unit> onDismiss) {
            // One-execution, so the information dialog is not applied again once it has been
            // delivered.
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleRes = titleRes;
            this.messageRes = messageRes;
            this.onDismiss = onDismiss;
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showInformation(titleRes, messageRes, onDismiss);
        }
    }

    public class NavigateToCreateAddressCommand extends ViewCommand<AddressListView> {
        NavigateToCreateAddressCommand() {
            // Tag navigateToCreateAddress, applied through openNewAddressEditor with no arguments.
            super("navigateToCreateAddress", OneExecutionStateStrategy.class);
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.openNewAddressEditor();
        }
    }

    public class ShowAlertDedupedCommand extends ViewCommand<AddressListView> {
        ShowAlertDedupedCommand() {
            // Carries no data, so every queued instance makes the same call.
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showAlertOnActionAppDeduped();
        }
    }

    public class ShowAddressesCommand extends ViewCommand<AddressListView> {
        public final List<AddressItem> addresses;

        ShowAddressesCommand(List<AddressItem> addresses) {
            // AddToEndSingleStrategy replaces only earlier instances of this class and moves the
            // new one to the end, so after showSelectedAddress then showAddresses a replay applies
            // the selection first and the list second.
            super("showAddresses", AddToEndSingleStrategy.class);
            this.addresses = addresses;
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showAddresses(addresses);
        }
    }

    public class ShowErrorMessageCommand extends ViewCommand<AddressListView> {
        public final String title;
        public final String message;
        public final boolean cancelable;
        public final Boolean critical;
        public final Function0<Unit> onPositive;
        public final Integer negativeTextRes;
        public final Function0<Unit> onNegative;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowErrorMessageCommand(String title, String message, boolean cancelable, Boolean critical, Function0<Unit> onPositive, Integer negativeTextRes, Function0<Unit> onNegative, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // Holds title and message as ready strings, where ShowErrorCodeCommand holds an int
            // code and an optional title value.
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.message = message;
            this.cancelable = cancelable;
            this.critical = critical;
            this.onPositive = onPositive;
            this.negativeTextRes = negativeTextRes;
            this.onNegative = onNegative;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showStringError(title, message, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        }
    }

    public class MarkAsSelectedCommand extends ViewCommand<AddressListView> {
        public final long addressId;

        MarkAsSelectedCommand(long addressId) {
            // The command stays queued after delivery and is applied to each newly attached view,
            // newest selection only.
            super("markAsSelected", AddToEndSingleStrategy.class);
            this.addressId = addressId;
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showSelectedAddress(addressId);
        }
    }

    /**
     * Calls showAlertOnActionAppUpdateRequired; one-execution, so a later view does not get it.
     */
    public class ShowAlertUpdateRequiredCommand extends ViewCommand<AddressListView> {
        ShowAlertUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showAlertOnActionAppUpdateRequired();
        }
    }

    public class ShowAlertDeactivatedCommand extends ViewCommand<AddressListView> {
        ShowAlertDeactivatedCommand() {
            // The tag reads as an alert, but apply calls hideProgress; it is one-execution like
            // the alert commands.
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.hideProgress();
        }
    }

    public class ProgressCommand extends ViewCommand<AddressListView> {
        ProgressCommand() {
            // The only command in this class that does not use a built-in Moxy strategy.
            super("progress", ProgressStrategy.class);
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.hideProgressIndicator();
        }
    }

    public class ShowErrorCommand extends ViewCommand<AddressListView> {
        public final Throwable throwable;

        ShowErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            // Tagged showError like the other error commands, but carries only the Throwable and
            // no dialog options.
            this.throwable = throwable;
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showException(throwable);
        }
    }

    public class ShowThrowableErrorCommand extends ViewCommand<AddressListView> {
        public final Throwable throwable;
        public final boolean cancelable;
        public final Boolean critical;
        public final Function0<Unit> onPositive;
        public final Integer negativeTextRes;
        public final Function0<Unit> onNegative;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage errorMessage;

        ShowThrowableErrorCommand(Throwable throwable, boolean cancelable, Boolean critical, Function0<Unit> onPositive, Integer negativeTextRes, Function0<Unit> onNegative, Function0<Unit> onDismiss, ErrorMessage errorMessage) {
            // Every captured field goes back to showThrowableError in the order it was received.
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.cancelable = cancelable;
            this.critical = critical;
            this.onPositive = onPositive;
            this.negativeTextRes = negativeTextRes;
            this.onNegative = onNegative;
            this.onDismiss = onDismiss;
            this.errorMessage = errorMessage;
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showThrowableError(throwable, cancelable, critical, onPositive, negativeTextRes, onNegative, onDismiss, errorMessage);
        }
    }

    /**
     * Calls showAlertOnActionAppIsInOffline; one-execution, so the overlay is not replayed to a later view.
     */
    public class ShowAlertOfflineCommand extends ViewCommand<AddressListView> {
        ShowAlertOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.showAlertOnActionAppIsInOffline();
        }
    }

    public class FinishAddressSelectionCommand extends ViewCommand<AddressListView> {
        FinishAddressSelectionCommand() {
            // Tag finishAddressSelection, applied through closeScreen.
            super("finishAddressSelection", OneExecutionStateStrategy.class);
        } @Override

        public void apply(AddressListView addressListView) {
            addressListView.closeScreen();
        }
    }
}
