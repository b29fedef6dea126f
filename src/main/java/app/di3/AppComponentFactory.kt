package app.di3

import app.lock.AppLockDependencies

/**
 * Builds the document capture SDK's [AppComponent] (app.documents3.DocumentManager.component)
 * from its modules: AppModule and AppLockDependencies must be set, ServiceModule may be left out.
 */
object AppComponentFactory {
    @JvmStatic
    fun builder() = Builder()

    class Builder {
        private var appLockDependencies: AppLockDependencies? = null
        private var appModule: AppModule? = null
        private var serviceModule: ServiceModule? = null

        fun appLockDependencies(appLockDependencies: AppLockDependencies) = apply { this.appLockDependencies = appLockDependencies }

        internal fun appModule(appModule: AppModule) = apply { this.appModule = appModule }

        fun serviceModule(serviceModule: ServiceModule) = apply { this.serviceModule = serviceModule }

        fun build(): AppComponent = DocumentCaptureComponent(
            checkNotNull(appModule) { "AppModule must be set" },
            checkNotNull(appLockDependencies) { "AppLockDependencies must be set" }
        )
    }
}
