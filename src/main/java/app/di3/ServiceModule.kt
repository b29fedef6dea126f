package app.di3

/**
 * The services module of the component builders (the app's AppComponentImpl and the document
 * capture component). It provides nothing of its own yet.
 */
class ServiceModule
