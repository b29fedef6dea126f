// Stand-in for Huawei Ads' referrer details (an ad service, not served here): no install came
// through AppGallery, so there is no referrer and no timestamps.
package com.huawei.hms.ads.installreferrer.api;

public class ReferrerDetails {
    public String getInstallReferrer() {
        return null;
    }

    public long getReferrerClickTimestampSeconds() {
        return 0L;
    }

    public long getInstallBeginTimestampSeconds() {
        return 0L;
    }
}
