/*
 * Creates the TelemetryServiceClient for TelemetryClient's API by casting the untyped options to
 * TelemetryOptions and forwarding the context, looper, settings and both listeners unchanged.
 */
package telemetry.client;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.common.api.internal.m_2;
import com.google.android.gms.common.internal.c_2;

import telemetry.TelemetryOptions;

final class TelemetryClientFactory extends a_2.a_3 {
  @Override
  public final a_2.f_2 d(
    Context context,
    Looper looper,
    c_2 clientSettings,
    Object apiOptions,
    f_2 connectedListener,
    m_2 connectionFailedListener) {
    // The cast throws ClassCastException if the API is set up with options of another type.
    final TelemetryOptions telemetryOptions = (TelemetryOptions) apiOptions;
    return new TelemetryServiceClient(context, looper, clientSettings, telemetryOptions, connectedListener, connectionFailedListener);
  }
}
