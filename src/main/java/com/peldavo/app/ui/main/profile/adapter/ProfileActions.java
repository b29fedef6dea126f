/*
 * Callbacks the profile screen's list can trigger: copying text, logout, adding photo ID, refresh,
 * opening an address, and help.
 */
package com.peldavo.app.ui.main.profile.adapter;

import com.peldavo.app.ui.main.address.AddressPurpose;

public interface ProfileActions {
    void copyToClipboard(String copyData);

    void logout();

    void addPhotoId();

    void onRefresh();

    void openAddress(AddressPurpose purpose);

    void openHelp();
}
