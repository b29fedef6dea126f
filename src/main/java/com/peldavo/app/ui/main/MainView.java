/*
 * Moxy view contract for the main tabbed screen; by default only the latest call of each method is
 * kept and replayed to a reattached view.
 */
package com.peldavo.app.ui.main;

import app.injection4.MainTabsView;

import app.di2.CaptureView;

import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategyType;

@StateStrategyType(AddToEndSingleStrategy.class)
public interface MainView extends CaptureView, MainTabsView {
    /**
     * Shares its tag with showTopBanner, so only the newest of show or hide is kept.
     */
    @StateStrategyType(tag = "top_banner", value = AddToEndSingleStrategy.class)
    void hideTopBanner();

    /**
     * Runs once and is then dropped, so it is not repeated on reattach.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void selectTab(MainTabsActivity.Tab tab, boolean animated);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showLoading();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showMainScreen();

    @StateStrategyType(tag = "top_banner", value = AddToEndSingleStrategy.class)
    void showTopBanner();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openAppSettings();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void openContactSupport();
}
