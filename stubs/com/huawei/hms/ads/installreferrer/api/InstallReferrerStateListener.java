// Stand-in for Huawei Ads' install-referrer API (an ad service, not served here): the listener the
// Branch SDK passes to InstallReferrerClient.startConnection.
package com.huawei.hms.ads.installreferrer.api;

public interface InstallReferrerStateListener {
    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
