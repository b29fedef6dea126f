/*
 * Carries one TelemetryData item and, when invoked with the connected TelemetryServiceClient and a
 * completer, sends that item through the service proxy.
 */
package telemetry.client;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.o_2;
import com.google.android.gms.common.internal.TelemetryData;

final class TelemetrySendCallback implements o_2 {
  private final TelemetryData telemetryData;

  @Override
  public final void a(Object service, Object completer) throws RemoteException {
    final TelemetryData telemetryData = this.telemetryData;
    TelemetryServiceClient telemetryService = (TelemetryServiceClient) service;
    com.google.android.gms.tasks.d_2 taskCompletionSource = (com.google.android.gms.tasks.d_2) completer;
    final int inferredFeatureVersion = TelemetryClient.VERSION;
    final TelemetryServiceProxy proxy = (TelemetryServiceProxy) telemetryService.G();
    // c(null) is called on the completer only after sendTelemetry returns; any exception from the
    // send leaves the method before that call.
    proxy.sendTelemetry(telemetryData);
    taskCompletionSource.c(null);
  }

  TelemetrySendCallback(TelemetryData telemetryData) {
    this.telemetryData = telemetryData;
  }
}
