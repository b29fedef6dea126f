/*
 * Sends TelemetryData through a GoogleApi client whose API is registered under the name
 * ClientTelemetry.API. log builds a call that carries TelemetryFeatures.CALL_FEATURES and a
 * TelemetrySendCallback wrapping the data, then returns the Task produced for it. When invoked,
 * the callback works with the TelemetryServiceClient that TelemetryClientFactory builds from the
 * TelemetryOptions passed to the constructor.
 */
package telemetry.client;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.internal.s_2;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.Task;

import features.TelemetryFeatures;
import telemetry.TelemetryApi;
import telemetry.TelemetryOptions;

public final class TelemetryClient extends GoogleApi<TelemetryOptions> implements TelemetryApi {
  private static final a_2.g_2<TelemetryServiceClient> CLIENT_KEY = new a_2.g_2<TelemetryServiceClient>();
  private static final a_2.a_3<TelemetryServiceClient, TelemetryOptions> CLIENT_FACTORY = new TelemetryClientFactory();
  private static final a_2<TelemetryOptions> TELEMETRY_API = new a_2<TelemetryOptions>(
    "ClientTelemetry.API", CLIENT_FACTORY, CLIENT_KEY
  );
  /**
   * Fixed at 0 by the static block below.
   */
  public static final int VERSION;

  static {
    final int packageVersionCode = 0;
    VERSION = packageVersionCode;
  }

  public TelemetryClient(Context context, TelemetryOptions options) {
    super(context, TELEMETRY_API, options, GoogleApi.a_2.c);
  }

  @Override
  public final Task<Void> log(TelemetryData data) {
    s_2.a_2 builder = s_2.a();
    builder.d(TelemetryFeatures.CALL_FEATURES);
    builder.c(false);
    builder.b(new TelemetrySendCallback(data));
    return g(builder.a());
  }
}
