/*
 * Routes app log calls to logcat, Crashlytics, an analytics tracker and a remote log endpoint, and
 * each public method picks a subset of these sinks. Server posting happens only when
 * sendLogsToServer is true and after init has injected LoggerConfig. Before injection, posts are
 * dropped, and analytics calls fail inside try blocks and are only written to logcat. Each post
 * builds a ServerLogMessageBody in a Single on the io scheduler and sends it through ServerLogApi
 * without waiting for the result.
 */
package com.peldavo.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.galroro.sdk.entity.utils.LazyVar2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.di.AppComponent
import app.analytics.AppAnalytics
import app.core.support.EmailValidator
import app.status.SessionManager
import com.peldavo.core.di.api.ServerLogLevel
import com.peldavo.core.di.api.ServerLogMessageBody
import app.logging.ServerLogApi
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date

object Logger {
    private var cachedAdvertisingId: String? = null
    private var sendLogsProvider: (() -> Boolean)? = null
    private val config = LoggerConfig()
    /**
     * Starts from the provider's answer, or false when no provider is set;
     * setSendLogsToServerEnabled overwrites it directly.
     */
    private var sendLogsToServer: Boolean by LazyVar2 { sendLogsProvider?.invoke() ?: false }

    fun setSendLogsToServerEnabled(enabled: Boolean) {
        sendLogsToServer = enabled
    }

    fun setSendLogsProvider(initializer: () -> Boolean) {
        sendLogsProvider = initializer
    }

    @JvmStatic
    fun logDebug(tag: String, message: String) {
        Log.d(tag, message)
        sendLogIfEnabled(tag, message, ServerLogLevel.DEBUG)
    }

    @JvmStatic
    fun logInfo(tag: String, message: String) {
        Log.i(tag, message)
        sendLogIfEnabled(tag, message, ServerLogLevel.INFO)
    }

    @JvmStatic
    fun logWarning(tag: String, message: String) {
        Log.w(tag, message)
        sendLogIfEnabled(tag, message, ServerLogLevel.WARN)
    }

    @JvmStatic
    fun logVerbose(tag: String, message: String) {
        // Verbose messages go to logcat only, never to the server.
        Log.v(tag, message)
    }

    @JvmStatic
    fun logError(tag: String, message: String) {
        logErrorWithThrowable(tag, message)
    }

    @JvmStatic
    fun logErrorWithThrowable(tag: String, message: String, e: Throwable? = null) {
        Log.e(tag, message, e)

        if (sendLogsToServer) {
            var fullMessage = message

            if (e != null) {
                fullMessage += "\n" + EmailValidator.stackTraceOf(e)
            }

            postLogToServer(tag, fullMessage, ServerLogLevel.ERROR)
        }
    }

    /*
    * Use this method in places when you need separate crashlytics message
    * */
    @JvmStatic
    fun logWithLevel(level: Int, tag: String, message: String) {
        // The breadcrumb has the form prefix/tag: message; for example, level Log.WARN, tag "Net"
        // and message "slow" give "W/Net: slow".
        FirebaseCrashlytics.getInstance().log(levelPrefix(level) + "/" + tag + ": " + message)

        trackAnalyticsEvent(level, tag, message)
        logToLogcat(level, tag, message, null)

        // Verbose entries still reach Crashlytics, analytics and logcat but are kept off the
        // server.
        if (level != Log.VERBOSE) {
            sendLogIfEnabled(tag, message, levelFromPriority(level))
        }
    }

    @JvmStatic
    fun logDebugTagged(tag: String, message: String) {
        logWithLevel(Log.DEBUG, tag, message)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        recordThrowable(throwable, true)
    }

    /**
     * Debug and any unlisted priority, such as Log.ASSERT, map to DEBUG.
     */
    private fun levelFromPriority(priority: Int): ServerLogLevel {
        return when (priority) {
            Log.INFO -> ServerLogLevel.INFO
            Log.WARN -> ServerLogLevel.WARN
            Log.ERROR -> ServerLogLevel.ERROR
            else -> ServerLogLevel.DEBUG
        }
    }

    private fun levelPrefix(level: Int): String {
        return when (level) {
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            Log.VERBOSE -> "V"
            else -> "?"
        }
    }

