/*
 * Static helper that obtains a ClipboardManager from AppModule3 for a given Context; it has no
 * provider instance and no state.
 */
package app.di2;

import android.content.ClipboardManager;
import android.content.Context;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ClipboardManagerFactory {
  public static ClipboardManager provideClipboardManager(AppModule3 instance, Context context) {
    return Preconditions.checkProvided(instance.provideClipboardManager(context));
  }
}
