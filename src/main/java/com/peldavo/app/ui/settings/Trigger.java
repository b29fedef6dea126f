/*
 * Declares a single action with no arguments, run through execute.
 */
package com.peldavo.app.ui.settings;

public interface Trigger {
    void execute();
}
