/*
 * Supplies a QrLoginInteractor to the injection graph: get pulls a DataRepository and a
 * FeedEntityHandler from their providers and hands them, with the held module, to the static
 * provideFeedPresenter, which lets the module build the interactor.
 */
package app.di.presenters;

import com.peldavo.app.data.DataRepository;
import com.peldavo.app.domain.interactors.FeedEntityHandler;

import dagger.internal.Factory;
import inject.runtime.Preconditions;

import javax.inject.Provider;

public final class FeedPresenterFactory implements Factory<QrLoginInteractor> {
  /**
   * Held directly rather than through a Provider, so every get call uses this same module
   * instance.
   */
  private final QrLoginInteractorFactory module;

  private final Provider<DataRepository> appProvider;

  private final Provider<FeedEntityHandler> feedEntityHandlerProvider;

  public FeedPresenterFactory(QrLoginInteractorFactory module, Provider<DataRepository> appProvider,
      Provider<FeedEntityHandler> feedEntityHandlerProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.feedEntityHandlerProvider = feedEntityHandlerProvider;
  }

  @Override
  public QrLoginInteractor get() {
    // The two providers are queried again on each call, so each result is built from whatever they
    // return at that moment.
    return provideFeedPresenter(module, appProvider.get(), feedEntityHandlerProvider.get());
  }

  public static FeedPresenterFactory create(QrLoginInteractorFactory module,
      Provider<DataRepository> appProvider, Provider<FeedEntityHandler> feedEntityHandlerProvider) {
    return new FeedPresenterFactory(module, appProvider, feedEntityHandlerProvider);
  }

  public static QrLoginInteractor provideFeedPresenter(QrLoginInteractorFactory instance, DataRepository dataRepository,
      FeedEntityHandler feedEntityHandler) {
    // Creation is delegated to createQrCodeLoginInteractor on the module, and its result passes
    // through Preconditions.checkProvided before it is returned.
    return Preconditions.checkProvided(instance.createQrCodeLoginInteractor(dataRepository, feedEntityHandler));
  }
}
