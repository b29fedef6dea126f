/*
 * Gives app presenters the application-wide dependency component, fetched from the application
 * class on each call rather than stored. It exposes the component under three method names that
 * all return the same result.
 */
package com.peldavo.app.ui;

import com.peldavo.app.YourIdApplication;
import com.peldavo.core.mvp.BaseMvpRouterPresenter;

import app.di.AppComponent;

import moxy.MvpView;

import app.mvp.router.RouterView;

public abstract class BaseAppRouterPresenter<V extends MvpView & RouterView, R extends RouterView> extends BaseMvpRouterPresenter<V, R> {
    protected AppComponent getAppComponent() {
        return YourIdApplication.getComponentInstance();
    }

    /** The same component under the names some presenters use. */
    protected AppComponent getComponent() {
        return getAppComponent();
    }

    protected AppComponent component() {
        return getAppComponent();
    }
}
