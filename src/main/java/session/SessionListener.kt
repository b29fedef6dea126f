package session

/**
 * Something that follows the user's session and gets its members from the app component
 * (AppComponent.injectSessionListener). The component declares it; no implementation exists yet.
 */
interface SessionListener
