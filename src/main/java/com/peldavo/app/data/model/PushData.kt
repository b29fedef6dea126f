/*
 * Reads a push message's string-to-string data map. Typed getters turn its "type", "status" and
 * "message" entries into enum constants by exact match, falling back to each enum's UNKNOWN. Parse
 * helpers hand the JSON held under specific keys to the caller's Gson and return the matching
 * model class. FeedData pairs a feed parsed from the "activity" entry with a check that the push's
 * profileId equals the profile id saved in preferences. Every method takes the raw map and nothing
 * is cached between calls, so callers can query it in any order.
 */
package com.peldavo.app.data.model

import app.core.support.AppLogger
import app.core.support.PreferencesStore
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.peldavo.app.data.model.feed.Feed

internal object PushData {

    private const val PROFILE_ID = "profileId"
    private const val FEED = "activity"
    private const val TYPE = "type"
    private const val STATUS = "status"
    private const val MESSAGE = "message"
    private const val PUSH_DATA = "pushData"

    private const val MESSAGE_EMAIL_VERIFIED = "push_message.profile.email_added"
    private const val MESSAGE_EMAIL_REMOVED = "push_message.profile.email_removed"
    private const val MESSAGE_DEVICE_BLOCKED = "push_message.device_status.blocked"
    private const val MESSAGE_VIDEO_COMPLETED = "push_message.video.completed"
    private const val MESSAGE_VIDEO_ERROR = "push_message.video.error"

    private const val KEY_VALUES = "values"

    internal class FeedData constructor(
        data: Map<String, String>,
        gson: Gson,
        private val preferences: PreferencesStore,
    ) {
        /**
         * Kept as given and may be null when the push omits the key; a null id never matches a
         * stored id in isProfileMatching.
         */
        private val profileId = data[PROFILE_ID]
        /**
         * Parsed once at construction. Gson returns null when the "activity" entry is missing, and
         * malformed JSON throws from this constructor instead.
         */
        val feed: Feed? = gson.fromJson(data[FEED], Feed::class.java)

        // True only when the push was addressed to the profile stored on this device.
        val isProfileMatching: Boolean
            get() {
                val tag = "PushData"
                // Read from preferences on every access, so a profile change made after
                // construction is seen by the next check.
                val currentUserProfileId = preferences.getStringOrDefault("profile_id", null)
                if (currentUserProfileId == null) {
                    AppLogger.errorWithThrowable(tag, "ProfileId is null")
                    return false
                }
                // Plain string equality: a stored "a1" and a pushed "a1" give true, while a push
                // without profileId gives false and is logged as a mismatch.
                val result = currentUserProfileId == profileId
                if (!result) {
                    val message = String.format("PushData is not for current user! %s != %s", currentUserProfileId, profileId)
                    AppLogger.errorWithThrowable(tag, message)
                }
                return result
            }
    }


    internal fun createFeedData(
        data: Map<String, String>,
        gson: Gson,
        preferences: PreferencesStore,
    ): FeedData {
        // The returned FeedData keeps the preferences so it can read the stored id lazily each
        // time isProfileMatching is checked.
        return FeedData(data, gson, preferences)
    }

    enum class PushMessageType constructor(var message: String) {
        UNKNOWN(""),
        EMAIL_VERIFIED(MESSAGE_EMAIL_VERIFIED),
        EMAIL_REMOVED(MESSAGE_EMAIL_REMOVED),
        VIDEO_COMPLETED(MESSAGE_VIDEO_COMPLETED),
        VIDEO_ERROR(MESSAGE_VIDEO_ERROR),
        DEVICE_BLOCKED(MESSAGE_DEVICE_BLOCKED);

        companion object {

            /**
             * Scans the constants in declaration order and returns the first whose message equals
             * the argument. Null matches none and yields UNKNOWN, and an empty string matches
             * UNKNOWN's own message.
             */
            fun fromMessage(message: String?): PushMessageType {
                for (type in values()) {
                    if (type.message == message) {
                        return type
                    }
                }
                return UNKNOWN
            }
        }
    }

    /**
     * Unrecognised and absent "message" values both become UNKNOWN, so use getMessage when the raw
     * text is needed.
     */
    internal fun getMessageType(data: Map<String, String>): PushMessageType {
        return PushMessageType.fromMessage(data[MESSAGE])
    }

    internal fun getMessage(data: Map<String, String>): String? {
        return data[MESSAGE]
    }

    enum class PushType constructor() {
        UNKNOWN,
        DOCUMENT,
        ACTIVITY,
        FACE_PROCESSING,
        DOCUMENT_PROCESSING,
        DOCUMENT_VERIFICATION,
        DEVICE_STATUS,
        PROFILE,
        VERIFICATION_VIDEO_PROCESSING,
        CUSTOMER_SUPPORT,
        ;

        companion object {

            /**
             * Case-sensitive match against the constant names: "PROFILE" maps to PROFILE, but
             * "profile" or null maps to UNKNOWN. Unlike valueOf, it never throws.
             */
            fun fromName(name: String?): PushType {
                for (pushStatus in values()) {
                    if (pushStatus.name == name) {
                        return pushStatus
                    }
                }
                return UNKNOWN
            }
        }
    }

    enum class PushStatus constructor() {
        UNKNOWN,
        BLOCKED,
        DEDUPED,
        ;

