package analytics

/**
 * Activity lifecycle steps that time the app's launch.
 */
interface AnalyticsAppLaunch {
    fun onActivityCreated()

    fun onActivityStarted()

    fun onActivityResumed()
}
