/*
 * Supplies DocumentVerificationManager instances by constructing the class directly rather than
 * through a module. Each get() reads the DataRepository and DocumentRepository providers
 * immediately. The DocumentFieldCache provider is instead wrapped in a dagger.Lazy, so it is not
 * queried until the reference passed as documentApi is first invoked.
 */
package com.peldavo.app.data;

import app.documents4.DocumentRepository;
import doc.storage.DocumentFieldCache;

import inject.runtime.DoubleCheck;
import inject.runtime.ScopedProvider;

public final class DocumentVerificationManagerFactory implements ScopedProvider<DocumentVerificationManager> {
  private final javax.inject.Provider<DataRepository> accountStoreProvider;

  private final javax.inject.Provider<DocumentFieldCache> documentApiProvider;

  private final javax.inject.Provider<DocumentRepository> remoteConfigProvider;

  public DocumentVerificationManagerFactory(javax.inject.Provider<DataRepository> accountStoreProvider,
      javax.inject.Provider<DocumentFieldCache> documentApiProvider,
      javax.inject.Provider<DocumentRepository> remoteConfigProvider) {
    this.accountStoreProvider = accountStoreProvider;
    this.documentApiProvider = documentApiProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  public static DocumentVerificationManagerFactory create(
      javax.inject.Provider<DataRepository> accountStoreProvider,
      javax.inject.Provider<DocumentFieldCache> documentApiProvider,
      javax.inject.Provider<DocumentRepository> remoteConfigProvider) {
    return new DocumentVerificationManagerFactory(accountStoreProvider, documentApiProvider, remoteConfigProvider);
  }

  public static DocumentVerificationManager provideDocumentVerificationManager(
      DataRepository accountStore, dagger.Lazy<DocumentFieldCache> documentApi,
      DocumentRepository remoteConfig) {
    // documentApi::get adapts the Lazy to the constructor's parameter type. By the dagger.Lazy
    // contract, invocations after the first return the same instance.
    return new DocumentVerificationManager(accountStore, documentApi::get, remoteConfig);
  }

  @Override
  public DocumentVerificationManager get() {
    return provideDocumentVerificationManager(accountStoreProvider.get(), DoubleCheck.lazyOf(documentApiProvider), remoteConfigProvider.get());
  }
}
