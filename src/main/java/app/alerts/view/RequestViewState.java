/*
 * Acts as the PhotoView that a presenter talks to. Each view method wraps its arguments in a
 * nested ViewCommand, hands it to the viewCommands queue and then forwards the same call to every
 * attached PhotoView. The strategy class and tag set in each command's constructor decide how long
 * the command stays queued and which earlier commands it displaces. With no view attached, a
 * method returns right after queuing, so the command waits until the inherited MvpViewState
 * replays it to a view that attaches. Each command keeps its arguments in final fields, and its
 * apply repeats the same PhotoView call with them.
 */
package app.alerts.view;

import app.strategy.ProgressStrategy;

import com.peldavo.core.analytics.ErrorMessage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

// Records each view call as a command and replays it to every attached view.
public class RequestViewState extends MvpViewState<PhotoView> implements PhotoView {
    
    @Override
    public void loadPhoto(String path, Character tag, int width, boolean cached) {
        // The command captures all four arguments, so a replay hands a later view the same path,
        // tag, width and cached flag that were passed here.
        ShowPhotoCommand command = new ShowPhotoCommand(path,tag,width,cached);
        // beforeApply has to run before the early return because it is what places the command in
        // the queue. A call made while no view is attached is therefore held for replay instead of
        // being lost.
        viewCommands.beforeApply(command);
        
        // With no view attached the method stops here and never reaches afterApply, so the
        // strategy cannot treat the command as already delivered.
        if(hasNotView()) {
            return;
        }
        
        // Views attached right now get the call directly, in the iteration order of views. The
        // queued copy serves views that attach later.
        for(PhotoView view : views) {
            view.loadPhoto(path,tag,width,cached);
        }
        
        // afterApply runs only after all current views have been served. This is the point where a
        // strategy such as OneExecutionStateStrategy drops a command that should run once.
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showAvatarPlaceholder(int photoId) {
        // The avatar placeholder uses the same "photo" tag and ProgressStrategy as loadPhoto, so
        // both ways of filling the photo are queued under one tag by one strategy.
        ShowPhotoByIdCommand command = new ShowPhotoByIdCommand(photoId);
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showAvatarPlaceholder(photoId);
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showAlertOnActionAppIsInOffline() {
        // The offline alert takes no arguments. Under OneExecutionStateStrategy it is delivered
        // once, either to the views attached now or on the next replay, and then leaves the queue.
        ShowAppOfflineAlertCommand command = new ShowAppOfflineAlertCommand();
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showAlertOnActionAppIsInOffline();
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showStringError(String title, String body, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        // All nine arguments go into the command, including the retry, cancel and dismiss
        // callbacks. Those lambdas, and anything they capture, stay referenced for as long as the
        // command is queued.
        ShowErrorWithTitleCommand command = new ShowErrorWithTitleCommand(title,body,cancelable,retryable,onRetry,titleResId,onCancel,onDismiss,message);
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showStringError(title,body,cancelable,retryable,onRetry,titleResId,onCancel,onDismiss,message);
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showTitle(String title) {
        // showTitle queues under "setPeerTitle" with AddToEndSingleStrategy. That strategy drops
        // an earlier command of the same kind, so a view that attaches later sees only the latest
        // title passed here.
        SetPeerTitleCommand command = new SetPeerTitleCommand(title);
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showTitle(title);
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showAlertOnActionAppDeduped() {
        ShowDedupedAlertCommand command = new ShowDedupedAlertCommand();
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showAlertOnActionAppDeduped();
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showCodeError(int code, Integer subCode, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        // Numeric errors use the "showError" tag. ShowErrorWithTitleCommand,
        // ShowThrowableErrorCommand and ShowThrowableErrorWithOptionsCommand use the same tag, and
        // under OneExecutionStateStrategy each one is still delivered once on its own.
        ShowErrorCommand command = new ShowErrorCommand(code,subCode,cancelable,retryable,onRetry,titleResId,onCancel,onDismiss,message);
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showCodeError(code,subCode,cancelable,retryable,onRetry,titleResId,onCancel,onDismiss,message);
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void hideProgress() {
        ShowDeactivatedAlertCommand command = new ShowDeactivatedAlertCommand();
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.hideProgress();
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showProgressIndicator() {
        // Showing and hiding the indicator both queue under the "progress" tag with
        // ProgressStrategy. showProgressMessage uses the same tag, so all three calls go through
        // one strategy under one tag.
        ShowProgressCommand command = new ShowProgressCommand();
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showProgressIndicator();
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void hideProgressIndicator() {
        HideProgressCommand command = new HideProgressCommand();
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.hideProgressIndicator();
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showInformation(int code, int subCode, Function0<Unit> action) {
        // Here code and subCode are primitive ints and always carry a value. In showCodeError, by
        // contrast, subCode is a nullable Integer.
        ShowInformationCommand command = new ShowInformationCommand(code,subCode,action);
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showInformation(code,subCode,action);
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showException(Throwable error) {
        // A bare Throwable is recorded as ShowThrowableErrorCommand, which calls showException on
        // replay. showThrowableError below takes the same error plus the dialog options.
        ShowThrowableErrorCommand command = new ShowThrowableErrorCommand(error);
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showException(error);
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showAlertOnActionAppUpdateRequired() {
        ShowUpdateRequiredAlertCommand command = new ShowUpdateRequiredAlertCommand();
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showAlertOnActionAppUpdateRequired();
        }
        
        viewCommands.afterApply(command);
    }
    
    @Override
    public void showThrowableError(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
        // Eight arguments are captured. There is no title string, only the optional titleResId,
        // which may be null.
        ShowThrowableErrorWithOptionsCommand command = new ShowThrowableErrorWithOptionsCommand(error,cancelable,retryable,onRetry,titleResId,onCancel,onDismiss,message);
        viewCommands.beforeApply(command);
        
        if(hasNotView()) {
            return;
        }
        
        for(PhotoView view : views) {
            view.showThrowableError(error,cancelable,retryable,onRetry,titleResId,onCancel,onDismiss,message);
        }
        
        viewCommands.afterApply(command);
    }
    
    /**
     * The commands are non-static inner classes, so each instance also holds a reference to this
     * RequestViewState for as long as it sits in the queue.
     */
    public class ShowAppOfflineAlertCommand extends ViewCommand<PhotoView> {
        /**
         * The constructors are package-private. In the code shown, each command is created only by
         * its matching view method above.
         */
        ShowAppOfflineAlertCommand() {
            super("showAlertOnActionAppIsInOffline", OneExecutionStateStrategy.class);
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showAlertOnActionAppIsInOffline();
        }
    }
    
    public class ShowDedupedAlertCommand extends ViewCommand<PhotoView> {
        ShowDedupedAlertCommand() {
            super("showAlertOnActionAppDeduped", OneExecutionStateStrategy.class);
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showAlertOnActionAppDeduped();
        }
    }
    
    public class ShowUpdateRequiredAlertCommand extends ViewCommand<PhotoView> {
        ShowUpdateRequiredAlertCommand() {
            super("showAlertOnActionAppUpdateRequired", OneExecutionStateStrategy.class);
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showAlertOnActionAppUpdateRequired();
        }
    }
    
    public class ShowDeactivatedAlertCommand extends ViewCommand<PhotoView> {
        ShowDeactivatedAlertCommand() {
            super("showAlertOnActionAppDeactivated", OneExecutionStateStrategy.class);
        }
        
        @Override
        public void apply(PhotoView view) {
            view.hideProgress();
        }
    }
    
    public class ShowProgressCommand extends ViewCommand<PhotoView> {
        ShowProgressCommand() {
            // The show and hide commands pass the same "progress" tag to the same strategy class,
            // so ProgressStrategy sees them as one family of commands.
            super("progress", ProgressStrategy.class);
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showProgressIndicator();
        }
    }
    
    public class HideProgressCommand extends ViewCommand<PhotoView> {
        HideProgressCommand() {
            super("progress", ProgressStrategy.class);
        }
        
        @Override
        public void apply(PhotoView view) {
            view.hideProgressIndicator();
        }
    }
    
    /**
     * Its public final fields expose the captured showInformation arguments for reading and fix
     * them at construction. The action callback stays referenced while the command is queued.
     */
    public class ShowInformationCommand extends ViewCommand<PhotoView> {
        public final int code;
        public final int subCode;
        public final Function0<Unit> action;
        
        ShowInformationCommand(int code, int subCode, Function0<Unit> action) {
            super("showInformation", OneExecutionStateStrategy.class);
            this.code = code;
            this.subCode = subCode;
            this.action = action;
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showInformation(code, subCode, action);
        }
    }
    
    /**
     * code and cancelable are primitives and always have a value. subCode, retryable and
     * titleResId are boxed and may be null, and apply passes them to showCodeError as they are.
     */
    public class ShowErrorCommand extends ViewCommand<PhotoView> {
        public final int code;
        public final Integer subCode;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer titleResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;
        
        ShowErrorCommand(int code, Integer subCode, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.code = code;
            this.subCode = subCode;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.titleResId = titleResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showCodeError(code, subCode, cancelable, retryable, onRetry, titleResId, onCancel, onDismiss, message);
        }
    }
    
    /**
     * String-based counterpart of ShowErrorCommand: title and body replace code and subCode, and
     * the eight trailing options are the same.
     */
    public class ShowErrorWithTitleCommand extends ViewCommand<PhotoView> {
        public final String title;
        public final String body;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer titleResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;
        
        ShowErrorWithTitleCommand(String title, String body, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.title = title;
            this.body = body;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.titleResId = titleResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showStringError(title, body, cancelable, retryable, onRetry, titleResId, onCancel, onDismiss, message);
        }
    }
    
    /**
     * Holds the Throwable together with the same dialog options as the other error commands, and
     * replays them through showThrowableError.
     */
    public class ShowThrowableErrorWithOptionsCommand extends ViewCommand<PhotoView> {
        public final Throwable error;
        public final boolean cancelable;
        public final Boolean retryable;
        public final Function0<Unit> onRetry;
        public final Integer titleResId;
        public final Function0<Unit> onCancel;
        public final Function0<Unit> onDismiss;
        public final ErrorMessage message;
        
        ShowThrowableErrorWithOptionsCommand(Throwable error, boolean cancelable, Boolean retryable, Function0<Unit> onRetry, Integer titleResId, Function0<Unit> onCancel, Function0<Unit> onDismiss, ErrorMessage message) {
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
            this.cancelable = cancelable;
            this.retryable = retryable;
            this.onRetry = onRetry;
            this.titleResId = titleResId;
            this.onCancel = onCancel;
            this.onDismiss = onDismiss;
            this.message = message;
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showThrowableError(error, cancelable, retryable, onRetry, titleResId, onCancel, onDismiss, message);
        }
    }
    
    public class ShowThrowableErrorCommand extends ViewCommand<PhotoView> {
        public final Throwable error;
        
        ShowThrowableErrorCommand(Throwable error) {
            // Shares the "showError" tag with the richer error commands but carries only the
            // Throwable.
            super("showError", OneExecutionStateStrategy.class);
            this.error = error;
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showException(error);
        }
    }
    
    public class ShowPhotoByIdCommand extends ViewCommand<PhotoView> {
        public final int photoId;
        
        ShowPhotoByIdCommand(int photoId) {
            // Uses the same "photo" tag and ProgressStrategy as ShowPhotoCommand, so the
            // placeholder and a loaded photo are handled under one tag.
            super("photo", ProgressStrategy.class);
            this.photoId = photoId;
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showAvatarPlaceholder(photoId);
        }
    }
    
    /**
     * tag is a boxed Character and may be null. width and cached are primitives.
     */
    public class ShowPhotoCommand extends ViewCommand<PhotoView> {
        public final String path;
        public final Character tag;
        public final int width;
        public final boolean cached;
        
        ShowPhotoCommand(String path, Character tag, int width, boolean cached) {
            super("photo", ProgressStrategy.class);
            this.path = path;
            this.tag = tag;
            this.width = width;
            this.cached = cached;
        }
        
        @Override
        public void apply(PhotoView view) {
            view.loadPhoto(path, tag, width, cached);
        }
    }
    
    public class SetPeerTitleCommand extends ViewCommand<PhotoView> {
        public final String title;
        
        SetPeerTitleCommand(String title) {
            // AddToEndSingleStrategy keeps at most the newest command of this kind. For example,
            // showTitle("A") and then showTitle("B") with no view attached replays only "B".
            super("setPeerTitle", AddToEndSingleStrategy.class);
            this.title = title;
        }
        
        @Override
        public void apply(PhotoView view) {
            view.showTitle(title);
        }
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // Follows the same queue-then-forward sequence as the methods above.
        SetButtonEnabledCommand command = new SetButtonEnabledCommand(enabled);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView view : views) {
            view.setButtonEnabled(enabled);
        }

        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledCommand extends ViewCommand<PhotoView> {
        public final boolean enabled;

        SetButtonEnabledCommand(boolean enabled) {
            // AddToEndSingleStrategy keeps only the latest enabled state in the queue. For
            // example, a call with false followed by one with true leaves just the true command to
            // replay.
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(PhotoView mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        // showContent carries no arguments and is queued under its own "showContent" tag.
        ShowContentCommand command = new ShowContentCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView view : views) {
            view.showContent();
        }

        viewCommands.afterApply(command);
    }

    public class ShowContentCommand extends ViewCommand<PhotoView> {
        ShowContentCommand() {
            // OneExecutionStateStrategy removes this command once it has been delivered, so a view
            // that attaches later does not receive showContent again.
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        // progress is stored as given, with no range check, so 0, 100 or a negative int are all
        // queued the same way.
        ShowProgressMessageCommand command = new ShowProgressMessageCommand(progress);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView view : views) {
            view.showProgressMessage(progress);
        }

        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageCommand extends ViewCommand<PhotoView> {
        public final int progress;

        ShowProgressMessageCommand(int progress) {
            // Shares the "progress" tag and ProgressStrategy with ShowProgressCommand and
            // HideProgressCommand.
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(PhotoView mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void navigateBackOrFinish() {
        // If no view is attached, the navigation is held and fires on the next replay. It is then
        // dropped, so it does not repeat on later attaches.
        NavigateBackOrFinishCommand command = new NavigateBackOrFinishCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView view : views) {
            view.navigateBackOrFinish();
        }

        viewCommands.afterApply(command);
    }

    public class NavigateBackOrFinishCommand extends ViewCommand<PhotoView> {
        NavigateBackOrFinishCommand() {
            super("navigateBackOrFinish", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView mvpView) {
            mvpView.navigateBackOrFinish();
        }
    }

    @Override
    public void dismissAlerts() {
        // Recorded as CloseScreenCommand under the tag "dismissAlerts". apply calls dismissAlerts
        // on the view.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView view : views) {
            view.dismissAlerts();
        }

        viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<PhotoView> {
        CloseScreenCommand() {
            // Under OneExecutionStateStrategy the dismissal reaches views once and then leaves the
            // queue.
            super("dismissAlerts", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PhotoView mvpView) {
            mvpView.dismissAlerts();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // This overload and the resource-id overload below both queue under the tag "title" with
        // ProgressStrategy, so both forms of setTitle go through one strategy.
        SetTitleTextCommand command = new SetTitleTextCommand(title);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView view : views) {
            view.setTitle(title);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleTextCommand extends ViewCommand<PhotoView> {
        /**
         * The CharSequence is kept by reference. If a caller passes a mutable sequence such as a
         * StringBuilder and changes it afterwards, a replay shows the changed text.
         */
        public final CharSequence title;

        SetTitleTextCommand(CharSequence title) {
            super("title", app.strategy.ProgressStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(PhotoView mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        // titleRes is an int resource id. It is forwarded unchanged, and the view turns it into
        // text.
        SetTitleResCommand command = new SetTitleResCommand(titleRes);
        viewCommands.beforeApply(command);

        if (hasNotView()) {
            return;
        }

        for (PhotoView view : views) {
            view.setTitle(titleRes);
        }

        viewCommands.afterApply(command);
    }

    public class SetTitleResCommand extends ViewCommand<PhotoView> {
        public final int titleRes;

        SetTitleResCommand(int titleRes) {
            // Uses the same "title" tag as SetTitleTextCommand, so text titles and resource titles
            // are queued under one tag.
            super("title", app.strategy.ProgressStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(PhotoView mvpView) {
            mvpView.setTitle(titleRes);
        }
    }
}
