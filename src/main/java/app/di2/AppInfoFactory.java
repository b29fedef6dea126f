/*
 * Supplies the SupportTicketManager that SupportModule.provideSupportTicketManager builds from a
 * ZendeskWrapper and a VersionInfo. get() resolves both providers on every call and passes them
 * with the module to the static provideAppSettings, which callers holding resolved objects can use
 * directly. The factory keeps no instance of its own.
 */
package app.di2;

import com.galroro.sdk.entity.version.VersionInfo;

import app.di4.ZendeskWrapper;

import support.SupportTicketManager;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

import javax.inject.Provider;

public final class AppInfoFactory implements ScopedProvider<SupportTicketManager> {
  private final SupportModule module;

  private final Provider<ZendeskWrapper> storage;

  private final Provider<VersionInfo> versionInfo;

  public AppInfoFactory(SupportModule module, Provider<ZendeskWrapper> storage,
      Provider<VersionInfo> versionInfo) {
    this.module = module;
    this.storage = storage;
    this.versionInfo = versionInfo;
  }

  public static AppInfoFactory create(SupportModule module, Provider<ZendeskWrapper> storage,
      Provider<VersionInfo> versionInfo) {
    return new AppInfoFactory(module, storage, versionInfo);
  }

  public static SupportTicketManager provideAppSettings(SupportModule instance,
      ZendeskWrapper storage, VersionInfo versionInfo) {
    return Preconditions.checkProvided(instance.provideSupportTicketManager(storage, versionInfo));
  }

  @Override
  public SupportTicketManager get() {
    return provideAppSettings(module, storage.get(), versionInfo.get());
  }
}
