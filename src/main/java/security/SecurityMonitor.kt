package security

/**
 * Watches the device's security; its listeners get their members from the app component
 * (AppComponent.injectSecurityListener). The component declares them; no implementation exists yet.
 */
interface SecurityMonitor {
    interface Listener
}
