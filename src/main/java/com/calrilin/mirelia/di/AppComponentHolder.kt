package com.calrilin.mirelia.di

/**
 * Where the document capture screens find the app's MireliaComponent. The app sets it once at
 * start (init); a screen reached before that fails with IllegalStateException.
 */
object AppComponentHolder {
    private var instance: MireliaComponent? = null

    fun init(component: MireliaComponent) {
        instance = component
    }

    fun component(): MireliaComponent =
        instance ?: throw IllegalStateException("The document capture component is not set")

    fun appComponent(): MireliaComponent = component()

    val holder: AppComponentHolder
        get() = this
}
