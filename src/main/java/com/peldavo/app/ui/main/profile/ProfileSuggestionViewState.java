/*
 * Stands between ProfileSuggestionPresenter and its views. Every interface method wraps its
 * arguments in a command object, records it in the viewCommands queue, passes the call to each
 * attached view, then tells the queue the command was applied. Under AddToEndSingleStrategy the
 * queue holds at most the latest call of each kind, ordered by when each was last made. With no
 * view attached a call is only recorded; Moxy later replays the queue through each command's apply
 * method, which repeats the same interface call on the new view.
 */
package com.peldavo.app.ui.main.profile;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;

public class ProfileSuggestionViewState
        extends MvpViewState<ProfileSuggestionView>
        implements ProfileSuggestionView {
    @Override
    public void hide() {
        // beforeApply runs before the check for views, so a hide issued while no view is attached
        // is still kept for replay, and ProfileSuggestionLayout.hide turns that replay into an
        // immediate GONE.
        HideCommand hideCommand = new HideCommand();
        viewCommands.beforeApply(hideCommand);
        // With no attached view the method stops here, and afterApply is not called.
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            // views may hold several attached views; each one gets the same call.
            view.hide();
        }

        // afterApply hands the command back to its strategy after delivery; with
        // AddToEndSingleStrategy the command stays queued for later replays.
        viewCommands.afterApply(hideCommand);
    }

    @Override
    public void enable() {
        // enable and disable are separate kinds, so both can sit in the queue and their order
        // decides the replay. After enable on first attach and disable on a click, the queue ends
        // enable, disable. An email error then calls enable, which drops the older enable and
        // appends a new one, so a recreated view ends enabled.
        EnableCommand enableCommand = new EnableCommand();
        viewCommands.beforeApply(enableCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.enable();
        }

        viewCommands.afterApply(enableCommand);
    }

    @Override
    public void showEmailSendingProgress() {
        // Replay runs this and any later hideProgress in queue order, so a recreated view shows
        // the message only if no hideProgress comes after it.
        ShowEmailSendingProgressCommand showEmailSendingProgressCommand = new ShowEmailSendingProgressCommand();
        viewCommands.beforeApply(showEmailSendingProgressCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.showEmailSendingProgress();
        }

        viewCommands.afterApply(showEmailSendingProgressCommand);
    }

    @Override
    public void hideProgress() {
        HideProgressCommand hideProgressCommand = new HideProgressCommand();
        viewCommands.beforeApply(hideProgressCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.hideProgress();
        }

        viewCommands.afterApply(hideProgressCommand);
    }

    @Override
    public void showError(Throwable e) {
        // The throwable is kept in the command, so a recreated view is shown the same error again
        // on replay.
        ShowErrorCommand showErrorCommand = new ShowErrorCommand(e);
        viewCommands.beforeApply(showErrorCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.showError(e);
        }

        viewCommands.afterApply(showErrorCommand);
    }

    @Override
    public void setButtonAdd(@StringRes int text) {
        // Only the latest resource id survives in the queue: calling this with one id and then
        // another leaves a single SetButtonAddCommand holding the second.
        SetButtonAddCommand setButtonAddCommand = new SetButtonAddCommand(text);
        viewCommands.beforeApply(setButtonAddCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.setButtonAdd(text);
        }

        viewCommands.afterApply(setButtonAddCommand);
    }

    @Override
    public void setButtonRemove(@StringRes int text) {
        SetButtonRemoveCommand setButtonRemoveCommand = new SetButtonRemoveCommand(text);
        viewCommands.beforeApply(setButtonRemoveCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.setButtonRemove(text);
        }

        viewCommands.afterApply(setButtonRemoveCommand);
    }

    @Override
    public void setDescription(String text) {
        // The text is stored as given, so later reassigning the presenter's field does not change
        // what is replayed.
        SetDescriptionCommand setDescriptionCommand = new SetDescriptionCommand(text);
        viewCommands.beforeApply(setDescriptionCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.setDescription(text);
        }

        viewCommands.afterApply(setDescriptionCommand);
    }

    @Override
    public void setImage(@DrawableRes int icon) {
        SetImageCommand setImageCommand = new SetImageCommand(icon);
        viewCommands.beforeApply(setImageCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.setImage(icon);
        }

        viewCommands.afterApply(setImageCommand);
    }

    @Override
    public void setSuggestion(String text) {
        SetSuggestionCommand setSuggestionCommand = new SetSuggestionCommand(text);
        viewCommands.beforeApply(setSuggestionCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.setSuggestion(text);
        }

        viewCommands.afterApply(setSuggestionCommand);
    }

    @Override
    public void disable() {
        DisableCommand disableCommand = new DisableCommand();
        viewCommands.beforeApply(disableCommand);
        if (hasNotView()) return;

        for (ProfileSuggestionView view : views) {
            view.disable();
        }

        viewCommands.afterApply(disableCommand);
    }

    /**
     * Each command gives ViewCommand its name and strategy class; apply repeats the matching
     * interface call on the view being restored.
     */
    public class HideCommand extends ViewCommand<ProfileSuggestionView> {
        HideCommand() {
            super("hide", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.hide();
        }
    }

    public class EnableCommand extends ViewCommand<ProfileSuggestionView> {
        EnableCommand() {
            super("enable", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.enable();
        }
    }

    public class ShowEmailSendingProgressCommand extends ViewCommand<ProfileSuggestionView> {
        ShowEmailSendingProgressCommand() {
            super("showEmailSendingProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.showEmailSendingProgress();
        }
    }

    public class HideProgressCommand extends ViewCommand<ProfileSuggestionView> {
        HideProgressCommand() {
            super("hideProgress", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.hideProgress();
        }
    }

    public class ShowErrorCommand extends ViewCommand<ProfileSuggestionView> {
        /**
         * Holds the error for as long as the command stays queued.
         */
        public final Throwable throwable;

        ShowErrorCommand(Throwable throwable) {
            super("showError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.showError(throwable);
        }
    }

    public class SetButtonAddCommand extends ViewCommand<ProfileSuggestionView> {
        /**
         * Resource id captured when the command is made.
         */
        public final int buttonAddRes;

        SetButtonAddCommand(int buttonAddRes) {
            super("setButtonAdd", AddToEndSingleStrategy.class);
            this.buttonAddRes = buttonAddRes;
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.setButtonAdd(buttonAddRes);
        }
    }

    public class SetButtonRemoveCommand extends ViewCommand<ProfileSuggestionView> {
        public final int buttonRemoveRes;

        SetButtonRemoveCommand(int buttonRemoveRes) {
            super("setButtonRemove", AddToEndSingleStrategy.class);
            this.buttonRemoveRes = buttonRemoveRes;
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.setButtonRemove(buttonRemoveRes);
        }
    }

    public class SetDescriptionCommand extends ViewCommand<ProfileSuggestionView> {
        public final String description;

        SetDescriptionCommand(String description) {
            super("setDescription", AddToEndSingleStrategy.class);
            this.description = description;
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.setDescription(description);
        }
    }

    public class SetImageCommand extends ViewCommand<ProfileSuggestionView> {
        /**
         * Drawable id, which the presenter takes from channel.getDrawable, captured for replay.
         */
        public final int imageRes;

        SetImageCommand(int imageRes) {
            super("setImage", AddToEndSingleStrategy.class);
            this.imageRes = imageRes;
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.setImage(imageRes);
        }
    }

    public class SetSuggestionCommand extends ViewCommand<ProfileSuggestionView> {
        /**
         * Suggestion text captured when the command is made; the presenter sends it from
         * initialize.
         */
        public final String suggestion;

        SetSuggestionCommand(String suggestion) {
            super("setSuggestion", AddToEndSingleStrategy.class);
            this.suggestion = suggestion;
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.setSuggestion(suggestion);
        }
    }

    public class DisableCommand extends ViewCommand<ProfileSuggestionView> {
        DisableCommand() {
            super("disable", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileSuggestionView mvpView) {
            mvpView.disable();
        }
    }
}
