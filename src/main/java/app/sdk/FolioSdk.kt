/*
 * Builds the SDK's object graph from the app's network module and analytics pieces, and exposes
 * file upload. The constructor creates a Retrofit implementation of LanreLioApi and wires it, with
 * the processing manager and the shared Gson, into an uploader. It then publishes the dependency
 * component through the companion. Each new instance replaces that component.
 */
package app.sdk

import android.app.Application
import applock.AppLockStateManager
import com.galroro.sdk.entity.logger.Logger
import app.core.AppDependencies
import core.ComponentBuilder
import core.ComponentFactoryType
import javax.inject.Provider
import java.io.File
import app.liveness.LanreLioProcessingManager
import app.liveness.LanreLioUploader
import app.lock.AppLockDependencies
import app.network.NetworkModule
import analytics.AnalyticsAppLaunch
import analytics.AnalyticsError
import analytics.AnalyticsScreenInteractor2
import lanrelio.LanreLioApi

class FolioSdk(
    application: Application,
    folioHTTP: NetworkModule,
    appLockStateManager : Provider<AppLockStateManager>,
    analyticsAppLaunch: Provider<AnalyticsAppLaunch>,
    analyticsError: AnalyticsError,
    analyticsScreenOpenClose: Provider<AnalyticsScreenInteractor2>,
    logger: Logger
) {
    /**
     * Must stay declared above init, because property initializers and init run top to bottom and
     * the uploader is built from it.
     */
    val apiClient = LanreLioProcessingManager()
    private val documentRepository: LanreLioUploader

    init {
        val api = folioHTTP.defaultApiRetrofit.create(
            LanreLioApi::class.java
        )
        val gson = folioHTTP.gson
        documentRepository = LanreLioUploader(apiClient, api, gson)
        // The Providers are handed on unresolved, so none of their get calls happen here.
        component = ComponentBuilder.builder().appLockDependencies(
            AppLockDependencies(
                appLockStateManager,
                analyticsAppLaunch,
                analyticsScreenOpenClose
            )
        )
            .appDependencies(AppDependencies(application, analyticsError, logger))
            .build()
    }

    fun uploadFile(file: File) {
        documentRepository.uploadVideo(file)
    }

    companion object {
        // Set once the SDK is constructed; reading it earlier throws
        lateinit var component: ComponentFactoryType
    }
}
