/*
 * Collects the app's analytics calls and sends them through an inner composite to four trackers
 * registered in the constructor, each of which may skip listed events and drop listed parameters.
 * Event methods build a parameter bundle with AnalyticsBundleBuilder and hand it to the composite,
 * which copies and filters that bundle separately for each tracker. Property methods instead merge
 * keys into one map that is loaded lazily from Storage, save the whole map back under a single key
 * and push the full map to every tracker. System events, user identity, clearing and flushing go
 * to every tracker with no filtering.
 */
package com.peldavo.core.common.analytics

import android.app.Application
import android.os.Bundle
import androidx.annotation.Keep
import app.analytics.AdjustAnalytics
import app.analytics.AmplitudeAnalytics
import app.analytics.AnalyticsBundleBuilder
import app.analytics.AnalyticsTracker
import app.analytics.AppAnalytics
import app.analytics.FirebaseAnalyticsTracker
import app.analytics.MixpanelAnalyticsTracker
import com.peldavo.core.analytics.ErrorMessage
import support.DurationFormatter
import app.core.support.EmailValidator
import app.storage.Storage
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.baseui.analytics.AnalyticsUserStory
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.entity.date.DateTimeUtils
import com.galroro.sdk.facecapture.detector.FaceEngine
import com.peldavo.app.domain.interactors.analytics.AnalyticsEventTracker
import com.peldavo.app.domain.interactors.analytics.DocumentCounts
import javax.inject.Provider
import com.galroro.baseui.analytics.AnalyticsScreen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One instance serves both AppAnalytics and AnalyticsEventTracker. analyticsRepo is a Provider,
 * and get() is called at each load and save rather than once in the constructor.
 */
