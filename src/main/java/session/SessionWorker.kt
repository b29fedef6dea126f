package session

/**
 * Work done for the user's session that gets its members from the app component
 * (AppComponent.injectSessionWorker). The component declares it; no implementation exists yet.
 */
interface SessionWorker