        companion object {

            /**
             * Same rule as PushType.fromName: an exact constant name, otherwise UNKNOWN.
             */
            fun fromName(name: String?): PushStatus {
                for (pushStatus in values()) {
                    if (pushStatus.name == name) {
                        return pushStatus
                    }
                }
                return UNKNOWN
            }
        }
    }

    internal fun getPushType(data: Map<String, String>): PushType {
        return PushType.fromName(data[TYPE])
    }

    internal fun getPushStatus(data: Map<String, String>): PushStatus {
        return PushStatus.fromName(data[STATUS])
    }

    /**
     * Raw counterparts of getPushType and getPushStatus; they return null when the key is absent.
     */
    internal fun getType(data: Map<String, String>): String? {
        return data[TYPE]
    }

    internal fun getStatus(data: Map<String, String>): String? {
        return data[STATUS]
    }

    /**
     * Gson returns null when "pushData" is absent; otherwise the value must be a JSON object that
     * fits PushDataData.
     */
    internal fun parsePushDataData(data: Map<String, String>, gson: Gson): PushDataData? {
        return gson.fromJson(data[PUSH_DATA], PushDataData::class.java)
    }

    /**
     * Parses a JSON object from the same "status" entry that getPushStatus reads as a plain
     * constant name.
     */
    internal fun parseVerifyDocumentData(data: Map<String, String>, gson: Gson): VerifyDocumentData? {
        return gson.fromJson(data[STATUS], VerifyDocumentData::class.java)
    }

    /**
     * Both email parsers read the "values" entry and the same "EMAIL" field; only the target class
     * differs.
     */
    internal fun parseEmailVerifiedData(data: Map<String, String>, gson: Gson): EmailVerifiedData? {
        return gson.fromJson(data[KEY_VALUES], EmailVerifiedData::class.java)
    }

    internal fun parseEmailRemovedData(data: Map<String, String>, gson: Gson): EmailRemovedData? {
        return gson.fromJson(data[KEY_VALUES], EmailRemovedData::class.java)
    }

    /**
     * Built by hand rather than through Gson, with each missing key replaced by its own
     * placeholder text, so the result is never null.
     */
    internal fun parseCustomerSupportData(data: Map<String, String>): CustomerSupportData {
        return CustomerSupportData(data["title"] ?: "title N/A", data["ticket"] ?: "ticket N/A", data["zendesk_sdk_request_id"] ?: "request id N/A")
    }

    /**
     * Gson fills these fields through reflection. The private setters leave callers read-only, and
     * id is only visible through equals, hashCode and toString.
     */
    internal class VerifyDocumentData {

        @SerializedName("id")
        private var id: String? = null

        @SerializedName("documentId")
        var documentUid: String? = null
            private set

        @SerializedName("status")
        var status: String? = null
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is VerifyDocumentData) return false

            if (id != other.id) return false
            if (documentUid != other.documentUid) return false
            if (status != other.status) return false

            return true
        }

        /**
         * Combines the three fields with multiplier 31, counting null as 0. For example, id null,
         * documentUid "x" and status null give 31 * "x".hashCode().
         */
        override fun hashCode(): Int {
            var result = id?.hashCode() ?: 0
            result = 31 * result + (documentUid?.hashCode() ?: 0)
            result = 31 * result + (status?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "VerifyDocumentData(id=$id, documentUid=$documentUid, status=$status)"
        }

    }

    /**
     * If the JSON lacks "EMAIL", email stays uninitialised. Reading it, including through equals,
     * hashCode or toString, then throws UninitializedPropertyAccessException.
     */
    internal class EmailVerifiedData {
        @SerializedName("EMAIL")
        lateinit var email: String
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EmailVerifiedData) return false

            if (email != other.email) return false

            return true
        }

        override fun hashCode(): Int {
            return email.hashCode()
        }

        override fun toString(): String {
            return "EmailVerifiedData(email=$email)"
        }

    }

    /**
     * Same shape and same uninitialised-email rule as EmailVerifiedData, kept as a separate type
     * for the removal message.
     */
    internal class EmailRemovedData {
        @SerializedName("EMAIL")
        lateinit var email: String
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EmailRemovedData) return false

            if (email != other.email) return false

            return true
        }

        override fun hashCode(): Int {
            return email.hashCode()
        }

        override fun toString(): String {
            return "EmailRemovedData(email=$email)"
        }

    }

    /**
     * The annotations only matter if this is serialized with Gson, since parseCustomerSupportData
     * builds it directly.
     */
    internal data class CustomerSupportData(
        @SerializedName("title") val title: String,
        @SerializedName("ticket") val ticket: String,
        @SerializedName("zendesk_sdk_request_id") val requestId: String,
    )

    /**
     * All three fields are lateinit, so a payload missing title, subTitle or body leaves that
     * field unset, and equals, hashCode and toString then throw. subTitle has no public getter.
     */
    internal class PushDataData {
        @SerializedName("title")
        lateinit var title: String
            private set

        @SerializedName("subTitle")
        private lateinit var subTitle: String

        @SerializedName("body")
        lateinit var body: String
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PushDataData) return false

            if (title != other.title) return false
            if (subTitle != other.subTitle) return false
            if (body != other.body) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + subTitle.hashCode()
            result = 31 * result + body.hashCode()
            return result
        }

        override fun toString(): String {
            return "PushDataData(title=$title, subTitle=$subTitle, body=$body)"
        }


    }
}
