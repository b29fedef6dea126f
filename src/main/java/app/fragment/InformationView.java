/*
 * Declares the Moxy view commands a presenter sends to an information screen: progress, back
 * navigation, an information message with an optional callback, and an action toggle. Each
 * method's strategy decides whether the command is replayed when a view reattaches.
 */
package app.fragment;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import moxy.MvpView;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import app.strategy.ProgressStrategy;

public interface InformationView extends MvpView {

    /**
     * The three progress commands share the tag "progress", so ProgressStrategy handles them as
     * one group.
     */
    @StateStrategyType(value = ProgressStrategy.class, tag = "progress")
    void showProgress();

    @StateStrategyType(value = ProgressStrategy.class, tag = "progress")
    void showProgressMessage(@StringRes int messageId);

    @StateStrategyType(value = ProgressStrategy.class, tag = "progress")
    void hideProgress();

    /**
     * OneExecutionStateStrategy runs the command once and does not replay it to a later view.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void navigateBack();

    @StateStrategyType(value = OneExecutionStateStrategy.class)
    void showInformation(@StringRes int titleId, @StringRes int messageId, @Nullable Function0<Unit> onDestroy);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showBackAction();

    /**
     * AddToEndSingleStrategy keeps only the latest call, so a reattached view gets the last state.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void setActionEnabled(boolean visible);

    final class DefaultImpls {
        // Default-argument bridge: bit 4 of the mask means onDestroy was left out and becomes null.
        public static void showInformation$default(InformationView view, int titleId, int messageId,
                Function0<Unit> onDestroy, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showInformation");
            }
            // Only bit 4 is tested: mask 6 still yields null, while mask 0 passes the caller's
            // onDestroy through.
            view.showInformation(titleId, messageId, (mask & 4) != 0 ? null : onDestroy);
        }
    }
}
