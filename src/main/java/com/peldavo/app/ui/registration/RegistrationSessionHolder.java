package com.peldavo.app.ui.registration;

import java.util.HashMap;
import java.util.Map;

/**
 * Values kept for the registration in progress, shared by its screens. The app-lock setup, the
 * last registration step, clears them.
 */
final class RegistrationSessionHolder {
    private static final RegistrationSessionHolder INSTANCE = new RegistrationSessionHolder();

    private final Map<String, Object> values = new HashMap<>();

    private RegistrationSessionHolder() {
    }

    static RegistrationSessionHolder get() {
        return INSTANCE;
    }

    synchronized void clear() {
        values.clear();
    }
}
