package app.di2;

import moxy.viewstate.MvpViewState;

/**
 * The CaptureView commands that the generated view states of CaptureView subtypes share: each call
 * is recorded as a ViewCommand and forwarded to every attached view.
 */
public abstract class CaptureViewState<V extends CaptureView> extends MvpViewState<V> implements CaptureView {
    @Override
    public void setButtonEnabled(boolean enabled) {
        SetButtonEnabledbooleanCmd command = new SetButtonEnabledbooleanCmd(enabled);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            view.setButtonEnabled(enabled);
        }
        viewCommands.afterApply(command);
    }

    public class SetButtonEnabledbooleanCmd extends moxy.viewstate.ViewCommand<V> {
        public final boolean enabled;

        SetButtonEnabledbooleanCmd(boolean enabled) {
            super("setButtonEnabled", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setButtonEnabled(enabled);
        }
    }

    @Override
    public void showContent() {
        ShowContentCmd command = new ShowContentCmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            view.showContent();
        }
        viewCommands.afterApply(command);
    }

    public class ShowContentCmd extends moxy.viewstate.ViewCommand<V> {

        ShowContentCmd() {
            super("showContent", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showContent();
        }
    }

    @Override
    public void showProgressMessage(int progress) {
        ShowProgressMessageintCmd command = new ShowProgressMessageintCmd(progress);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            view.showProgressMessage(progress);
        }
        viewCommands.afterApply(command);
    }

    public class ShowProgressMessageintCmd extends moxy.viewstate.ViewCommand<V> {
        public final int progress;

        ShowProgressMessageintCmd(int progress) {
            super("progress", app.strategy.ProgressStrategy.class);
            this.progress = progress;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showProgressMessage(progress);
        }
    }

    @Override
    public void closeScreen2() {
        CloseScreen2Cmd command = new CloseScreen2Cmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            view.closeScreen2();
        }
        viewCommands.afterApply(command);
    }

    public class CloseScreen2Cmd extends moxy.viewstate.ViewCommand<V> {

        CloseScreen2Cmd() {
            super("closeScreen2", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.closeScreen2();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        SetTitleCharSequenceCmd command = new SetTitleCharSequenceCmd(title);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            view.setTitle(title);
        }
        viewCommands.afterApply(command);
    }

    public class SetTitleCharSequenceCmd extends moxy.viewstate.ViewCommand<V> {
        public final CharSequence title;

        SetTitleCharSequenceCmd(CharSequence title) {
            super("title", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.title = title;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleRes) {
        SetTitleintCmd command = new SetTitleintCmd(titleRes);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            view.setTitle(titleRes);
        }
        viewCommands.afterApply(command);
    }

    public class SetTitleintCmd extends moxy.viewstate.ViewCommand<V> {
        public final int titleRes;

        SetTitleintCmd(int titleRes) {
            super("title", moxy.viewstate.strategy.AddToEndSingleStrategy.class);
            this.titleRes = titleRes;
        }

        @Override
        public void apply(V mvpView) {
            mvpView.setTitle(titleRes);
        }
    }

    @Override
    public void hideLoading() {
        HideLoadingCmd command = new HideLoadingCmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            view.hideLoading();
        }
        viewCommands.afterApply(command);
    }

    public class HideLoadingCmd extends moxy.viewstate.ViewCommand<V> {

        HideLoadingCmd() {
            super("progress", app.strategy.ProgressStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.hideLoading();
        }
    }

    @Override
    public void showRetry4() {
        ShowRetry4Cmd command = new ShowRetry4Cmd();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (V view : views) {
            view.showRetry4();
        }
        viewCommands.afterApply(command);
    }

    public class ShowRetry4Cmd extends moxy.viewstate.ViewCommand<V> {

        ShowRetry4Cmd() {
            super("showRetry4", moxy.viewstate.strategy.OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(V mvpView) {
            mvpView.showRetry4();
        }
    }
}