    private fun logToLogcat(level: Int, tag: String, message: String, throwable: Throwable?) {
        // Levels outside the five known ones are written with Log.wtf.
        when (level) {
            Log.DEBUG -> if (throwable != null) Log.d(tag, message, throwable) else Log.d(tag, message)
            Log.INFO -> if (throwable != null) Log.i(tag, message, throwable) else Log.i(tag, message)
            Log.WARN -> if (throwable != null) Log.w(tag, message, throwable) else Log.w(tag, message)
            Log.ERROR -> if (throwable != null) Log.e(tag, message, throwable) else Log.e(tag, message)
            Log.VERBOSE -> if (throwable != null) Log.v(tag, message, throwable) else Log.v(tag, message)
            else -> if (throwable != null) Log.wtf(tag, message, throwable) else Log.wtf(tag, message)
        }
    }

    @JvmStatic
    fun recordThrowable(throwable: Throwable, trackException: Boolean) {
        throwable.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(throwable)

        if (trackException) {
            trackAnalyticsException(throwable)
        }

        sendLogIfEnabled(null, EmailValidator.stackTraceOf(throwable), ServerLogLevel.ERROR)
    }

    private fun trackAnalyticsEvent(level: Int, tag: String, message: String) {
        // Before init, the lateinit analytics field throws on access, and this catch turns that
        // into a logcat line instead of a crash.
        try {
            config.analytics.get().trackDateStep(Date(), level, tag, message)
        } catch (e: Exception) {
            e.message?.let { Log.e("Logger", it) }
        }
    }

    private fun trackAnalyticsException(throwable: Throwable) {
        try {
            config.analytics.get().trackException(Date(), throwable)
        } catch (e: Exception) {
            e.message?.let { Log.e("Logger", it) }
        }
    }

    private fun sendLogIfEnabled(tag: String?, message: String, level: ServerLogLevel) {
        if (sendLogsToServer) {
            postLogToServer(tag, message, level)
        }
    }

    private fun createLogSingle(message: String, level: ServerLogLevel): Single<ServerLogMessageBody> {
        // The time is taken when the log call happens, while the advertising and session ids are
        // read later, on the io thread, when the Single runs.
        val time = Date()

        return Single.fromCallable {
            ServerLogMessageBody(message, level, time, getAdvertisingId(), SessionManager.getInstance().getSessionId())
        }
    }

    private fun getAdvertisingId(): String? {
        // A null lookup is not cached, so it is retried on the next post.
        if (cachedAdvertisingId == null) {
            cachedAdvertisingId = EmailValidator.getDeviceId(config.context)
        }

        return cachedAdvertisingId
    }

    @SuppressLint("CheckResult")
    private fun postLogToServer(tag: String?, message: String, level: ServerLogLevel) {
        // config.context and the API field are lateinit, so posts made before init are dropped
        // instead of throwing.
        if (!config.isInjected()) {
            return
        }

        val normalizedMessage = if (tag != null) "$tag: $message" else message

        // Posting does not wait for a result: failures go straight to Log.e rather than back
        // through Logger, so a failing post cannot trigger another post.
        createLogSingle(normalizedMessage, level)
            .flatMapCompletable { config.serverLogsApiInterface.get().postLogs(it) }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                },
                { throwable ->
                    Log.e("Logger", "Error sending log message to server", throwable)
                }
            )
    }

    @JvmStatic
    fun init(component: AppComponent) {
        // Must run before server posting or analytics can work.
        config.inject(component)
    }

    /**
     * Sends to the server only; nothing is written to logcat.
     */
    fun logDebugMessage(message: String) {
        sendLogIfEnabled(null, message, ServerLogLevel.DEBUG)
    }

    class LoggerConfig {
        private var injected: Boolean = false
        lateinit var analytics: dagger.Lazy<AppAnalytics>
        lateinit var serverLogsApiInterface: dagger.Lazy<ServerLogApi>
        lateinit var context: Context

        fun inject(component: AppComponent) {
            // The flag is set only after inject returns, so a failing injection leaves posting
            // disabled.
            component.inject(this)
            injected = true
        }

        fun isInjected(): Boolean = injected
    }
}