class Analytics(
        private val application: Application,
        private val analyticsRepo: Provider<Storage>
) : AppAnalytics, AnalyticsEventTracker {
    /**
     * Must stay above the init block: Kotlin runs property initializers and init blocks in source
     * order, so moving it below would leave it unset when addAnalytic runs.
     */
    private val analytics = CompositeAnalytics()

    init {
        // Registration order is also dispatch order. FirebaseAnalyticsTracker takes every event
        // but loses the raw duration and serverDuration parameters.
        analytics.addAnalytic(
            FirebaseAnalyticsTracker(application),
            excludeParams = listOf(
                "duration",
                "serverDuration",
            )
        )
        // AmplitudeAnalytics never gets AnalyticsEvent.Call, and it loses the same two raw
        // parameters on all other events.
        analytics.addAnalytic(
            AmplitudeAnalytics(application),
            listOf(
                AnalyticsEvent.Call,
            ),
            listOf(
                "duration",
                "serverDuration",
            )
        )
        // AdjustAnalytics has no exclusions, so it is the only tracker that receives raw duration
        // and serverDuration. With the registrations here, a Call event reaches only this tracker
        // and FirebaseAnalyticsTracker.
        analytics.addAnalytic(AdjustAnalytics(application))
        // Same exclusions as AmplitudeAnalytics: no Call events and no raw duration or
        // serverDuration.
        analytics.addAnalytic(
            MixpanelAnalyticsTracker(application),
            listOf(
                AnalyticsEvent.Call
            ),
            listOf(
                "duration",
                "serverDuration",
            )
        )
    }

    /**
     * Read from Storage on first use only. After that, this one instance is mutated in place by
     * every property write and written back whole under the same key. The lazyOf argument supplies
     * an empty PropertiesData as the default handed to Storage.
     */
    private val propertiesData: PropertiesData by lazy {
        analyticsRepo.get().get("key.analytics.properties", lazyOf(PropertiesData()), PropertiesData::class.java)
    }

    /**
     * Records the current local date as a user property in the pattern yyyy-MM-dd. A new
     * SimpleDateFormat is built on each call because that class holds mutable state, so no
     * instance is shared between threads.
     */
    override fun trackStart() {
        val date = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).format(Date())
        putProperty("last seen date", date)
    }

    /**
     * Uses the same date pattern but stores it under the install-date key. Each call overwrites
     * the previous value, so calling this more than once moves the recorded date forward.
     */
    override fun trackSkip() {
        val date = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).format(Date())
        putProperty("app install date", date)
    }

    /**
     * The status property is saved and pushed to the trackers before the AccountDeleted event is
     * logged.
     */
    override fun trackReset() {
        trackError("deleted")
        analytics.logEvent(AnalyticsEvent.AccountDeleted)
    }

    /**
     * Runs six property writes in a row, and each one saves PropertiesData and pushes the full map
     * again. The writes set push notifications to enabled; email, phone and selfie to FALSE;
     * backup to FALSE; last seen date to today; status to unregistered; and finally the document
     * properties from a default DocumentCounts. A later write wins for any key it shares with an
     * earlier one.
     */
    override fun trackRefresh() {
        putProperty("push notifications", "enabled")
        trackCaptureResult(0, 0, false)
        setFlag(false)
        trackStart()
        trackError("unregistered")
        trackInteractor(DocumentCounts())
    }

    /**
     * Sets status to registered, then logs BackupRestoreCompleted.
     */
    override fun trackResume() {
        trackError("registered")
        analytics.logEvent(AnalyticsEvent.BackupRestoreCompleted)
    }

    /**
     * This event and the next two carry no parameters, so name and bundle use the logEvent
     * defaults.
     */
    override fun trackOpen() {
        analytics.logEvent(AnalyticsEvent.AppFirstLaunched)
    }

    override fun trackFinish() {
        analytics.logEvent(AnalyticsEvent.DocumentReceived)
    }

    override fun trackClose() {
        analytics.logEvent(AnalyticsEvent.AppShared)
    }

    /**
     * Sends the attempt count as the only parameter of FaceUploads.
     */
    override fun trackStepIndex(userStory: AnalyticsUserStory, attempts: Int) {
        val builder = AnalyticsBundleBuilder()
            .putInt(
                "attempts",
                attempts
            )

        analytics.logEvent(
            AnalyticsEvent.FaceUploads,
            map = builder.bundle
        )
    }

    /**
     * Sends the same single attempts parameter as trackStepIndex, under FaceReview.
     */
    override fun trackStepProgress(userStory: AnalyticsUserStory, attempts: Int) {
        val builder = AnalyticsBundleBuilder()
            .putInt(
                "attempts",
                attempts
            )

        analytics.logEvent(
            AnalyticsEvent.FaceReview,
            map = builder.bundle
        )
    }

    /**
     * docCountry is non-null here and is sent as given, whereas trackDocumentStep substitutes N/A
     * for a null country.
     */
    override fun trackDocumentStart(
        userStory: AnalyticsUserStory,
        attempts: Int,
        docType: String,
        docCountry: String,
        documentSide: DocumentSide
    ) {
        val builder = AnalyticsBundleBuilder()
            .putInt(
                "attempts",
                attempts
            )
            .putString(
                "doc_type",
                docType
            )
            .putString(
                "doc_country",
                docCountry
            )

        // The side key is left out entirely for DocumentSide.Unknown, so a bundle without side
        // means the side was unknown.
        toSideName(documentSide)?.let {
            builder.putString(
            "side",
            it
        )
        }

        analytics.logEvent(
            AnalyticsEvent.DocUploads,
            map = builder.bundle
        )
    }

    /**
     * A null country becomes the literal N/A, so doc_country is always present. For example,
     * docCountry null with DocumentSide.Back gives doc_country N/A and side BACK.
     */
    override fun trackDocumentStep(
        userStory: AnalyticsUserStory,
        attempts: Int,
        docType: String,
        docCountry: String?,
        documentSide: DocumentSide
    ) {
        val builder = AnalyticsBundleBuilder()
            .putInt(
                "attempts",
                attempts
            )
            .putString(
                "doc_type",
                docType
            )
            .putString(
                "doc_country",
                docCountry ?: "N/A"
            )

        toSideName(documentSide)?.let {
            builder.putString(
                "side",
                it
            )
        }

        analytics.logEvent(
            AnalyticsEvent.DocReview,
            map = builder.bundle
        )
    }

    /**
     * The duration is sent four ways: raw milliseconds under duration, two formatted strings, and
     * minutes as a double. Three of the four trackers strip the raw duration key, so they see only
     * the derived forms.
     */
    override fun trackStoryCompleted(
        userStory: AnalyticsUserStory,
        screen: AnalyticsScreen,
        duration: Long,
        states: Collection<AnalyticsState>?
    ) {
        // putStates receives the nullable states collection directly.
        val builder = AnalyticsBundleBuilder()
            .putString(
                "screen",
                screen.screenName
            )
            .putStates("state", states)
            .putLong(
                "duration",
                duration
            )
            .putString(
                "timeMs",
                formatDurationLong(duration)
            )
            .putString(
                "time",
                formatDurationShort(duration)
            )
            .putDouble(
                "timeMin",
                formatMinutes(duration)
            )

        // This is the only logEvent call in the class that passes an explicit event name, built
        // from the screen name. For example, a screenName of home gives the name v home.
        analytics.logEvent(
            AnalyticsEvent.View,
            "v " + screen.screenName,
            builder.bundle
        )
    }

    /**
     * isBack maps straight to FRONT or BACK; unlike toSideName, there is no unknown case here.
     */
    override fun trackStoryDetail(
        userStory: AnalyticsUserStory,
        duration: Long,
        docType: String,
        docCountry: String,
        status: String,
        isBack: Boolean
    ) {
        val builder = AnalyticsBundleBuilder()
            .putLong(
                "duration",
                duration
            )
            .putString(
                "timeMs",
                formatDurationLong(duration)
            )
            .putString(
                "time",
                formatDurationShort(duration)
            )
            .putDouble(
                "timeMin",
                formatMinutes(duration)
            )
            .putString(
                "doc_type",
                docType
            )
            .putString(
                "doc_country",
                docCountry
            )
            .putString(
                "status",
                status
            )
            .putString(
                "side",
                if (isBack) "BACK" else "FRONT"
            )

        analytics.logEvent(
            AnalyticsEvent.DocUploaded,
            map = builder.bundle
        )
    }

    /**
     * Sends the same duration fields as trackStoryDetail but without status or side, and a null
     * country becomes N/A.
     */
    override fun trackStoryStart(
        userStory: AnalyticsUserStory,
        duration: Long,
        docType: String,
        docCountry: String?
    ) {
        val builder = AnalyticsBundleBuilder()
            .putLong(
                "duration",
                duration
            )
            .putString(
                "timeMs",
                formatDurationLong(duration)
            )
            .putString(
                "time",
                formatDurationShort(duration)
            )
            .putDouble(
                "timeMin",
                formatMinutes(duration)
            )
            .putString(
                "doc_type",
                docType
            )
            .putString(
                "doc_country",
                docCountry ?: "N/A"
            )
        analytics.logEvent(
            AnalyticsEvent.DocCaptured,
            map = builder.bundle
        )
    }

    /**
     * The keys differ from the other duration events: doc_lifetimeMs and doc_lifetime replace
     * timeMs and time, and no timeMin is sent.
     */
    override fun trackStoryEnd(
        userStory: AnalyticsUserStory,
        duration: Long,
        docType: String,
        docCountry: String?
    ) {
        val builder = AnalyticsBundleBuilder()
            .putLong(
                "duration",
                duration
            )
            .putString(
                "doc_lifetimeMs",
                formatDurationLong(duration)
            )
            .putString(
                "doc_lifetime",
                formatDurationShort(duration)
            )
            .putString(
                "doc_type",
                docType
            )
            .putString(
                "doc_country",
                docCountry ?: "N/A"
            )
        analytics.logEvent(
            AnalyticsEvent.DocDeleted,
            map = builder.bundle
        )
    }

    /**
     * Reports an error shown on a screen: the screen name, the optional states, the error's
     * errorName and the caller's description.
     */
    override fun trackStoryOutcome(
        userStory: AnalyticsUserStory,
        errorMessage: ErrorMessage,
        description: String?,
        view: AnalyticsScreen,
        states: Collection<AnalyticsState>?
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "screen",
                view.screenName
            )
            .putStates("state", states)
            .putString(
                "error",
                errorMessage.errorName
            )
            .putString(
                "description",
                description
            )
        analytics.logEvent(
            AnalyticsEvent.ErrorMessage,
            map = builder.bundle
        )
    }

    /**
     * Sends AppDeactivated with the screen name and its states only.
     */
    override fun trackStoryProgress(
        userStory: AnalyticsUserStory,
        screen: AnalyticsScreen,
        states: Collection<AnalyticsState>?
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "screen",
                screen.screenName
            ).putStates("state", states)
        analytics.logEvent(
            AnalyticsEvent.AppDeactivated,
            map = builder.bundle
        )
    }

    /**
     * Both the total duration and the capture duration go through DurationFormatter.format with
     * the same 5000L argument, once with formatAsMs and once with formatAsSec. captureDuration is
     * sent only in these two formatted forms and never as a raw number. face_engine comes from the
     * engine's analyticsValue.
     */
    override fun trackFaceResult(
        userStory: AnalyticsUserStory,
        duration: Long,
        captureDuration: Long,
        faceEngine: FaceEngine
    ) {
        val builder = AnalyticsBundleBuilder()
            .putLong(
                "duration",
                duration
            )
            .putString(
                "timeMs",
                DurationFormatter.format(duration, 5000L, this::formatAsMs)
            )
            .putString(
                "time",
                DurationFormatter.format(duration, 5000L, this::formatAsSec)
            )
            .putString(
                "captureTimeMs",
                DurationFormatter.format(captureDuration, 5000L, this::formatAsMs)
            )
            .putString(
                "captureTime",
                DurationFormatter.format(captureDuration, 5000L, this::formatAsSec)
            )
            .putDouble(
                "timeMin",
                formatMinutes(duration)
            )
            .putString(
                "face_engine",
                faceEngine.analyticsValue
            )

        analytics.logEvent(
            AnalyticsEvent.FaceCapture,
            map = builder.bundle
        )
    }

    /**
     * Each flag is TRUE when its count is above zero. For example, emailCount 2, phoneCount 0 and
     * hasSelfie true give email TRUE, phone FALSE and selfie TRUE; a negative count also gives
     * FALSE. The three keys are merged into the stored map, saved, and the whole map is pushed to
     * every tracker.
     */
    override fun trackCaptureResult(
        emailCount: Int,
        phoneCount: Int,
        hasSelfie: Boolean
    ) {
        val map = hashMapOf<String, String>()

        map["email"] = (emailCount > 0).toString().uppercase(Locale.getDefault())
        map["phone"] = (phoneCount > 0).toString().uppercase(Locale.getDefault())
        map["selfie"] = hasSelfie.toString().uppercase(Locale.getDefault())
        if (map.isNotEmpty()) {
            propertiesData.properties.putAll(map)

            // Saves the full PropertiesData rather than just the three keys, so the stored copy
            // stays equal to the in-memory map.
            analyticsRepo.get().put("key.analytics.properties", propertiesData)

            analytics.setUserProperties(propertiesData.properties)
        }
    }

    /**
     * template_name is sent under the key template, and result under answer.
     */
    override fun trackFormSubmit(
        type: String,
        category: String,
        template_name: String,
        result: String
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "type",
                type
            )
            .putString(
                "category",
                category
            )
            .putString(
                "template",
                template_name
            )
            .putString(
                "answer",
                result
            )

        analytics.logEvent(
            AnalyticsEvent.RequestAnswered,
            map = builder.bundle
        )
    }

    /**
     * Logged as AnalyticsEvent.Call, so given the registrations only FirebaseAnalyticsTracker and
     * AdjustAnalytics receive it. The raw duration and serverDuration keys reach only
     * AdjustAnalytics. The derived timeMs, time, timeMin, serverTimeMs and serverTime keys, plus
     * the HTTP code and the app error fields, reach both trackers.
     */
    override fun trackSession(
        template_uri: String,
        uri: String,
        method: String,
        code: Int,
        duration: Long,
        serverDuration: String?,
        appErrorCode: Int?,
        appErrorKey: String?,
        appErrorMessage: String?
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "uri_template",
                template_uri
            )
            .putString(
                "method",
                method
            )
            .putLong(
                "duration",
                duration
            )
            .putString(
                "timeMs",
                formatDurationLong(duration)
            )
            .putString(
                "time",
                formatDurationShort(duration)
            )
            .putDouble(
                "timeMin",
                formatMinutes(duration)
            )
            .putString(
                "serverDuration",
                serverDuration
            )
            .putString(
                "serverTimeMs",
                formatServerMs(serverDuration)
            )
            .putString(
                "serverTime",
                formatServerTime(serverDuration)
            )
            .putInt(
                "code",
                code
            )
            .putInt(
                "app_error_code",
                appErrorCode
            )
            .putString(
                "app_error_key",
                appErrorKey
            )
            .putString(
                "app_error_message",
                appErrorMessage
            )

        analytics.logEvent(
            AnalyticsEvent.Call,
            map = builder.bundle
        )
    }

    /**
     * Sends the same first three keys as trackFormSubmit, without answer, under RequestReceived.
     */
    override fun trackEvent(
        type: String,
        category: String,
        template_name: String
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "type",
                type
            )
            .putString(
                "category",
                category
            )
            .putString(
                "template",
                template_name
            )

        analytics.logEvent(
            AnalyticsEvent.RequestReceived,
            map = builder.bundle
        )
    }

    /**
     * Writes sixteen properties, each replacing any earlier value with the same key. The first two
     * are flags: 1 when the matching count is above zero and 0 otherwise, so passportCount 3 gives
     * divoc 1. The remaining fourteen are counts written as decimal strings. The pairing of each
     * key with its count field is defined only by these assignments.
     */
    override fun trackInteractor(summary: DocumentCounts) {
        val map = hashMapOf<String, String>()
        map["divoc"] = (if (summary.passportCount > 0) 1 else 0).toString()
        map["curemd"] = (if (summary.idCardCount > 0) 1 else 0).toString()
        map["total docs"] = summary.licenseAndPermitCount.toString()
        map["total physical"] = summary.drivingLicenseCount.toString()
        map["total digital"] = summary.residencePermitCount.toString()
        map["passport"] = summary.birthCertificateCount.toString()
        map["driver license"] = summary.visaCount.toString()
        map["id card"] = summary.utilityBillCount.toString()
        map["residence permit"] = summary.bankStatementCount.toString()
        map["health card"] = summary.taxDocumentCount.toString()
        map["election card"] = summary.employmentLetterCount.toString()
        map["bank card"] = summary.selfieCount.toString()
        map["membership card"] = summary.videoCount.toString()
        map["social security card"] = summary.signatureCount.toString()
        map["loyalty card"] = summary.addressProofCount.toString()
        map["other"] = summary.otherCount.toString()

        // All sixteen keys are merged at once, then saved and pushed in a single round, unlike
        // putProperty, which handles one key per round.
        propertiesData.properties.putAll(map)

        analyticsRepo.get().put("key.analytics.properties", propertiesData)

        analytics.setUserProperties(propertiesData.properties)
    }

    override fun updateFaceEngineProperty(faceEngine: FaceEngine) {
    }

    override fun updateHasPinProperty(hasPin: Boolean) {
    }

    /**
     * Passed unchanged to every tracker.
     */
    override fun setUserId(userId: String) {
        analytics.setUserId(userId)
    }

    /**
     * The device id is used as the group and passed to every tracker.
     */
    override fun setUserGroup(deviceId: String) {
        analytics.setUserGroup(deviceId)
    }

    /**
     * Logs RegistrationComplete with the standard four duration fields; nothing is written to
     * PropertiesData.
     */
    override fun setDurationMs(duration: Long) {
        val builder = AnalyticsBundleBuilder()
            .putLong(
                "duration",
                duration
            )
            .putString(
                "timeMs",
                formatDurationLong(duration)
            )
            .putString(
                "time",
                formatDurationShort(duration)
            )
            .putDouble(
                "timeMin",
                formatMinutes(duration)
            )

        analytics.logEvent(
            AnalyticsEvent.RegistrationComplete,
            map = builder.bundle
        )
    }

    /**
     * Sends the same four duration fields as setDurationMs, under AppLaunched.
     */
    override fun setElapsed(duration: Long) {
        val builder = AnalyticsBundleBuilder()
            .putLong(
                "duration",
                duration
            )
            .putString(
                "timeMs",
                formatDurationLong(duration)
            )
            .putString(
                "time",
                formatDurationShort(duration)
            )
            .putDouble(
                "timeMin",
                formatMinutes(duration)
            )
        analytics.logEvent(
            AnalyticsEvent.AppLaunched,
            map = builder.bundle
        )
    }

    /**
     * Logs NotesAdded with the given document type as doc_type.
     */
    override fun setLabel(documentType: String) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "doc_type",
                documentType
            )

        analytics.logEvent(
            AnalyticsEvent.NotesAdded,
            map = builder.bundle
        )
    }

    /**
     * The resource id is resolved through the application's resources, so doc_type is the text in
     * the app's current language. An id with no string resource throws Resources.NotFoundException
     * before anything is logged.
     */
    override fun setStepCount(docTypeResId: Int) {
        val docType = application.getString(docTypeResId)
        val builder = AnalyticsBundleBuilder()
            .putString(
                "doc_type",
                docType
            )

        analytics.logEvent(
            AnalyticsEvent.DocAddStart,
            map = builder.bundle
        )
    }

    /**
     * Resolves the document type the same way as setStepCount and adds the country as given.
     */
    override fun setStepLabel(
        docTypeResId: Int,
        country: String
    ) {
        val docType = application.getString(docTypeResId)
        val builder = AnalyticsBundleBuilder()
            .putString(
                "doc_type",
                docType
            )
            .putString(
                "doc_country",
                country
            )

        analytics.logEvent(
            AnalyticsEvent.DocAddCompleted,
            map = builder.bundle
        )
    }

    /**
     * when is used as an expression without an else branch, so a new DocumentSide value will not
     * compile until it is mapped here.
     */
    private fun toSideName(side: DocumentSide): String? {
        return when (side) {
            DocumentSide.Front -> "FRONT"
            DocumentSide.Back -> "BACK"
            DocumentSide.Unknown -> null
        }
    }

    /**
     * Stored under backup as TRUE or FALSE.
     */
    override fun setFlag(flag: Boolean) {
        val backup = flag.toString().uppercase(Locale.getDefault())
        putProperty("backup", backup)
    }

    /**
     * The int argument is sent as the screen parameter of OnboardingTutorial.
     */
    override fun setRetryCount(screen: Int) {
        val builder = AnalyticsBundleBuilder()
            .putInt(
                "screen",
                screen
            )

        analytics.logEvent(
            AnalyticsEvent.OnboardingTutorial,
            map = builder.bundle
        )
    }

    /**
     * Clears the user identity in every tracker only. PropertiesData and its stored copy are kept,
     * and the next property write pushes them to the trackers again.
     */
    override fun clearUser() {
        analytics.clearUser()
    }

    /**
     * Goes through logSystemEvent, which ignores every tracker's exclusions and passes one bundle
     * instance to all four trackers.
     */
    override fun trackDateStep(
        timestamp: Date,
        priority: Int,
        tag: String,
        message: String
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "timestamp",
                DateTimeUtils.formatServerDate(timestamp)
            )
            .putInt(
                "priority",
                priority
            )
            .putString(
                "tag",
                tag
            )
            .putString(
                "message",
                message
            )

        analytics.logSystemEvent(
            SystemEvent.SystemMessage,
            builder.bundle
        )
    }

    /**
     * The stack trace text comes from EmailValidator.stackTraceOf and is sent with the timestamp
     * formatted by DateTimeUtils.formatServerDate.
     */
    override fun trackException(
        timestamp: Date,
        throwable: Throwable
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "timestamp",
                DateTimeUtils.formatServerDate(timestamp)
            )
            .putString(
                "exception",
                EmailValidator.stackTraceOf(throwable)
            )

        analytics.logSystemEvent(
            SystemEvent.Exception,
            builder.bundle
        )
    }

    /**
     * Sends the same three fields as trackPaused, under ShareAttempt.
     */
    override fun trackPin(
        documentName: String,
        totalImages: Int,
        sharedImages: Int
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "documentName",
                documentName
            )
            .putInt(
                "totalImages",
                totalImages
            )
            .putInt(
                "sharedImages",
                sharedImages
            )

        analytics.logEvent(
            AnalyticsEvent.ShareAttempt,
            map = builder.bundle
        )
    }

    /**
     * Sends the document name with total and shared image counts under ImagesShared.
     */
    override fun trackPaused(
        documentName: String,
        totalImages: Int,
        sharedImages: Int
    ) {
        val builder = AnalyticsBundleBuilder()
            .putString(
                "documentName",
                documentName
            )
            .putInt(
                "totalImages",
                totalImages
            )
            .putInt(
                "sharedImages",
                sharedImages
            )

        analytics.logEvent(
            AnalyticsEvent.ImagesShared,
            map = builder.bundle
        )
    }

    /**
     * Logs BackupRestoreStarted with no parameters.
     */
    override fun trackLaunch() {
        analytics.logEvent(AnalyticsEvent.BackupRestoreStarted)
    }

    /**
     * Logs RegistrationByLinkStarted with no parameters.
     */
    override fun trackPause() {
        analytics.logEvent(AnalyticsEvent.RegistrationByLinkStarted)
    }

    /**
     * Writes the status user property. trackReset, trackRefresh and trackResume call this with
     * deleted, unregistered and registered.
     */
    override fun trackError(status: String) {
        putProperty("status", status)
    }

    /**
     * Shared write path: merge one key, save the whole PropertiesData under the storage key, then
     * push the whole map. Each tracker therefore receives every accumulated property on each
     * write, not just the changed one.
     */
    private fun putProperty(
        key: String,
        value: String
    ) {
        propertiesData.properties.putAll(hashMapOf(key to value))

        analyticsRepo.get().put("key.analytics.properties", propertiesData)

        analytics.setUserProperties(propertiesData.properties)
    }

    @Keep
    data class PropertiesData(
        var properties: MutableMap<String, String> = mutableMapOf()
    )

    /**
     * One registration: a tracker plus the events it never receives and the parameter keys removed
     * from its bundles.
     */
    data class AnalyticsData(
        val analytic: AnalyticsTracker,
        val excludeEvents: List<AnalyticsEvent>,
        val excludeParams: List<String>
    )

    /**
     * Queued events of every tracker are sent, for example when the app goes to the background.
     */
    override fun flush() = analytics.flush()

    /**
     * Fans each AnalyticsTracker call out to the registered entries in list order. Only logEvent
     * applies the exclusion lists.
     */
    internal inner class CompositeAnalytics : AnalyticsTracker {
        /**
         * Filled only by addAnalytic during the outer init block; it is never cleared.
         */
        private val entries = mutableListOf<AnalyticsData>()

        /**
         * Defaults mean a tracker registered without lists receives every event with every
         * parameter.
         */
        fun addAnalytic(
            analytic: AnalyticsTracker,
            excludeEvents: List<AnalyticsEvent> = emptyList(),
            excludeParams: List<String> = emptyList()
        ) {
            entries.add(
                AnalyticsData(
                    analytic,
                    excludeEvents,
                    excludeParams
                )
            )
        }

        /**
         * Trackers that exclude the event are skipped entirely. A null bundle stays null for every
         * tracker, and the name is forwarded unchanged.
         */
        override fun logEvent(
            event: AnalyticsEvent,
            name: String?,
            map: Bundle?
        ) {
            entries
                .filter { !it.excludeEvents.contains(event) }
                .forEach { analytics ->
                    // each tracker gets its own copy of the parameters without the ones it excludes
                    val map1 = map?.let {
                        // A fresh Bundle for each tracker means removing one tracker's excluded
                        // keys cannot strip them from the caller's bundle or from the next
                        // tracker's copy.
                        Bundle().apply {
                            putAll(it)
                            analytics.excludeParams.forEach(::remove)
                        }
                    }
                    analytics.analytic.logEvent(
                        event,
                        name,
                        map1
                    )
                }
        }

        /**
         * The same map instance reaches every tracker, and it is the live PropertiesData map that
         * later writes keep mutating.
         */
        override fun setUserProperties(properties: Map<String, String>) {
            entries.forEach {
                it.analytic.setUserProperties(properties)
            }
        }

        /**
         * No event or parameter filtering happens here, and the bundle is not copied.
         */
        override fun logSystemEvent(
            event: SystemEvent,
            map: Bundle?
        ) {
            entries.forEach {
                it.analytic.logSystemEvent(
                    event,
                    map
                )
            }
        }

        override fun setUserId(userId: String) {
            entries.forEach {
                it.analytic.setUserId(userId)
            }
        }

        /**
         * The group is nullable at this level and is forwarded as given.
         */
        override fun setUserGroup(group: String?) {
            entries.forEach {
                it.analytic.setUserGroup(group)
            }
        }

        override fun clearUser() {
            entries.forEach { analytics ->
                analytics.analytic.clearUser()
            }
        }

        /**
         * Implements the outer flush by asking each tracker in turn to send its queued events.
         */
        override fun flush() {
            entries.forEach { it.analytic.flush() }
        }
    }
}
