/*
 * Sends log calls to Logcat and, depending on the entry point, to Crashlytics, an analytics
 * tracker and a server log API. Server sends pass two gates. The first is sendLogsToServer, which
 * is set directly or taken from a provider. The second is loggerConfig.isEnabled, which turns true
 * only after injectComponent has filled the config's providers. Until then server sends are
 * dropped, and analytics calls fail on the uninitialized provider and end as a Logcat error. Each
 * server send builds its body on the io scheduler, stamped with the caller-side time, cached
 * device info and the current session id.
 */
package app.core.support

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.analytics.AppAnalytics
import app.di.AppComponent
import app.logging.ServerLogApi
import app.status.SessionManager
import com.galroro.sdk.entity.utils.LazyVar2
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.peldavo.core.di.api.ServerLogLevel
import com.peldavo.core.di.api.ServerLogLevel.DEBUG
import com.peldavo.core.di.api.ServerLogLevel.ERROR
import com.peldavo.core.di.api.ServerLogLevel.INFO
import com.peldavo.core.di.api.ServerLogLevel.WARN
import com.peldavo.core.di.api.ServerLogMessageBody
import io.reactivex.Single
import java.util.Date

object AppLogger {
    /**
     * Built on the first server send and then reused. It is only reached after injection, so
     * loggerConfig.context is already set.
     */
    private var cachedDeviceInfo: String? = null
    private val loggerConfig = LoggerConfig()

    /**
     * Consulted by the sendLogsToServer initializer; a null result, or no provider at all, counts
     * as false.
     */
    private var serverLogsEnabledProvider: (() -> Boolean?)? = null
    /**
     * Checked before each server send by the log methods, and enableServerLogs assigns it
     * directly.
     */
    private var sendLogsToServer: Boolean by LazyVar2 { serverLogsEnabledProvider?.invoke() ?: false }

    @JvmStatic
    fun injectComponent(component: AppComponent) {
        // Fills the config's providers and context, then opens the isEnabled gate; until this runs
        // nothing reaches the server.
        loggerConfig.inject(component)
    }

    fun enableServerLogs(enabled: Boolean) {
        sendLogsToServer = enabled
    }

    fun setServerLogsEnabledProvider(initializer: () -> Boolean?) {
        serverLogsEnabledProvider = initializer
    }

    /**
     * info, warning and debug write to Logcat and the server only, skipping the Crashlytics
     * breadcrumb and analytics step that logWithPriority adds.
     */
    @JvmStatic
    fun info(tag: String, message: String) {
        Log.i(tag, message)
        sendToServerIfEnabled(tag, message, INFO)
    }

