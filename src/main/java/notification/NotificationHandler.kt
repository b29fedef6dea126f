package notification

/**
 * Handles a notification the app receives and gets its members from the app component
 * (AppComponent.injectNotificationHandler). The component declares it; no implementation exists yet.
 */
interface NotificationHandler
