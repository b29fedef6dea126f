/*
 * Describes the connection to the client telemetry service. It supplies the service descriptor and
 * start strings, the supported features, an options bundle and a fixed integer constant. It wraps
 * the returned binder in a TelemetryServiceProxy.
 */
package telemetry.client;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.internal.c_2;
import com.google.android.gms.common.internal.d_2;

import features.TelemetryFeatures;
import telemetry.TelemetryOptions;

public final class TelemetryServiceClient extends d_2 {
  private final TelemetryOptions options;

  public TelemetryServiceClient(
    Context context,
    Looper looper,
    c_2 clientSettings,
    TelemetryOptions options,
    f_2 connectedListener,
    m_2 connectionFailedListener) {
    super(context, looper, 270, clientSettings, connectedListener,
      connectionFailedListener);
    this.options = options;
  }

  @Override
  protected final Bundle D() {
      // Converts the stored TelemetryOptions into a new Bundle on each call.
      return options.toBundle();
  }

  @Override
  public final Feature[] z() {
    return TelemetryFeatures.API_FEATURES;
  }

  @Override
  protected final String H() {
    // Must match the descriptor passed to queryLocalInterface in w, so that a local binder is
    // recognized.
    return "com.google.android.gms.common.internal.service.IClientTelemetryService";
  }

  @Override
  protected final String I() {
    return "com.google.android.gms.common.telemetry.service.START";
  }

  @Override
  protected final boolean L() {
    return true;
  }

  @Override
  public final int p() {
      return 203390000;
  }

  @Override
  protected final IInterface w(IBinder binder) {
    TelemetryServiceProxy clientTelemetryService;
    // A null binder yields null. Otherwise, a local interface that is already a
    // TelemetryServiceProxy is reused, and any other binder is wrapped in a new proxy.
    if (binder == null) {
      clientTelemetryService = null;
    }
    else {
      final IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
      if (queryLocalInterface instanceof TelemetryServiceProxy) {
        clientTelemetryService = (TelemetryServiceProxy) queryLocalInterface;
      }
      else {
        clientTelemetryService = new TelemetryServiceProxy(binder);
      }
    }
    return clientTelemetryService;
  }
}