    @JvmStatic
    fun warning(tag: String, message: String) {
        Log.w(tag, message)
        sendToServerIfEnabled(tag, message, WARN)
    }

    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
        sendToServerIfEnabled(tag, message, DEBUG)
    }

    /**
     * Same as errorWithThrowable with no throwable, so only the message is sent.
     */
    @JvmStatic
    fun error(tag: String, message: String) = errorWithThrowable(tag, message)

    @JvmStatic
    fun errorWithThrowable(tag: String, message: String, throwable: Throwable? = null) {
        // Checks the flag itself so the stack trace is only rendered when a send may follow; the
        // ERROR body is the message, a newline, then the trace.
        Log.e(tag, message, throwable)
        if (sendLogsToServer) {
            val messageWithStacktrace = if (throwable != null) message + "\n" + EmailValidator.stackTraceOf(throwable) else message
            sendToServer(tag, messageWithStacktrace, ERROR)
        }
    }

    /**
     * Logcat only; verbose lines never reach the server.
     */
    @JvmStatic
    fun verbose(tag: String, message: String) {
        Log.v(tag, message)
    }

    /**
     * Sent without a tag, so the server body is the bare message.
     */
    fun sendDebugToServer(messageToSend: String) {
        sendToServerIfEnabled(null, messageToSend, DEBUG)
    }

    /**
     * Writes a Crashlytics breadcrumb such as "W/Net: timeout", an analytics step, then Logcat,
     * then the server at a level mapped from priority. Log.ASSERT, for instance, is labelled "?",
     * goes to Log.wtf and is sent as DEBUG.
     */
    @JvmStatic
    fun logWithPriority(priority: Int, tag: String, message: String) {
        FirebaseCrashlytics.getInstance().log("${priorityToLabel(priority)}/$tag: $message")
        recordAnalyticsLog(priority, tag, message)
        logToAndroid(priority, tag, message, null)
        // block sending verbose logs to server
        if (priority != Log.VERBOSE) {
            sendToServerIfEnabled(tag, message, levelFromPriority(priority))
        }
    }

    /**
     * log and logDebugWithPriority go through logWithPriority. d, w and warn go through debug or
     * warning and so miss Crashlytics and analytics. report and logNonFatalException go to
     * logException.
     */
    @JvmStatic
    fun log(priority: Int, tag: String, message: String) = logWithPriority(priority, tag, message)

    @JvmStatic
    fun d(tag: String, message: String) = debug(tag, message)

    @JvmStatic
    fun w(tag: String, message: String) = warning(tag, message)

    @JvmStatic
    fun warn(tag: String, message: String) = warning(tag, message)

    @JvmStatic
    fun report(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun logNonFatalException(throwable: Throwable) = logException(throwable)

    @JvmStatic
    fun logDebugWithPriority(tag: String, message: String) {
        logWithPriority(Log.DEBUG, tag, message)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        logThrowable(throwable, true)
    }

    /**
     * Prints the trace, records it in Crashlytics and optionally in analytics, then sends the
     * trace at ERROR with no tag. The Crashlytics record happens even when server logs are off.
     */
    @JvmStatic
    fun logThrowable(throwable: Throwable, analyticsTrack: Boolean = true) {
        throwable.printStackTrace()
        FirebaseCrashlytics.getInstance().recordException(throwable)
        if (analyticsTrack) {
            recordAnalyticsException(throwable)
        }
        val message = EmailValidator.stackTraceOf(throwable)
        sendToServerIfEnabled(null, message, ERROR)
    }


    /**
     * Only ERROR, WARN and INFO keep their level; DEBUG, VERBOSE and any other priority map to
     * DEBUG.
     */
    private fun levelFromPriority(priority: Int) =
            when (priority) {
                Log.ERROR -> ERROR
                Log.WARN -> WARN
                Log.INFO -> INFO
                else -> DEBUG
            }

    /**
     * Unknown priorities fall through to Log.wtf; the only caller here passes a null throwable.
     */
    private fun logToAndroid(priority: Int, tag: String, msg: String, throwable: Throwable?) {
        when (priority) {
            Log.ERROR ->
                if (throwable != null) {
                    Log.e(tag, msg, throwable)
                } else {
                    Log.e(tag, msg)
                }
            Log.WARN ->
                if (throwable != null) {
                    Log.w(tag, msg, throwable)
                } else {
                    Log.w(tag, msg)
                }
            Log.INFO ->
                if (throwable != null) {
                    Log.i(tag, msg, throwable)
                } else {
                    Log.i(tag, msg)
                }
            Log.DEBUG ->
                if (throwable != null) {
                    Log.d(tag, msg, throwable)
                } else {
                    Log.d(tag, msg)
                }
            Log.VERBOSE ->
                if (throwable != null) {
                    Log.v(tag, msg, throwable)
                } else {
                    Log.v(tag, msg)
                }
            else ->
                if (throwable != null) {
                    Log.wtf(tag, msg, throwable)
                } else {
                    Log.wtf(tag, msg)
                }
        }
    }

    private fun priorityToLabel(priority: Int) =
            when (priority) {
                Log.ERROR -> "E"
                Log.WARN -> "W"
                Log.INFO -> "I"
                Log.DEBUG -> "D"
                Log.VERBOSE -> "V"
                else -> "?"
            }

    /**
     * Analytics failures, including the uninitialized provider before injection, are caught and
     * written to Logcat, so they do not propagate to the caller.
     */
    private fun recordAnalyticsLog(priority: Int, tag: String, message: String) {
        try {
            (loggerConfig.analytics.get()).trackDateStep(Date(), priority, tag, message)
        } catch (e: Exception) {
            e.message?.let { Log.e("Logger", it) }
        }
    }

    private fun recordAnalyticsException(throwable: Throwable) {
        try {
            (loggerConfig.analytics.get()).trackException(Date(), throwable)
        } catch (e: Exception) {
            e.message?.let { Log.e("Logger", it) }
        }
    }

    private fun sendToServerIfEnabled(tag: String?, msg: String, level: ServerLogLevel) {
        if (sendLogsToServer) {
            sendToServer(tag, msg, level)
        }
    }

    @SuppressLint("CheckResult")
    private fun sendToServer(tag: String?, msg: String, level: ServerLogLevel) {
        // Set only by LoggerConfig.inject after the providers are filled, so the API provider used
        // below is initialized.
        if (!loggerConfig.isEnabled) {
            return
        }
        // A tagged message reaches the server as "tag: msg"; tag Sync and msg done give "Sync:
        // done".
        val finalMessage = if (tag != null) "$tag: $msg" else msg

        // The disposable is not kept, so each send is fire-and-forget. Building the body and
        // posting it run on the io scheduler, not on the caller's thread.
        createLogMessageObservable(finalMessage, level)
                .flatMapCompletable { postLogMessage(it) }
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({ onSendComplete() }, { onSendError(it) })
    }

    /**
     * Each send asks the provider for the API with get().
     */
    private fun postLogMessage(postMessage: ServerLogMessageBody) = loggerConfig.serverLogsApiInterface.get().postLogs(postMessage)

    private fun onSendComplete() {
        // intentionally empty method
    }

    /**
     * Reported to Logcat only, not through AppLogger, so a failing send does not start another
     * send.
     */
    private fun onSendError(e: Throwable) {
        Log.e("Logger", "Error sending log message to server", e)
    }

    private fun createLogMessageObservable(msg: String, level: ServerLogLevel): Single<ServerLogMessageBody> {
        // Taken on the caller's thread, before subscribeOn moves work to io, so the server time is
        // when the log call was made.
        val timestamp = Date()
        // fromCallable defers building the body, with its device info and session lookup, to the
        // io thread at subscription.
        return Single.fromCallable { createLogMessageBody(msg, level, timestamp) }
    }

    private fun createLogMessageBody(msg: String, level: ServerLogLevel, timestamp: Date) =
            ServerLogMessageBody(msg, level, timestamp, getDeviceInfo(), SessionManager.getInstance().getSessionId())

    /** The device as the server logs name it: maker, model and Android version. */
    private fun getDeviceShortInfo(context: Context): String? =
        "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}, Android ${android.os.Build.VERSION.RELEASE} (API ${android.os.Build.VERSION.SDK_INT}), ${context.packageName}"

    private fun getDeviceInfo(): String? {
        if (cachedDeviceInfo == null) {
            cachedDeviceInfo = getDeviceShortInfo(loggerConfig.context)
        }
        return cachedDeviceInfo
    }

    /**
     * Holds what the component injects; the providers are read with get() at each use.
     */
    class LoggerConfig {
        lateinit var serverLogsApiInterface: javax.inject.Provider<ServerLogApi>
        lateinit var analytics: javax.inject.Provider<AppAnalytics>
        lateinit var context: Context
        private var serverLogsEnabled = false

        fun inject(component: AppComponent) {
            // The flag is set after component.inject, so isEnabled never reports true before the
            // fields are assigned.
            component.inject(this)
            serverLogsEnabled = true
        }

        val isEnabled: Boolean
                get() = serverLogsEnabled
    }
}
