/*
 * Enumerates the supported social networks, with each constant carrying a display name, an enabled
 * and a disabled icon, an app package name and native and web URIs. The string values are resolved
 * once, when the enum class first initializes, through the application singleton's resources, so
 * that instance must already exist before any constant is touched. Icons stay as drawable resource
 * ids.
 */
package com.peldavo.core.common.model;

import android.content.res.Resources;

import com.calrilin.R;
import com.google.gson.annotations.SerializedName;
import com.peldavo.app.YourIdApplication;

public enum SocialNetwork {

    /**
     * Gson maps the JSON string "FACEBOOK" to this constant.
     */
    @SerializedName("FACEBOOK")
    FACEBOOK(R.string.facebook, R.drawable.ic_facebook_enabled,
            R.drawable.ic_facebook_disabled, R.string.facebook_package, R.string.facebook_native_uri,
            R.string.facebook_web_uri);

    public final String name;

    public final int icEnabled;

    public final int icDisabled;

    public final String packageName;

    public final String nativeUri;

    public final String webUri;

    /**
     * Every int argument is a resource id; all but the two icon ids are looked up as strings here.
     */
    SocialNetwork(int names, int icEnabled, int icDisabled, int packageName, int nativeUri, int webUri) {
        Resources resources = YourIdApplication.getInstance().getResources();
        this.name = resources.getString(names);
        this.icEnabled = icEnabled;
        this.icDisabled = icDisabled;
        this.packageName = resources.getString(packageName);
        this.nativeUri = resources.getString(nativeUri);
        this.webUri = resources.getString(webUri);
    }

    @Override
    public String toString() {
        // super.toString() appends the constant's enum name, such as FACEBOOK.
        return "SocialNetwork{" +
                "name='" + name + '\'' +
                ", icEnabled=" + icEnabled +
                ", icDisabled=" + icDisabled +
                ", packageName='" + packageName + '\'' +
                ", nativeUri='" + nativeUri + '\'' +
                ", webUri='" + webUri + '\'' +
                "} " + super.toString();
    }
}
