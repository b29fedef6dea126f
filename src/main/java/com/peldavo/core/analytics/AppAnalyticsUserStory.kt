/*
 * Lists the analytics user stories, meaning the flow a user is in, each constant exposing a
 * display label as userStoryName, and makes them Parcelable so they can be passed between
 * components. As with the state enum, the parcel holds the constant's own name, and CREATOR
 * restores it with valueOf.
 */
package com.peldavo.core.analytics

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.galroro.baseui.analytics.AnalyticsUserStory

@Keep enum class AppAnalyticsUserStory(override val userStoryName: String) : AnalyticsUserStory, Parcelable {
    Undefined("Undefined"),
    General("General"),
    Registration("Registration"),
    RegistrationByExternalLink("Registration By External Link"),
    RegistrationByInvite("Registration By Invite"),
    SecuritySettings("Security Settings"),
    LockScreen("Lock Screen"),
    ForgotPIN("Forgot PIN"),
    ServicesTutorial("Services Tutorial"),

    /**
     * These labels differ from the constant names, so reports show the label while the parcel
     * carries the name.
     */
    C2PInfoRequest("B2C Info Request"),
    C2PFaceRequest("B2C Face Request"),
    C2PConditionsRequest("B2C Conditions Request"),
    C2PMixedRequest("B2C Mixed Request"),

    Documents("Documents"),
    Profile("Profile"),
    Services("Services"),
    Requests("Requests"),
    RESTORE_BACKUP("Restore Backup"),
    ADDRESS_EDITOR("Address Editor"),
    PHONE_NUMBER("Phone Number");

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Renaming a constant makes valueOf throw IllegalArgumentException for values written
        // under the old name.
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppAnalyticsUserStory> = object : Parcelable.Creator<AppAnalyticsUserStory> {
            override fun createFromParcel(source: Parcel): AppAnalyticsUserStory {
                return valueOf(source.readString())
            }

            override fun newArray(size: Int): Array<AppAnalyticsUserStory?> {
                return arrayOfNulls(size)
            }
        }
    }
}
