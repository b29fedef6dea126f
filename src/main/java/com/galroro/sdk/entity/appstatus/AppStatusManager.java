/*
 * Declares a get and a change method for each of the deduped, deactivated, update-required,
 * blocked and connectivity flags, plus one call that marks the app active.
 */
package com.galroro.sdk.entity.appstatus;

public interface AppStatusManager {
    boolean isDeduped();

    void changeDeduped(boolean blocked);

    boolean isDeactivated();

    void changeDeactivation(boolean deactivated);

    boolean isUpdateRequired();

    void changeUpdateRequired(boolean updateRequired);

    boolean isBlocked();

    void changeBlocked(boolean blocked);

    void changeConnectivity(boolean connected);

    boolean isConnected();

    void changeToAppActive();
}
