package com.peldavo.app.ui.registration;

import java.util.Iterator;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

/**
 * Same record-and-forward scheme as the welcome view state, but for RegistrationWelcomeView, with
 * commands prefixed Profile. Adds showProgressDialog and setAvatarUrl on top of the shared alert,
 * error and progress calls.
 */
public class RegistrationProfileViewState extends MvpViewState<RegistrationWelcomeView> implements RegistrationWelcomeView {
    @Override
    public void showAlertOnActionAppIsInOffline() {
        RegistrationProfileViewState.ProfileShowAlertOnActionAppIsInOfflineCommand profileShowAlertOnActionAppIsInOfflineCommand = new RegistrationProfileViewState.ProfileShowAlertOnActionAppIsInOfflineCommand();
        // Stored before delivery so that, with no view attached, OneExecutionStateStrategy keeps
        // the command for the next view to attach.
        this.viewCommands.beforeApply(profileShowAlertOnActionAppIsInOfflineCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showAlertOnActionAppIsInOffline();
            }

            // Runs only after every attached view got the call. For one-execution commands it
            // removes the command, so it is not shown again on re-attach.
            this.viewCommands.afterApply(profileShowAlertOnActionAppIsInOfflineCommand);
        }
    }

    @Override
    public void showErrorText(String title, String message, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
        // The parameter named message is stored in the command field text; apply passes it back as
        // the second argument.
        RegistrationProfileViewState.ProfileShowErrorTextCommand profileShowErrorTextCommand = new RegistrationProfileViewState.ProfileShowErrorTextCommand(title, message, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
        this.viewCommands.beforeApply(profileShowErrorTextCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showErrorText(title, message, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
            }

            this.viewCommands.afterApply(profileShowErrorTextCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeduped() {
        RegistrationProfileViewState.ProfileShowAlertOnActionAppDedupedCommand profileShowAlertOnActionAppDedupedCommand = new RegistrationProfileViewState.ProfileShowAlertOnActionAppDedupedCommand();
        this.viewCommands.beforeApply(profileShowAlertOnActionAppDedupedCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showAlertOnActionAppDeduped();
            }

            this.viewCommands.afterApply(profileShowAlertOnActionAppDedupedCommand);
        }
    }

    @Override
    public void showErrorCode(int errorCode, Integer textResourceId, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
        RegistrationProfileViewState.ProfileShowErrorCodeCommand profileShowErrorCodeCommand = new RegistrationProfileViewState.ProfileShowErrorCodeCommand(errorCode, textResourceId, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
        this.viewCommands.beforeApply(profileShowErrorCodeCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showErrorCode(errorCode, textResourceId, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
            }

            this.viewCommands.afterApply(profileShowErrorCodeCommand);
        }
    }

    @Override
    public void showAlertOnActionAppDeactivated() {
        RegistrationProfileViewState.ProfileShowAlertOnActionAppDeactivatedCommand profileShowAlertOnActionAppDeactivatedCommand = new RegistrationProfileViewState.ProfileShowAlertOnActionAppDeactivatedCommand();
        this.viewCommands.beforeApply(profileShowAlertOnActionAppDeactivatedCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showAlertOnActionAppDeactivated();
            }

            this.viewCommands.afterApply(profileShowAlertOnActionAppDeactivatedCommand);
        }
    }

    @Override
    public void showProgress() {
        RegistrationProfileViewState.ProfileShowProgressCommand profileShowProgressCommand = new RegistrationProfileViewState.ProfileShowProgressCommand();
        this.viewCommands.beforeApply(profileShowProgressCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showProgress();
            }

            this.viewCommands.afterApply(profileShowProgressCommand);
        }
    }

    /**
     * Goes through the same "progress" tag and ProgressStrategy as showProgress, so the two calls
     * are grouped under one tag.
     */
    @Override
    public void showProgressDialog() {
        RegistrationProfileViewState.ProfileShowProgressDialogCommand profileShowProgressDialogCommand = new RegistrationProfileViewState.ProfileShowProgressDialogCommand();
        this.viewCommands.beforeApply(profileShowProgressDialogCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showProgressDialog();
            }

            this.viewCommands.afterApply(profileShowProgressDialogCommand);
        }
    }

    /**
     * Unlike the other calls, this one stays stored after delivery, so each newly attached view
     * gets the avatar URL again. A null URL is stored and forwarded as it is.
     */
    @Override
    public void setAvatarUrl(String avatarUrl) {
        RegistrationProfileViewState.ProfileSetAvatarUrlCommand profileSetAvatarUrlCommand = new RegistrationProfileViewState.ProfileSetAvatarUrlCommand(avatarUrl);
        this.viewCommands.beforeApply(profileSetAvatarUrlCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.setAvatarUrl(avatarUrl);
            }

            this.viewCommands.afterApply(profileSetAvatarUrlCommand);
        }
    }

    @Override
    public void showInformation(int titleResId, int messageResId, Function0<Unit> buttonClickFunc) {
        RegistrationProfileViewState.ProfileShowInformationCommand profileShowInformationCommand = new RegistrationProfileViewState.ProfileShowInformationCommand(titleResId, messageResId, buttonClickFunc);
        this.viewCommands.beforeApply(profileShowInformationCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showInformation(titleResId, messageResId, buttonClickFunc);
            }

            this.viewCommands.afterApply(profileShowInformationCommand);
        }
    }

    @Override
    public void showErrorThrowable(Throwable throwable) {
        RegistrationProfileViewState.ProfileShowErrorThrowableCommand profileShowErrorThrowableCommand = new RegistrationProfileViewState.ProfileShowErrorThrowableCommand(throwable);
        this.viewCommands.beforeApply(profileShowErrorThrowableCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showErrorThrowable(throwable);
            }

            this.viewCommands.afterApply(profileShowErrorThrowableCommand);
        }
    }

    @Override
    public void showAlertOnActionAppUpdateRequired() {
        RegistrationProfileViewState.ProfileShowAlertOnActionAppUpdateRequiredCommand profileShowAlertOnActionAppUpdateRequiredCommand = new RegistrationProfileViewState.ProfileShowAlertOnActionAppUpdateRequiredCommand();
        this.viewCommands.beforeApply(profileShowAlertOnActionAppUpdateRequiredCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showAlertOnActionAppUpdateRequired();
            }

            this.viewCommands.afterApply(profileShowAlertOnActionAppUpdateRequiredCommand);
        }
    }

    @Override
    public void showErrorThrowableFlag(Throwable throwable, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
        RegistrationProfileViewState.ProfileShowErrorThrowableFlagCommand profileShowErrorThrowableFlagCommand = new RegistrationProfileViewState.ProfileShowErrorThrowableFlagCommand(throwable, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
        this.viewCommands.beforeApply(profileShowErrorThrowableFlagCommand);
        if (!this.hasNotView()) {
            Iterator<RegistrationWelcomeView> iterator = this.views.iterator();

            while (iterator.hasNext()) {
                RegistrationWelcomeView view = iterator.next();
                view.showErrorThrowableFlag(throwable, isNewInterface, typeClose, positiveClickFunc, image, buttonClickFunc, finishAction, errorMessage);
            }

            this.viewCommands.afterApply(profileShowErrorThrowableFlagCommand);
        }
    }

    /**
     * No-argument alert commands are delivered once: either to the views attached when issued or,
     * if there are none, to the first one to attach.
     */
    public class ProfileShowAlertOnActionAppIsInOfflineCommand extends ViewCommand<RegistrationWelcomeView> {
        ProfileShowAlertOnActionAppIsInOfflineCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }

    public class ProfileShowAlertOnActionAppDedupedCommand extends ViewCommand<RegistrationWelcomeView> {
        ProfileShowAlertOnActionAppDedupedCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showAlertOnActionAppDeduped();
        }
    }

    public class ProfileShowAlertOnActionAppUpdateRequiredCommand extends ViewCommand<RegistrationWelcomeView> {
        ProfileShowAlertOnActionAppUpdateRequiredCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }

    /**
     * One of four commands tagged "showError". Any tag-based matching treats them as one kind even
     * though they call different view methods.
     */
    public class ProfileShowErrorTextCommand extends ViewCommand<RegistrationWelcomeView> {
        public final String title;
        public final String text;
        public final boolean isNewInterface;
        public final Function0<Unit> positiveClickFunc;
        public final Function0<Unit> buttonClickFunc;
        public final Function0<Unit> finishAction;
        public final Integer image;
        public final ErrorMessage errorMessage;
        /**
         * Holds the value received as typeClose.
         */
        public final Boolean btnType;

        /**
         * Callbacks are kept by reference, so a replayed error runs the same closures as the first
         * delivery would have.
         */
        ProfileShowErrorTextCommand(String title, String text, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.text = text;
            this.isNewInterface = isNewInterface;
            this.btnType = typeClose;
            this.positiveClickFunc = positiveClickFunc;
            this.image = image;
            this.buttonClickFunc = buttonClickFunc;
            this.finishAction = finishAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showErrorText(this.title, this.text, this.isNewInterface, this.btnType, this.positiveClickFunc, this.image, this.buttonClickFunc, this.finishAction, this.errorMessage);
        }
    }

    /**
     * A null throwable is stored and replayed as null; nothing here checks it.
     */
    public class ProfileShowErrorThrowableCommand extends ViewCommand<RegistrationWelcomeView> {
        public final Throwable throwable;

        ProfileShowErrorThrowableCommand(Throwable throwable) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showErrorThrowable(this.throwable);
        }
    }

    public class ProfileShowAlertOnActionAppDeactivatedCommand extends ViewCommand<RegistrationWelcomeView> {
        ProfileShowAlertOnActionAppDeactivatedCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showAlertOnActionAppDeactivated();
        }
    }

    public class ProfileShowErrorThrowableFlagCommand extends ViewCommand<RegistrationWelcomeView> {
        public final Throwable throwable;
        public final boolean isNewInterface;
        public final Function0<Unit> positiveClickFunc;
        public final Function0<Unit> buttonClickFunc;
        public final Function0<Unit> finishAction;
        public final Integer image;
        public final ErrorMessage errorMessage;
        public final Boolean btnType;

        ProfileShowErrorThrowableFlagCommand(Throwable throwable, boolean isNewInterface, Boolean typeClose, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.throwable = throwable;
            this.isNewInterface = isNewInterface;
            this.btnType = typeClose;
            this.positiveClickFunc = positiveClickFunc;
            this.image = image;
            this.buttonClickFunc = buttonClickFunc;
            this.finishAction = finishAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showErrorThrowableFlag(this.throwable, this.isNewInterface, this.btnType, this.positiveClickFunc, this.image, this.buttonClickFunc, this.finishAction, this.errorMessage);
        }
    }

    /**
     * Shares the "progress" tag with ProfileShowProgressDialogCommand. Renaming either tag
     * separates the two for any strategy that matches by tag.
     */
    public class ProfileShowProgressCommand extends ViewCommand<RegistrationWelcomeView> {
        ProfileShowProgressCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showProgress();
        }
    }

    public class ProfileShowInformationCommand extends ViewCommand<RegistrationWelcomeView> {
        public final int titleResId;
        public final int messageResId;
        public final Function0<Unit> buttonClickFunc;

        ProfileShowInformationCommand(int titleResId, int messageResId, Function0<Unit> buttonClickFunc) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.titleResId = titleResId;
            this.messageResId = messageResId;
            this.buttonClickFunc = buttonClickFunc;
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showInformation(this.titleResId, this.messageResId, this.buttonClickFunc);
        }
    }

    /**
     * AddToEndSingleStrategy drops any earlier command with the tag "setAvatarUrl" and keeps this
     * one at the end of the queue. Only the latest URL is replayed, and it survives re-attaches.
     * Example: setAvatarUrl("a") then setAvatarUrl("b") leaves one stored command, and a view
     * attached afterwards receives only "b".
     */
    public class ProfileSetAvatarUrlCommand extends ViewCommand<RegistrationWelcomeView> {
        public final String avatarUrl;

        ProfileSetAvatarUrlCommand(String avatarUrl) {
            super("setAvatarUrl", AddToEndSingleStrategy.class);
            this.avatarUrl = avatarUrl;
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.setAvatarUrl(this.avatarUrl);
        }
    }

    public class ProfileShowErrorCodeCommand extends ViewCommand<RegistrationWelcomeView> {
        public final int errorCode;
        public final Integer textResId;
        public final boolean isNewInterface;
        public final Function0<Unit> positiveClickFunc;
        public final Function0<Unit> buttonClickFunc;
        public final Function0<Unit> finishAction;
        public final Integer image;
        public final ErrorMessage errorMessage;
        public final Boolean btnType;

        /**
         * typeBlack is the value the view method calls typeClose. It lands in btnType and is
         * passed back in that slot.
         */
        ProfileShowErrorCodeCommand(int errorCode, Integer textResId, boolean isNewInterface, Boolean typeBlack, Function0<Unit> positiveClickFunc, Integer image, Function0<Unit> buttonClickFunc, Function0<Unit> finishAction, ErrorMessage errorMessage) {
            super("showError", OneExecutionStateStrategy.class);
            this.errorCode = errorCode;
            this.textResId = textResId;
            this.isNewInterface = isNewInterface;
            this.btnType = typeBlack;
            this.positiveClickFunc = positiveClickFunc;
            this.image = image;
            this.buttonClickFunc = buttonClickFunc;
            this.finishAction = finishAction;
            this.errorMessage = errorMessage;
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showErrorCode(this.errorCode, this.textResId, this.isNewInterface, this.btnType, this.positiveClickFunc, this.image, this.buttonClickFunc, this.finishAction, this.errorMessage);
        }
    }

    /**
     * Calls showProgressDialog, not showProgress, yet uses the same tag and strategy as
     * ProfileShowProgressCommand.
     */
    public class ProfileShowProgressDialogCommand extends ViewCommand<RegistrationWelcomeView> {
        ProfileShowProgressDialogCommand() {
            super("progress", ProgressStrategy.class);
        }

        @Override
        public void apply(RegistrationWelcomeView view) {
            view.showProgressDialog();
        }
    }
}
