/*
 * Builds a DocumentGroupRepository for dependency injection by taking a DocumentGroupDao from the
 * held provider and passing it to the repository constructor.
 */
package app.di.presenters;

import com.peldavo.app.data.db.dao.DocumentGroupDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DocumentGroupPresenterFactory implements Factory<DocumentGroupRepository> {
  private final Provider<DocumentGroupDao> provider;

  public DocumentGroupPresenterFactory(Provider<DocumentGroupDao> provider) {
    this.provider = provider;
  }

  @Override
  public DocumentGroupRepository get() {
    // Each call asks the provider for a DAO afresh and constructs a new repository around it; no
    // instance is cached here.
    return provideDocumentGroupPresenter(provider.get());
  }

  public static DocumentGroupPresenterFactory create(Provider<DocumentGroupDao> provider) {
    return new DocumentGroupPresenterFactory(provider);
  }

  public static DocumentGroupRepository provideDocumentGroupPresenter(DocumentGroupDao dao) {
    return new DocumentGroupRepository(dao);
  }
}
