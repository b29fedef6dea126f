/*
 * Holds app-wide collaborators passed to the constructor and hands them out through getters. Most
 * are stored and returned as given. Preferences and analytics error are kept as Provider instances
 * and resolved with get() on every getter call, so what those getters return is up to the provider
 * and nothing is cached here. createStorage builds a new NoBackupFiles from the application
 * argument it receives, not from the stored field.
 */
package app.injection3

import android.app.Application

import com.galroro.sdk.entity.buildinfo.BuildInfo
import com.galroro.sdk.entity.logger.Logger
import com.galroro.sdk.entity.preferences.Preferences
import com.galroro.sdk.entity.version.VersionInfo

import javax.inject.Provider
import analytics.AnalyticsError
import ui.feedback.FeedbackHandler
import support.SupportTicketManager
import face.capture.FaceCapturePresenter
import app.screenrecord.NoBackupFiles

class AppDependencies(application: Application, preferences: Provider<Preferences>, logger: Logger, analyticsError: Provider<AnalyticsError>, contactSupportManager: FeedbackHandler, supportTicketManager: SupportTicketManager, versionInfo: VersionInfo, buildInfo: BuildInfo, faceCaptureManager: FaceCapturePresenter) {
    @JvmField val analyticsError: Provider<AnalyticsError>
    @JvmField val preferences: Provider<Preferences>
    @JvmField val application: Application
    @JvmField val logger: Logger
    @JvmField val contactSupportManager: FeedbackHandler
    @JvmField val supportTicketManager: SupportTicketManager
    @JvmField val versionInfo: VersionInfo
    @JvmField val buildInfo: BuildInfo
    @JvmField val faceCaptureManager: FaceCapturePresenter
    /**
     * Each call resolves the provider again rather than keeping the first result.
     */
    fun getAnalyticsError(): AnalyticsError {
        return analyticsError.get()
    }

    fun getContactSupportManager(): FeedbackHandler {
        return contactSupportManager
    }

    fun getSupportTicketManager(): SupportTicketManager {
        return supportTicketManager
    }

    fun getVersionInfo(): VersionInfo {
        return versionInfo
    }

    fun getBuildInfo(): BuildInfo {
        return buildInfo
    }

    fun getPreferences(): Preferences {
        return preferences.get()
    }

    fun getApplication(): Application {
        return application
    }

    fun getLogger(): Logger {
        return logger
    }

    fun getFaceCaptureManager(): FaceCapturePresenter {
        return faceCaptureManager
    }

    /**
     * Internal functions otherwise get a module-specific suffix in their JVM name, so this pins
     * the name Java callers see.
     */
    @JvmName("createStorage")
    internal fun createStorage(application: Application): NoBackupFiles {
        return NoBackupFiles(application)
    }

    init {
        this.application = application
        this.preferences = preferences
        this.logger = logger
        this.analyticsError = analyticsError
        this.contactSupportManager = contactSupportManager
        this.supportTicketManager = supportTicketManager
        this.versionInfo = versionInfo
        this.buildInfo = buildInfo
        this.faceCaptureManager = faceCaptureManager
    }
}
