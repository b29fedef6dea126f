package account

/**
 * Updates the user's account and gets its members from the app component
 * (AppComponent.injectAccountUpdater). The component declares it; no implementation exists yet.
 */
interface AccountUpdater
