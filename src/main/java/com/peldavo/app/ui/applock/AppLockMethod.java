/*
 * The three unlock methods that the lock screens offer and switch between.
 */
package com.peldavo.app.ui.applock;

public enum AppLockMethod {
    FACE,
    PIN,
    FINGERPRINT
}
