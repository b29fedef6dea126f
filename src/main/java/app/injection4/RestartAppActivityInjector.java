/*
 * Sets the public authManager field of a RestartAppActivity through one static direct assignment,
 * with no other logic.
 */
package app.injection4;

import com.peldavo.app.data.AuthManager;
import com.peldavo.app.ui.main.RestartAppActivity;


@SuppressWarnings("all")
public final class RestartAppActivityInjector{
  public static void injectAuthManager(RestartAppActivity instance, AuthManager authManager) {
    instance.authManager = authManager;
  }
}
