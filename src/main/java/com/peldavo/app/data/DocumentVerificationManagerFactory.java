package com.peldavo.app.data;

import app.documents4.DocumentRepository;
import doc.storage.DocumentFieldCache;

import inject.runtime.DoubleCheck;
import inject.runtime.ScopedProvider;

/**
 * Unlike the other factories here, this one builds DocumentVerificationManager directly with its
 * constructor. No module is involved and no Preconditions check is applied.
 */
public final class DocumentVerificationManagerFactory implements ScopedProvider<DocumentVerificationManager> {
  private final providers.Provider<DataRepository> accountStoreProvider;

  private final providers.Provider<DocumentFieldCache> documentApiProvider;

  private final providers.Provider<DocumentRepository> remoteConfigProvider;

  public DocumentVerificationManagerFactory(providers.Provider<DataRepository> accountStoreProvider,
      providers.Provider<DocumentFieldCache> documentApiProvider,
      providers.Provider<DocumentRepository> remoteConfigProvider) {
    this.accountStoreProvider = accountStoreProvider;
    this.documentApiProvider = documentApiProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static DocumentVerificationManagerFactory create(
      providers.Provider<DataRepository> accountStoreProvider,
      providers.Provider<DocumentFieldCache> documentApiProvider,
      providers.Provider<DocumentRepository> remoteConfigProvider) {
    return new DocumentVerificationManagerFactory(accountStoreProvider, documentApiProvider, remoteConfigProvider);
  }

  public static DocumentVerificationManager provideDocumentVerificationManager(
      DataRepository accountStore, lazy.Lazy<DocumentFieldCache> documentApi,
      DocumentRepository remoteConfig) {
    return new DocumentVerificationManager(accountStore, documentApi, remoteConfig);
  }

  @Override
  public DocumentVerificationManager get() {
    // documentApiProvider is wrapped with DoubleCheck.lazyOf, so DocumentFieldCache is not
    // resolved while the manager is built.
    return provideDocumentVerificationManager(accountStoreProvider.get(), DoubleCheck.lazyOf(documentApiProvider), remoteConfigProvider.get());
  }
}
