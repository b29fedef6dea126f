// Stand-in for the Zendesk SDK, zendesk.configurations.Configuration (not served here): only the members the app calls, written from its callers.
package zendesk.configurations;

import java.io.Serializable;

public interface Configuration extends Serializable {
}
