package app.di.presenters;

import com.peldavo.app.data.ApiService;
import com.peldavo.app.domain.interactors.FeedEntityHandler;

import inject.runtime.c_2;
import inject.runtime.e_2;

import rj.a_2;

public final class FeedPresenterFactory implements c_2<QrLoginInteractor> {
  private final QrLoginInteractorFactory module;

  private final a_2<ApiService> appProvider;

  private final a_2<FeedEntityHandler> feedEntityHandlerProvider;

  public FeedPresenterFactory(QrLoginInteractorFactory module, a_2<ApiService> appProvider,
      a_2<FeedEntityHandler> feedEntityHandlerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.feedEntityHandlerProvider = feedEntityHandlerProvider;
  }

  @Override
  public QrLoginInteractor get() {
    // The module is held directly, while the other two inputs are resolved from their providers on
    // every get().
    return provideFeedPresenter(module, appProvider.get(), feedEntityHandlerProvider.get());
  }

  public static FeedPresenterFactory create(QrLoginInteractorFactory module,
      a_2<ApiService> appProvider, a_2<FeedEntityHandler> feedEntityHandlerProvider) {
    return new FeedPresenterFactory(module, appProvider, feedEntityHandlerProvider);
  }

  public static QrLoginInteractor provideFeedPresenter(QrLoginInteractorFactory instance, ApiService dataRepository,
      FeedEntityHandler feedEntityHandler) {
    // Creation is delegated to createQrCodeLoginInteractor on the module, and its result passes
    // through e_2.d before it is returned.
    return e_2.d(instance.createQrCodeLoginInteractor(dataRepository, feedEntityHandler));
  }
}
