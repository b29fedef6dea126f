/*
 * Buffers and forwards calls on CountrySelectView for a Moxy presenter. Each interface method
 * wraps its arguments in a ViewCommand and passes it to the shared viewCommands queue with
 * beforeApply. If any views are attached, it then calls the same method on every one and finishes
 * with afterApply. With no view attached the method returns right after beforeApply, so the
 * command stays queued and Moxy replays it through the command's apply when a view attaches. Each
 * command's strategy class decides how long it stays: OneExecutionStateStrategy commands leave the
 * queue after delivery, while AddToEndSingleStrategy commands replace an earlier one of the same
 * class and remain for later attaches.
 */
package app.phoneverify;

import com.galroro.sdk.mirelia.model.Country;
import com.peldavo.core.analytics.ErrorMessage;
import kotlin.jvm.functions.Function0;
import java.util.Iterator;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import app.strategy.ProgressStrategy;
import kotlin.Unit;

/**
 * Every override follows the same beforeApply, deliver, afterApply order. Each nested command
 * stores one call's arguments so that apply can repeat that call on a view later. The command
 * classes are inner classes, so each instance also holds a reference to this view state.
 */
public class PhoneVerifyViewState extends MvpViewState<CountrySelectView> implements CountrySelectView {
    @Override
    public void showRetry() {
        // Queued as tag showAlertWrongCountryCode with AddToEndSingleStrategy, and its apply calls
        // showRetry. A view that attaches later therefore gets showRetry on replay, and a second
        // showRetry call replaces the queued command instead of adding another.
        PhoneVerifyViewState.ShowWrongCountryCodeAlertCommand viewCommand = new PhoneVerifyViewState.ShowWrongCountryCodeAlertCommand();
        // beforeApply runs before the view check so the command is recorded even when nothing is
        // attached; moving it below the return would drop calls made while the screen is detached.
        this.viewCommands.beforeApply(viewCommand);
        // With no view, afterApply is skipped as well, so a one-shot command is not removed and
        // waits for the next attach.
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showRetry();
            }
            // afterApply runs only once every attached view has handled the call, which lets the
            // strategy remove one-shot commands that have now been delivered.
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showAlertOnActionAppIsInOffline() {
        // One-shot. With a view attached, the command is removed right after delivery. With none,
        // it stays queued, is shown once when a view attaches, and is then removed.
        PhoneVerifyViewState.ShowAppOfflineAlertCommand viewCommand = new PhoneVerifyViewState.ShowAppOfflineAlertCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showAlertOnActionAppIsInOffline();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showStringError(String text, String screenCode, boolean cancelable, Boolean showWhenScreenIsHidden, Function0<Unit> onRetry, Integer requestCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage screenName) {
        // All nine arguments, including the three callbacks, are copied into the command because
        // replay calls showStringError from the stored fields. The callbacks therefore stay
        // referenced for as long as the command is queued.
        PhoneVerifyViewState.ShowErrorDialogCommand viewCommand = new PhoneVerifyViewState.ShowErrorDialogCommand(text, screenCode, cancelable, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showStringError(text, screenCode, cancelable, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showCountry(Country country) {
        // Uses ShowSelectedCountryCommand, whose apply calls showCountry. Because of
        // AddToEndSingleStrategy, only the newest country survives: showCountry(a) then
        // showCountry(b) with no view leaves one queued command holding b, so an attaching view
        // sees only b.
        PhoneVerifyViewState.ShowSelectedCountryCommand viewCommand = new PhoneVerifyViewState.ShowSelectedCountryCommand(country);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showCountry(country);
            }

            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showSelectedCountry(Country country) {
        // Uses ShowCountryFromDialCodeCommand, a different class from the one showCountry queues,
        // so this entry and that one replace only their own earlier values and can sit in the
        // queue together.
        PhoneVerifyViewState.ShowCountryFromDialCodeCommand viewCommand = new PhoneVerifyViewState.ShowCountryFromDialCodeCommand(country);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showSelectedCountry(country);
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        // One-shot like the offline alert: delivered once, either now or on the next attach.
        PhoneVerifyViewState.ShowAppDedupedAlertCommand viewCommand = new PhoneVerifyViewState.ShowAppDedupedAlertCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showAlertOnActionAppDeduped();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showCodeError(int errorResId, Integer errorCode, boolean cancelable, Boolean showWhenScreenIsHidden, Function0<Unit> onRetry, Integer requestCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage screenName) {
        // errorCode and requestCode are boxed and may be null; they are stored and forwarded
        // unchanged, and the view decides what null means.
        PhoneVerifyViewState.ShowErrorWithCodeCommand viewCommand = new PhoneVerifyViewState.ShowErrorWithCodeCommand(errorResId, errorCode, cancelable, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showCodeError(errorResId, errorCode, cancelable, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void hideProgress() {
        // Records ShowAppDeactivatedAlertCommand with OneExecutionStateStrategy, whose apply calls
        // hideProgress. A hideProgress issued while detached is delivered once on attach and then
        // dropped.
        PhoneVerifyViewState.ShowAppDeactivatedAlertCommand viewCommand = new PhoneVerifyViewState.ShowAppDeactivatedAlertCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.hideProgress();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showInitial() {
        // Records ShowInvalidPhoneNumberAlertCommand with AddToEndSingleStrategy, whose apply
        // calls showInitial. Unlike one-shot commands, it stays queued after delivery, so each
        // later attach calls showInitial again.
        PhoneVerifyViewState.ShowInvalidPhoneNumberAlertCommand viewCommand = new PhoneVerifyViewState.ShowInvalidPhoneNumberAlertCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showInitial();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void hideProgressIndicator() {
        // Records ShowProgressCommand under tag progress with ProgressStrategy, and its apply
        // calls hideProgressIndicator. How this entry is kept or replaced is decided by that
        // strategy.
        PhoneVerifyViewState.ShowProgressCommand viewCommand = new PhoneVerifyViewState.ShowProgressCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.hideProgressIndicator();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showLoader() {
        // Records ShowAddSelfieDialogCommand as a one-shot command whose apply calls showLoader.
        PhoneVerifyViewState.ShowAddSelfieDialogCommand viewCommand = new PhoneVerifyViewState.ShowAddSelfieDialogCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showLoader();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showProgressIndicator() {
        // Records HideProgressCommand, whose apply calls showProgressIndicator. It shares tag
        // progress and ProgressStrategy with ShowProgressCommand and ShowProgressMessageCommand.
        PhoneVerifyViewState.HideProgressCommand viewCommand = new PhoneVerifyViewState.HideProgressCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showProgressIndicator();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showInformation(int title, int description, Function0<Unit> onDismiss) {
        // title and description are int values passed through unchanged. onDismiss is held by the
        // command until it is delivered and removed.
        PhoneVerifyViewState.ShowInformationCommand viewCommand = new PhoneVerifyViewState.ShowInformationCommand(title, description, onDismiss);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showInformation(title, description, onDismiss);
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showException(Throwable throwable) {
        // One-shot command with tag showError. A Throwable raised while detached is shown once on
        // the next attach.
        PhoneVerifyViewState.ShowThrowableErrorCommand viewCommand = new PhoneVerifyViewState.ShowThrowableErrorCommand(throwable);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showException(throwable);
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void hideLoader() {
        // Records ShowSmsLimitExceededDialogCommand as a one-shot command whose apply calls
        // hideLoader.
        PhoneVerifyViewState.ShowSmsLimitExceededDialogCommand viewCommand = new PhoneVerifyViewState.ShowSmsLimitExceededDialogCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.hideLoader();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        // One-shot, so an update-required alert is shown at most once per call, even across
        // several attaches.
        PhoneVerifyViewState.ShowAppUpdateRequiredAlertCommand viewCommand = new PhoneVerifyViewState.ShowAppUpdateRequiredAlertCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showAlertOnActionAppUpdateRequired();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showPhoneNumber(String phoneNumber, String formattedPhoneNumber) {
        // Stored in InitCommand (tag init, AddToEndSingleStrategy). The latest pair of raw and
        // formatted numbers stays queued, and every view that attaches gets that pair again.
        PhoneVerifyViewState.InitCommand viewCommand = new PhoneVerifyViewState.InitCommand(phoneNumber, formattedPhoneNumber);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showPhoneNumber(phoneNumber, formattedPhoneNumber);
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Stored in EnableGetCodeButtonCommand. Example: setEnabled(true) then setEnabled(false)
        // leaves one queued command with enabled false, and that value is replayed on attach.
        PhoneVerifyViewState.EnableGetCodeButtonCommand viewCommand = new PhoneVerifyViewState.EnableGetCodeButtonCommand(enabled);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.setEnabled(enabled);
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showThrowableError(Throwable throwable, boolean softError, Boolean showWhenScreenIsHidden, Function0<Unit> onRetry, Integer requestCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage screenName) {
        // Unlike showStringError and showCodeError, there is no cancelable argument; softError is
        // stored instead and all eight values are replayed as given.
        PhoneVerifyViewState.ShowThrowableErrorWithDetailsCommand viewCommand = new PhoneVerifyViewState.ShowThrowableErrorWithDetailsCommand(throwable, softError, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showThrowableError(throwable, softError, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    @Override
    public void showEmpty() {
        // Records ShowPhoneAlreadyBelongsAlertCommand with AddToEndSingleStrategy, whose apply
        // calls showEmpty. It stays queued after delivery.
        PhoneVerifyViewState.ShowPhoneAlreadyBelongsAlertCommand viewCommand = new PhoneVerifyViewState.ShowPhoneAlreadyBelongsAlertCommand();
        this.viewCommands.beforeApply(viewCommand);
        if (this.hasNotView()) {
            return;
        } else {
            Iterator iterator = this.views.iterator();
            while(iterator.hasNext()) {
                CountrySelectView view = (CountrySelectView)iterator.next();
                view.showEmpty();
            }
            this.viewCommands.afterApply(viewCommand);
        }
    }

    /**
     * Carries no arguments, and because of OneExecutionStateStrategy it leaves the queue after its
     * one delivery.
     */
    public class ShowAppOfflineAlertCommand extends ViewCommand<CountrySelectView> {
        ShowAppOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }


    public class ShowAppDedupedAlertCommand extends ViewCommand<CountrySelectView> {
        ShowAppDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showAlertOnActionAppDeduped();
        }
    }


    public class ShowAppUpdateRequiredAlertCommand extends ViewCommand<CountrySelectView> {
        ShowAppUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }


    /**
     * The tag given to super is only a label for the queue; replaying this command calls
     * hideProgress on the view.
     */
    public class ShowAppDeactivatedAlertCommand extends ViewCommand<CountrySelectView> {
        ShowAppDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.hideProgress();
        }
    }


    /**
     * Shares the tag progress with two other commands; its apply calls hideProgressIndicator.
     */
    public class ShowProgressCommand extends ViewCommand<CountrySelectView> {
        ShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.hideProgressIndicator();
        }
    }


    /**
     * Replaying this command calls showProgressIndicator.
     */
    public class HideProgressCommand extends ViewCommand<CountrySelectView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showProgressIndicator();
        }
    }


    /**
     * title and description are plain ints kept for replay; onDismiss may be held until the
     * command is removed.
     */
    public class ShowInformationCommand extends ViewCommand<CountrySelectView> {
        public final int title;
        public final int description;
        public final Function0<Unit> onDismiss;

        ShowInformationCommand(int title, int description, Function0<Unit> onDismiss) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.title = title;
            this.description = description;
            this.onDismiss = onDismiss;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showInformation(title, description, onDismiss);
        }
    }


    /**
     * Holds every argument of showCodeError so that apply can repeat the exact call after a view
     * attaches.
     */
    public class ShowErrorWithCodeCommand extends ViewCommand<CountrySelectView> {
        public final int errorResId;
        public final Integer errorCode;
        public final boolean cancelable;
        public final Boolean showWhenScreenIsHidden;
        public final Function0<Unit> onRetry;
        public final Integer requestCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage screenName;

        ShowErrorWithCodeCommand(int errorResId, Integer errorCode, boolean cancelable, Boolean showWhenScreenIsHidden, Function0<Unit> onRetry, Integer requestCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage screenName) {
            // showError is also the tag of ShowErrorDialogCommand,
            // ShowThrowableErrorWithDetailsCommand and ShowThrowableErrorCommand; all four are
            // one-shot.
            super("showError", OneExecutionStateStrategy.class);
            this.errorResId = errorResId;
            this.errorCode = errorCode;
            this.cancelable = cancelable;
            this.showWhenScreenIsHidden = showWhenScreenIsHidden;
            this.onRetry = onRetry;
            this.requestCode = requestCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.screenName = screenName;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showCodeError(errorResId, errorCode, cancelable, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
        }
    }


    /**
     * Holds the text variant of the error call. Replay passes the stored fields to showStringError
     * in the original order.
     */
    public class ShowErrorDialogCommand extends ViewCommand<CountrySelectView> {
        public final String text;
        public final String screenCode;
        public final boolean cancelable;
        public final Boolean showWhenScreenIsHidden;
        public final Function0<Unit> onRetry;
        public final Integer requestCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage screenName;

        ShowErrorDialogCommand(String text, String screenCode, boolean cancelable, Boolean showWhenScreenIsHidden, Function0<Unit> onRetry, Integer requestCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage screenName) {
            super("showError", OneExecutionStateStrategy.class);
            this.text = text;
            this.screenCode = screenCode;
            this.cancelable = cancelable;
            this.showWhenScreenIsHidden = showWhenScreenIsHidden;
            this.onRetry = onRetry;
            this.requestCode = requestCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.screenName = screenName;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showStringError(text, screenCode, cancelable, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
        }
    }


    /**
     * Stores the throwable together with its softError flag and callbacks for a one-shot replay
     * through showThrowableError.
     */
    public class ShowThrowableErrorWithDetailsCommand extends ViewCommand<CountrySelectView> {
        public final Throwable throwable;
        public final boolean softError;
        public final Boolean showWhenScreenIsHidden;
        public final Function0<Unit> onRetry;
        public final Integer requestCode;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage screenName;

        ShowThrowableErrorWithDetailsCommand(Throwable throwable, boolean softError, Boolean showWhenScreenIsHidden, Function0<Unit> onRetry, Integer requestCode, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage screenName) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.softError = softError;
            this.showWhenScreenIsHidden = showWhenScreenIsHidden;
            this.onRetry = onRetry;
            this.requestCode = requestCode;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.screenName = screenName;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showThrowableError(throwable, softError, showWhenScreenIsHidden, onRetry, requestCode, onCancel, onDismiss, screenName);
        }
    }


    /**
     * Holds only the Throwable and replays it through showException.
     */
    public class ShowThrowableErrorCommand extends ViewCommand<CountrySelectView> {
        public final Throwable throwable;

        ShowThrowableErrorCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showException(throwable);
        }
    }


    /**
     * One-shot command whose apply calls showLoader.
     */
    public class ShowAddSelfieDialogCommand extends ViewCommand<CountrySelectView> {
        ShowAddSelfieDialogCommand() {
            super("showAddSelfieDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showLoader();
        }
    }


    /**
     * One-shot command whose apply calls hideLoader.
     */
    public class ShowSmsLimitExceededDialogCommand extends ViewCommand<CountrySelectView> {
        ShowSmsLimitExceededDialogCommand() {
            super("showSmsLimitExceededDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.hideLoader();
        }
    }


    /**
     * AddToEndSingleStrategy keeps at most one instance of this class queued, and that instance is
     * not removed after delivery.
     */
    public class ShowWrongCountryCodeAlertCommand extends ViewCommand<CountrySelectView> {
        ShowWrongCountryCodeAlertCommand() {
            super("showAlertWrongCountryCode", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showRetry();
        }
    }


    /**
     * Kept after delivery like the other AddToEndSingleStrategy commands; its apply calls
     * showInitial.
     */
    public class ShowInvalidPhoneNumberAlertCommand extends ViewCommand<CountrySelectView> {
        ShowInvalidPhoneNumberAlertCommand() {
            super("showAlertPhoneNumberInvalid", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showInitial();
        }
    }


    /**
     * Its apply calls showEmpty. Only the newest instance of this class is kept in the queue.
     */
    public class ShowPhoneAlreadyBelongsAlertCommand extends ViewCommand<CountrySelectView> {
        ShowPhoneAlreadyBelongsAlertCommand() {
            super("showAlertPhoneNumberAlreadyBelongsToYou", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showEmpty();
        }
    }


    /**
     * Both strings are kept as given; neither is checked or reformatted here.
     */
    public class InitCommand extends ViewCommand<CountrySelectView> {
        public final String phoneNumber;
        public final String formattedPhoneNumber;

        InitCommand(String phoneNumber, String formattedPhoneNumber) {
            super("init", AddToEndSingleStrategy.class);
            this.phoneNumber = phoneNumber;
            this.formattedPhoneNumber = formattedPhoneNumber;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showPhoneNumber(phoneNumber, formattedPhoneNumber);
        }
    }


    /**
     * The flag is stored so that the latest value can be restored on a view that attaches later.
     */
    public class EnableGetCodeButtonCommand extends ViewCommand<CountrySelectView> {
        public final boolean enabled;

        EnableGetCodeButtonCommand(boolean enabled) {
            super("enableGetCodeButton", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.setEnabled(enabled);
        }
    }


    /**
     * Replays through showSelectedCountry.
     */
    public class ShowCountryFromDialCodeCommand extends ViewCommand<CountrySelectView> {
        public final Country country;

        ShowCountryFromDialCodeCommand(Country country) {
            super("showCountryFromDialCode", AddToEndSingleStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showSelectedCountry(country);
        }
    }


    /**
     * Replays through showCountry.
     */
    public class ShowSelectedCountryCommand extends ViewCommand<CountrySelectView> {
        public final Country country;

        ShowSelectedCountryCommand(Country country) {
            super("showSelectedCountry", AddToEndSingleStrategy.class);
            this.country = country;
        }

        @Override
        public void apply(CountrySelectView view) {
            view.showCountry(country);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // SetButtonEnabledCommand is a different class from EnableGetCodeButtonCommand, so
        // setButtonEnabled and setEnabled each keep their own latest flag in the queue at the same
        // time.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        // The for-each loop visits the same views set that the iterator loops above walk.
        for (CountrySelectView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<CountrySelectView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(CountrySelectView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        // One-shot: showContent is delivered once, either now or on the next attach.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountrySelectView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<CountrySelectView> {
        ShowContentCommand() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // progress is an int passed through unchanged; this class does not bound or check it.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountrySelectView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    /**
     * Third command with tag progress under ProgressStrategy, next to ShowProgressCommand and
     * HideProgressCommand.
     */
    public class ShowProgressMessageCommand extends ViewCommand<CountrySelectView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(CountrySelectView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // One-shot, so a navigation requested while detached runs once on the next attach and is
        // not repeated on later attaches.
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountrySelectView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<CountrySelectView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void dismissAlerts() {
        // Records CloseScreenCommand, whose apply calls dismissAlerts, as a one-shot command.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountrySelectView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<CountrySelectView> {
        CloseScreenCommand() {
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(CountrySelectView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Both setTitle overloads queue commands with tag title under ProgressStrategy, and that
        // strategy decides how they replace each other.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountrySelectView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<CountrySelectView> {
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            // Shares tag title with SetTitleResCommand; the CharSequence is stored as given for
            // replay.
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(CountrySelectView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // The int overload is stored in SetTitleResCommand and replayed through setTitle(int).
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (CountrySelectView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<CountrySelectView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // Same tag and strategy as SetTitleTextCommand, so both title forms are queued under
            // title.
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(CountrySelectView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
