// Stand-in for the Zendesk SDK, zendesk.core.Identity (not served here): only the members the app calls, written from its callers.
package zendesk.core;

public interface Identity {
}
