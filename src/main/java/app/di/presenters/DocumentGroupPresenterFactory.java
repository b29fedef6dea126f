package app.di.presenters;

import com.peldavo.app.data.db.dao.DocumentGroupDao;

import inject.runtime.c_2;

import rj.a_2;

public final class DocumentGroupPresenterFactory implements c_2<DocumentGroupRepository> {
  private final a_2<DocumentGroupDao> provider;

  public DocumentGroupPresenterFactory(a_2<DocumentGroupDao> provider) {
    this.provider = provider;
  }

  @Override
  public DocumentGroupRepository get() {
    // Nothing is cached. Every get() asks the provider for a dao and builds a new
    // DocumentGroupRepository.
    return provideDocumentGroupPresenter(provider.get());
  }

  public static DocumentGroupPresenterFactory create(a_2<DocumentGroupDao> provider) {
    return new DocumentGroupPresenterFactory(provider);
  }

  /**
   * Static so a repository can be built from a dao without a factory instance.
   */
  public static DocumentGroupRepository provideDocumentGroupPresenter(DocumentGroupDao dao) {
    return new DocumentGroupRepository(dao);
  }
}
