/*
 * Turns image inputs into log records for a LogSink. logImage throttles by event type, maps the
 * input fields to image metadata, picks a model name and posts a LogEventTask to an executor; that
 * task calls logEvent, which adds the event type and client info and passes the record to the
 * sink. Model name and model type come from tasks started in the constructor, with direct lookups
 * as fallback.
 */
package mlkit.vision.common;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

import app.bundle.LocaleSet;
import app.bundle.LocaleUtils;
import app.mlinfo.AppInfo;
import app.mlinfo.ModelInfoProvider;
import app.models.ModelIdRegistry;

import com.google.android.gms.internal.mlkit_vision_common.zzfg;
import com.google.android.gms.internal.mlkit_vision_common.zzfm;
import com.google.android.gms.internal.mlkit_vision_common.zzfs;
import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class EventLogger {
    private final String packageName, appVersion, modelName;
    private final LogSink logSink;
		/**
		 * Started once in the constructor; each use falls back to a direct lookup when the task's
		 * p() check does not hold.
		 */
		private final Task<String> modelHashTask, modelTypeTask;
    /**
     * Keyed by event type, holding the elapsedRealtime millisecond value of the last logImage call
     * that was let through.
     */
    private final Map<zzfs, Long> lastLogTimes;
    private final ModelInfoProvider modelInfoProvider;
    /**
     * Shared by every EventLogger in the process; filled on the first getLanguageIds call and
     * reused afterwards.
     */
    private static com.google.android.gms.internal.mlkit_vision_common.c3_2<String> cachedLanguages;

    public EventLogger(Context context, ModelInfoProvider modelInfoProvider, LogSink logSink, String modelName) {
        this.lastLogTimes = new HashMap<>();
        new HashMap<>();
        this.packageName = context.getPackageName();
        this.appVersion = AppInfo.getAppVersion(context);
        this.modelInfoProvider = modelInfoProvider;
        this.logSink = logSink;
        this.modelName = modelName;
        this.modelHashTask = com.google.mlkit.common.sdkinternal.b_2.a().b(
						new ModelIdCallable(modelName)
				);
        this.modelTypeTask = com.google.mlkit.common.sdkinternal.b_2.a().b(
						modelInfoProvider::getModelType
				);
    }

    /**
     * Synchronized so that concurrent first calls build and store the list only once. Locales are
     * added in the order the system configuration lists them, and later locale changes are not
     * picked up because the cached list is returned as is.
     */
    private static synchronized com.google.android.gms.internal.mlkit_vision_common.c3_2<String> getLanguageIds() {
        com.google.android.gms.internal.mlkit_vision_common.c3_2<String> cached = cachedLanguages;
        if (cached != null) {
            return cached;
        }
				LocaleSet localeSet = LocaleUtils.fromConfiguration(
						Resources.getSystem().getConfiguration()
				);
        com.google.android.gms.internal.mlkit_vision_common.z2_2 languagesBuilder = 
						new com.google.android.gms.internal.mlkit_vision_common.z2_2<>();

        for (int index = 0; index < localeSet.size(); index = index + 1) {
            Locale locale = localeSet.get(index);
            languagesBuilder.c(AppInfo.getLanguageTag(locale));
        }

        cachedLanguages = languagesBuilder.d();
        return cachedLanguages;
    }

    public final void logEvent(LogRecord logRecord, zzfs eventType, String modelName) {
        logRecord.setEventType(eventType);
				// A record built by logImage has no ClientInfo on its builder yet, so on that path
				// this name comes out as NA.
				String clientName = logRecord.getClientName();
        // A fresh ClientInfoBuilder replaces the record's current one; encode2 later builds it
        // into the event data.
        logRecord.setClientInfoBuilder(
							new ClientInfoBuilder()
								.setPackageName(this.packageName)
								.setAppVersion(this.appVersion)
								.setLanguageIds(getLanguageIds())
								.setIsEnabled(true)
								.setClientName(clientName)
								.setModelName(modelName)
								.setModelType((this.modelTypeTask.p() ? this.modelTypeTask.l() : this.modelInfoProvider.getModelType()))
								.setLogSource(10)
				);
        this.logSink.log(logRecord);
    }

    public final void logImage(ImageInput imageInput, zzfs eventType) {
        // elapsedRealtime counts from boot and does not jump when the wall clock is changed, so
        // clock changes cannot shorten or stretch the window.
        long now = SystemClock.elapsedRealtime();
        // Logs each event type at most once every 30 seconds.
        if (
            this.lastLogTimes.get(eventType) == null || 
            now - this.lastLogTimes.get(eventType).longValue() > TimeUnit.SECONDS.toMillis(30)
        ) {
            // The comparison is strict: after a log at 10000 ms, a call at 40000 ms is skipped
            // because 30000 is not over 30000, and one at 40001 ms goes through. Skipped calls
            // leave the stored time unchanged.
            this.lastLogTimes.put(eventType, Long.valueOf(now));
            int format = imageInput.format;
            int inputType = imageInput.inputType;
            int width = imageInput.width;
            int height = imageInput.height;
            int rotation = imageInput.rotation;
            long timestamp = imageInput.timestamp;
            int frameIndex = imageInput.frameIndex;

            // Format -1 maps to BITMAP, 16 to NV16, 17 keeps the NV21 default, 35 to YUV_420_888,
            // 842094169 to YV12, and any other value to UNKNOWN_FORMAT.
            zzfg formatType = zzfg.NV21;
            if (format != -1) {
                if (format == 16) {
                    formatType = zzfg.NV16;
                } else if (format != 17) {
                    if (format == 35) {
                        formatType = zzfg.YUV_420_888;
                    } else if (format != 842094169) {
                        formatType = zzfg.UNKNOWN_FORMAT;
                    } else {
                        formatType = zzfg.YV12;
                    }
                }
            } else {
                formatType = zzfg.BITMAP;
            }
            // Input types 1 to 4 map to BITMAP, BYTEARRAY, BYTEBUFFER and FILEPATH; any other
            // value, including 0, keeps ANDROID_MEDIA_IMAGE.
            zzfm images = zzfm.ANDROID_MEDIA_IMAGE;
            if (inputType == 1) {
                images = zzfm.BITMAP;
            } else if (inputType == 2) {
                images = zzfm.BYTEARRAY;
            } else if (inputType == 3) {
                images = zzfm.BYTEBUFFER;
            } else if (inputType == 4) {
                images = zzfm.FILEPATH;
            }
            ImageMetadata imageMetadata = new ImageMetadataBuilder()
								.setFormat(formatType)
								.setInputType(images)
								.setWidth(width)
								.setHeight(height)
								.setRotation(rotation)
								.setTimestamp(timestamp)
								.setFrameIndex(frameIndex)
								.build();
            LogEventDataBuilder dataBuilder = new LogEventDataBuilder()
								.setImageMetadata(imageMetadata);

            LogRecord logRecord = LogRecord.create(dataBuilder);
            String modelName;
            // Prefers the id from the task started in the constructor; if its p() check fails, the
            // same ModelIdRegistry lookup runs synchronously here.
            if (this.modelHashTask.p()) {
								modelName = this.modelHashTask.l();
            } else {
								modelName = ModelIdRegistry.getInstance().getModelId(
						this.modelName);
            }
            // logEvent then runs on the executor from b_2.d(), receiving the name chosen above as
            // its modelName argument.
            com.google.mlkit.common.sdkinternal.b_2.d().execute(
					new LogEventTask(
								this, 
								logRecord, 
								eventType, 
								modelName, 
								null
						)
			);
        }
    }
}
