/*
 * Field-injection helpers for RefreshableListPresenter. injectRouter sets appStatusManager,
 * injectDataSource sets feedHandler and injectImageCache sets networkChecker, each by direct
 * assignment to a public field. T must extend CoreView and R must extend RouterView; each method
 * declares these bounds itself.
 */
package app.injection4;

import com.peldavo.app.ui.main.RefreshableListPresenter;


import app.status.AppStatusManager2;

import app.cache.encrypted.NetworkChecker;

import app.di2.CoreView;

import app.feed.FeedListPresenter;

import app.mvp.router.RouterView;

@SuppressWarnings("all")
public final class RefreshableListPresenterInjector<T extends  CoreView, R extends  RouterView>{
  public static <T extends  CoreView, R extends  RouterView> void injectRouter(
      RefreshableListPresenter<T, R> instance, AppStatusManager2 requestHandler) {
    instance.appStatusManager = requestHandler;
  }

  public static <T extends  CoreView, R extends  RouterView> void injectDataSource(
      RefreshableListPresenter<T, R> instance, FeedListPresenter feedHandler) {
    instance.feedHandler = feedHandler;
  }

  public static <T extends  CoreView, R extends  RouterView> void injectImageCache(
      RefreshableListPresenter<T, R> instance, NetworkChecker networkChecker) {
    instance.networkChecker = networkChecker;
  }
}
