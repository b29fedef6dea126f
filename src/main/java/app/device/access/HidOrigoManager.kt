/*
 * Wraps the mobile-keys SDK: it initializes the SDK, sets up or removes this device's endpoint
 * using invitation codes, refreshes the stored keys against a claimed card number, and starts or
 * stops reader scanning over BLE and NFC card emulation. Each SDK transaction is wrapped in an
 * RxJava Completable or Single, and that wrapper's emitter is completed from the SDK callback, so
 * the transaction starts only when the caller subscribes. initializeSdk has to complete first,
 * because the endpoint and key methods reach the SDK through mobileKeysApi, which stays null until
 * then. Progress text goes to eventsSubject and the logger, state results to mobileIdStateSubject,
 * and key additions to newMobileIdSubject. SharedPreferences keeps the invitation codes whose
 * endpoint setup succeeded.
 */
package app.device.access

import android.app.Notification
import android.content.Context
import android.content.SharedPreferences

import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.UnsynchronizedAppenderBase

import com.galroro.hid.HidState
import com.galroro.hid.MobileIdState
import com.galroro.sdk.entity.logger.Logger
import com.selbevia.origo.api.OrigoApiConfiguration
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysCallback
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysListener
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.OrigoProgressEvent
import com.selbevia.origo.api.OrigoReaderConnectionInfoType
import com.selbevia.origo.api.ble.OrigoBluetoothMode
import com.selbevia.origo.api.ble.OrigoOpeningResult
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoReader
import com.selbevia.origo.api.ble.OrigoReaderConnectionCallback
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener
import com.selbevia.origo.api.ble.OrigoScanConfiguration
import com.selbevia.origo.api.ble.OrigoScanMode
import com.selbevia.origo.api.ble.OrigoSeamlessOpeningTrigger
import com.selbevia.origo.api.ble.OrigoTapOpeningTrigger
import com.selbevia.origo.api.ble.OrigoTwistAndGoOpeningTrigger
import com.selbevia.origo.api.hce.OrigoHceConnectionCallback
import com.selbevia.origo.api.hce.OrigoHceConnectionListener
import com.selbevia.origo.api.hce.OrigoNfcConfiguration

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter

import org.slf4j.LoggerFactory

/**
 * The three constructor values are used for the whole lifetime of the object. sharedPreferences is
 * read and written under one key, and it is wiped entirely when the endpoint is unregistered.
 */
class HidOrigoManager(
    private val context: Context,
    private val logger: Logger,
    private val sharedPreferences: SharedPreferences,
) {
    private val logTag = "HidOrigo"

    /**
     * Starts at NOT_INITIALIZED and is set again by the two init outcome handlers. Because it is a
     * BehaviorSubject, it always holds the latest state.
     */
    private val hidStateSubject = io.reactivex.subjects.BehaviorSubject.createDefault<HidState>(HidState.NOT_INITIALIZED)

    /**
     * These are PublishSubjects, so a subscriber gets only the values emitted after it subscribes.
     * Nothing is replayed.
     */
    private val eventsSubject = io.reactivex.subjects.PublishSubject.create<String>()
    private val mobileIdStateSubject = io.reactivex.subjects.PublishSubject.create<MobileIdState>()
    private val newMobileIdSubject = io.reactivex.subjects.PublishSubject.create<Long>()

    /**
     * Counts follow-up endpoint updates within a single refreshMobileIdState call.
     * updateMobileKeysIfActive resets it to zero at the start of each refresh.
     */
    private var retryCount = 0
    /**
     * Non-null exactly while a custom trigger is attached to the scan configuration. Both
     * enableCustomTrigger and disableCustomTrigger check this field to decide whether to act.
     */
    private var scanTriggerListener: ListenerOpeningTrigger? = null

    /**
     * Set only by initOrigoSdk. Every access uses ?. so calls made before initialization quietly
     * do nothing.
     */
    private var mobileKeysApi: OrigoMobileKeysApi? = null

    /**
     * Created lazily by registerCallbacks and set back to null by unregisterCallbacks. A later
     * start therefore builds fresh instances.
     */
    private var readerCallback: OrigoReaderConnectionCallback? = null
    private var hceCallback: OrigoHceConnectionCallback? = null


    /**
     * Clears all preferences
     * Note: This method is potentially destructive, as this method clears ALL preferences, not
     * just specific to HID, but this method is called to unregister HID Mobile Key. So it should
     * be fine.
     */
    private fun clearPreferences() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Returns null when the key was never written. Callers substitute an empty set.
     */
    private fun getStoredInvitations(): Set<String>? {
        return sharedPreferences.getStringSet("HID_ENABLED_INVITATIONS", null)
    }

    /**
     * Builds a lazy Completable: initOrigoSdk runs only on subscription, and onSdkInitFinished
     * runs only if the init emitter completes.
     */
    private fun initSdkCompletable(
        appContext: Context,
        aamkAppId: String,
        aamkAppDescription: String,
        scanTimeout: Int
    ): Completable {
        val initHidApi: Completable =
            Completable.create { emitter: CompletableEmitter ->
                initOrigoSdk(
                    appContext, scanTimeout, aamkAppId, aamkAppDescription, emitter
                )
            }
        return initHidApi.doOnComplete { onSdkInitFinished() }
    }

    /**
     * Initializes the SDK synchronously and then checks isInitialized. That check alone decides
     * whether the emitter completes or fails.
     */
    private fun initOrigoSdk(
        appContext: Context,
        scanTimeout: Int,
        aamkAppId: String,
        aamkAppDescription: String,
        emitter: CompletableEmitter
    ) {
        // The scan configuration enables tap, twist-and-go and seamless opening triggers. It also
        // allows background scanning, favours performance, and asks for dual Bluetooth mode where
        // the device supports it.
        val scanConfig = OrigoScanConfiguration.Builder(
            arrayOf(
                OrigoTapOpeningTrigger(appContext),
                OrigoTwistAndGoOpeningTrigger(appContext),
                OrigoSeamlessOpeningTrigger()
            ), scanTimeout
        )
            .setAllowBackgroundScanning(true).setScanMode(OrigoScanMode.OPTIMIZE_PERFORMANCE)
            .setBluetoothModeIfSupported(OrigoBluetoothMode.DUAL).build()
        val configuration = OrigoApiConfiguration.Builder().setApplicationId(aamkAppId)
            .setApplicationDescription(aamkAppDescription)
            .setNfcParameters(OrigoNfcConfiguration.Builder().build()).build()
        // getInstance returns the SDK singleton. The field is assigned before the check below, so
        // the scanning methods, which call getInstance themselves, use that same instance.
        val instance = OrigoMobileKeysApi.getInstance()
        instance.initialize(
            appContext, configuration, scanConfig, aamkAppId
        )
        mobileKeysApi = instance

        if (mobileKeysApi?.isInitialized() == true) {
            emitter.onComplete()
        } else {
            // On failure two events appear: this one, and then "Failed to init HID SDK" from
            // onSdkInitError through the doOnError in initializeSdk.
            eventsSubject.onNext("HID ORIGO NOT INITIALIZED")
            emitter.onError(IllegalStateException("HID ORIGO NOT INITIALIZED"))
        }
    }

    private fun onSdkInitFinished() {
        eventsSubject.onNext("HID SDK initialize finished")
        logger.i(logTag, "HID SDK initialize finished")
    }

    /**
     * Wraps attaching the appender in a Completable, so an exception thrown while attaching, such
     * as a failed cast, reaches the chain as an error.
     */
    private fun initLogger(): Completable {
        return Completable.fromCallable { this.attachLogbackAppender() }
            .doOnComplete { onLoggingEnabled() }
    }

    private fun attachLogbackAppender() {
        val rootLogger = LoggerFactory.getLogger("ROOT")
        // This cast works only when the SLF4J binding at runtime is logback. Otherwise it throws a
        // ClassCastException, and initializeSdk fails through onSdkInitError.
        val logbackLogger = rootLogger as ch.qos.logback.classic.Logger
        val appender: UnsynchronizedAppenderBase<ILoggingEvent> = LoggerAppender(logger)
        // The appender is started before it is added to the root logger. Logback discards events
        // sent to an appender that has not been started.
        appender.start()
        logbackLogger.addAppender(appender)
    }


    private fun onLoggingEnabled() {
        eventsSubject.onNext("HID SDK logging enabled")
        logger.i(logTag, "HID SDK logging enabled")
    }

    /**
     * Runs only after init and applicationStartup both complete. It marks the state INITIALIZED
     * and subscribes to key-change notifications.
     */
    private fun onSdkInitialized() {
        hidStateSubject.onNext(HidState.INITIALIZED)
        eventsSubject.onNext("HID SDK initialized successfully")
        logger.i(logTag, "HID SDK initialized successfully")

        mobileKeysApi?.mobileKeys?.addListener(mobileKeysListener)
        // The endpoint info is logged only when an endpoint already exists from an earlier setup.
        val isEndpointSetupComplete = mobileKeysApi?.mobileKeys?.isEndpointSetupComplete ?: false
        if (isEndpointSetupComplete) {
            val endpointInfo = mobileKeysApi?.mobileKeys?.endpointInfo
            logger.i(logTag, "HID Endpoint:\n$endpointInfo")
        }
    }

    /**
     * Resets the state to NOT_INITIALIZED and reports the error through events, the log and the
     * non-fatal exception hook.
     */
    private fun onSdkInitError(e: Throwable) {
        hidStateSubject.onNext(HidState.NOT_INITIALIZED)
        eventsSubject.onNext("Failed to init HID SDK $e")
        logger.e(logTag, "Failed to init HID SDK")
        logger.logNonFatalException(e)
    }

    /**
     * A single listener instance is kept in a field, so the same object is passed to addListener
     * every time.
     */
    private val mobileKeysListener: OrigoMobileKeysListener =
        OrigoMobileKeysListener { changeType: Int -> this.onMobileKeysChanged(changeType) }

    /**
     * Only turns the SDK's numeric change type into text for the log. An unlisted value is shown
     * as UNKNOWN with its number.
     */
    private fun onMobileKeysChanged(changeType: Int) {
        val changeTypeText = when (changeType) {
            0 -> "NONE"
            1 -> "ENDPOINT_INFO"
            2 -> "KEYS_CHANGED"
            else -> "UNKNOWN ($changeType)"
        }

        logger.i(logTag, "onMobileKeysChanged: $changeTypeText")
    }


    /**
     * Creates each connection callback once and then registers the listeners on it. stopScanning
     * undoes this through unregisterCallbacks.
     */
    private fun registerCallbacks() {
        if (readerCallback == null) {
            readerCallback = OrigoReaderConnectionCallback(context)
        }
        if (hceCallback == null) {
            hceCallback = OrigoHceConnectionCallback(context)
        }
        readerCallback?.registerReceiver(readerConnectionListener)
        hceCallback?.registerReceiver(hceConnectionListener)
    }

    /**
     * Whether an endpoint exists is checked when this method is called, not when the result is
     * subscribed. With no endpoint, or before init, the result completes at once.
     */
    fun unregisterEndpoint(): Completable {
        val isEndpointSetupComplete = mobileKeysApi?.mobileKeys?.isEndpointSetupComplete ?: false
        return if (isEndpointSetupComplete) {
            Completable.create { emitter ->
                unregisterHidEndpoint(emitter)
            }
        } else {
            logger.i(logTag, "No active HID endpoint to unregister")
            Completable.complete()
        }
    }

    /**
     * On success this clears all preferences, including the stored invitation codes, so a later
     * registerInvitation sets up an endpoint again.
     */
    private fun unregisterHidEndpoint(emitter: CompletableEmitter) =
        mobileKeysApi?.mobileKeys?.unregisterEndpoint(object : OrigoMobileKeysProgressCallback {
            override fun handleMobileKeysTransactionCompleted() {
                clearPreferences()
                logger.i(logTag, "HID endpoint unregistered")
                emitter.onComplete()
            }

            override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException?) {
                // The SDK may report failure with a null exception. In that case an UnknownError
                // is passed on, so the emitter always gets a non-null error.
                val error =
                    if (e == null) UnknownError("Origo endpoint unregister failed") else e
                logger.e(logTag, "Failed to unregister HID endpoint")
                logger.logNonFatalException(error)
                emitter.onError(error)
            }

            override fun handleMobileKeysTransactionProgress(event: OrigoProgressEvent?) {
                //DUMMY
            }
        })

    private fun saveEnabledInvitations(invitations: Set<String>) {
        sharedPreferences.edit().putStringSet("HID_ENABLED_INVITATIONS", invitations).apply()
    }

    /**
     * The stored set is read inside the Single on subscription, so each subscription sees the
     * current preferences.
     */
    fun registerInvitation(invitationCode: String): Completable =
        Single.fromCallable { getStoredInvitations() ?: emptySet() }
            .flatMapCompletable { registeredInvitations: Set<String> ->
                val isEndpointSetupComplete = mobileKeysApi?.mobileKeys?.isEndpointSetupComplete ?: false
                // Setup is skipped only when both conditions hold. A stored code whose endpoint
                // was removed is set up again. For example, with {"A"} stored and no endpoint,
                // registering "A" runs endpointSetup.
                if (registeredInvitations.contains(invitationCode) && isEndpointSetupComplete) {
                    logger.i(logTag, "Invitation code already registered ($invitationCode)")
                    Completable.complete()
                } else {
                    Completable.create { emitter ->
                        setupEndpoint(invitationCode, registeredInvitations, emitter)
                    }
                }
            }

    /**
     * registeredInvitations is the set read before setup. On success the code is added to it and
     * saved.
     */
    private fun setupEndpoint(
        invitationCode: String,
        registeredInvitations: Set<String>,
        emitter: CompletableEmitter
    ) {
        logger.i(logTag, "Setup HID endpoint with $invitationCode")
        mobileKeysApi?.mobileKeys?.endpointSetup(object : OrigoMobileKeysCallback {
            override fun handleMobileKeysTransactionCompleted() {
                logger.i(logTag, "Setup HID endpoint with $invitationCode COMPLETE")

                // plus returns a new set: stored {"A"} plus "B" saves {"A","B"}. The same code
                // twice stays a single entry.
                saveEnabledInvitations(registeredInvitations.plus(invitationCode))
                // The emitter completes before the endpoint info is logged, so the subscriber
                // continues without waiting for that log line.
                emitter.onComplete()
                val isEnabled = mobileKeysApi?.mobileKeys?.isEndpointSetupComplete ?: false
                if (isEnabled) {
                    val endpointInfo = mobileKeysApi?.mobileKeys?.endpointInfo
                    logger.i(logTag, "HID Endpoint:\n$endpointInfo")
                }
            }

            override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException?) {
                logger.i(logTag, "Setup HID endpoint with $invitationCode FAILED")
                if (e != null) {
                    emitter.onError(e)
                } else {
                    emitter.onError(UnknownError("Origo endpoint setup failed"))
                }
            }
        }, invitationCode)
    }

    /**
     * Like the init step, this is lazy: applicationStartup runs only when initializeSdk's chain
     * reaches this Completable.
     */
    private fun applicationStartup(): Completable {
        val startup: Completable =
            Completable.create { emitter: CompletableEmitter ->
                runApplicationStartup(
                    emitter
                )
            }
        return startup.doOnComplete { onStartupFinished() }
    }

    private fun onStartupFinished() {
        eventsSubject.onNext("HID SDK applicationStartup finished")
        logger.i(logTag, "HID SDK applicationStartup finished")
    }

    private fun runApplicationStartup(emitter: CompletableEmitter) =
        mobileKeysApi?.mobileKeys?.applicationStartup(object : OrigoMobileKeysCallback {
            override fun handleMobileKeysTransactionCompleted() {
                emitter.onComplete()
            }

            override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException?) {
                // A null exception from the SDK is replaced, so onError always gets a non-null
                // Throwable.
                val error = e ?: UnknownError("Origo applicationStartup failed")
                eventsSubject.onNext("Origo applicatoin startup failed $error")
                emitter.onError(error)
            }
        })


    /**
     * Unregisters both receivers and sets the fields to null, so the next registerCallbacks
     * creates new callback objects.
     */
    private fun unregisterCallbacks() {
        readerCallback?.unregisterReceiver()
        hceCallback?.unregisterReceiver()
        hceCallback = null
        readerCallback = null
    }


    /**
     * Asks the SDK to update the endpoint and then compares the key list before and after. newKeys
     * is the list captured before this update. It emits on the Single only when the outcome is
     * final.
     */
    private fun updateMobileKeys(
        newKeys: List<OrigoMobileKey>,
        timestamp: Long,
        claim: MobileIdClaim?,
        emitter: SingleEmitter<MobileIdState>
    ): Unit? =
        mobileKeysApi?.mobileKeys?.endpointUpdate(object : OrigoMobileKeysProgressCallback {

            override fun handleMobileKeysTransactionCompleted() {
                logger.i(logTag, "Mobile Keys updated successfully")

                // If the API has become null, this falls back to an empty list. Every key in
                // newKeys then counts as removed.
                val actualKeys = mobileKeysApi?.mobileKeys?.listMobileKeys() ?: emptyList()

                // Keys are matched by identifier value. Before {1,2} and after {2,3} gives removed
                // [1] and added [3].
                val removedKeys = newKeys.filter { a ->
                    actualKeys.none { actual: OrigoMobileKey -> actual.identifier.value() == a.identifier.value() }
                }
                val addedKeys =
                    actualKeys.filter { actual: OrigoMobileKey ->
                        newKeys.none { a -> actual.identifier.value() == a.identifier.value() }
                    }

                // Any added key publishes the caller's timestamp. With refreshMobileIdState's
                // default, that value is -1.
                if (addedKeys.isNotEmpty()) {
                    newMobileIdSubject.onNext(timestamp)
                }

                // The size check also catches lists that differ only in duplicate identifiers,
                // where the added and removed lists are both empty.
                val description = if (newKeys.size != actualKeys.size || removedKeys.isNotEmpty() || addedKeys.isNotEmpty()) {
                    if (removedKeys.isNotEmpty())
                        logger.i(
                            logTag,
                            "Removed keys ${removedKeys.size}:\n${removedKeys.joinToString(",\n")}",
                        )
                    if (addedKeys.isNotEmpty())
                        logger.i(logTag, "Added keys ${addedKeys.size}:\n${addedKeys.joinToString(",\n")}")

                    "Mobile Keys updated successfully\nAdded: ${addedKeys.size}, Removed: ${removedKeys.size}\n"
                } else {
                    logger.i(logTag, "Keys are not changed")
                    "Mobile Keys updated successfully\n" + "Keys are not changed\n"
                }

                // Builds the event text from each key's card number and label, in the order the
                // SDK lists them.
                val keys = actualKeys.joinToString(";\n", transform = {
                    "number:${it.cardNumber},label:${it.label}"
                })


                eventsSubject.onNext(description + "Keys (${actualKeys.size}): $keys")
                logger.i(logTag, "Actual keys ${actualKeys.size}: ${actualKeys.joinToString(",\n")}")
                // The updated keys are checked against the claim again. This also publishes the
                // result on mobileIdStateSubject when the claim is non-null.
                val newState = evaluateMobileIdState(claim)

                if (newState == MobileIdState.NOT_PROVIDE) {
                    // Retry the update a limited number of times before reporting NOT_PROVIDE
                    if (retryCount < 2) {
                        // Retries pass the key list seen after this update, so added and removed
                        // counts are relative to the previous attempt, not the first update.
                        updateMobileKeys(actualKeys, timestamp, claim, emitter)
                    } else {
                        emitter.onSuccess(MobileIdState.NOT_PROVIDE)
                    }
                    // If each SDK callback arrives after this increment, one refresh makes at most
                    // three endpointUpdate calls: with retryCount at 0 and then 1 it retries, and
                    // at 2 it emits NOT_PROVIDE.
                    retryCount++
                } else {
                    emitter.onSuccess(newState)
                }
            }

            // Any failed update, including a retry, ends the Single with an error, and no state is
            // emitted.
            override fun handleMobileKeysTransactionFailed(e: OrigoMobileKeysException?) {
                logger.e(logTag, "Failed to update mobile keys")
                eventsSubject.onNext("Failed to update mobile keys")

                if (e != null) {
                    logger.logNonFatalException(e)
                    emitter.onError(e)
                } else {
                    emitter.onError(UnknownError("Failed to update HID endpoint"))
                }
            }

            override fun handleMobileKeysTransactionProgress(event: OrigoProgressEvent?) {
                //DUMMY
            }
        })


    /**
     * The work runs when the Single is subscribed, not when this method is called. The timestamp
     * is used only if the update adds keys.
     */
    fun refreshMobileIdState(
        claim: MobileIdClaim?,
        updateTimestamp: Long = -1
    ): Single<MobileIdState> {
        return Single.create { emitter: SingleEmitter<MobileIdState> ->
            updateMobileKeysIfActive(
                claim, updateTimestamp, emitter
            )
        }
    }

    private fun updateMobileKeysIfActive(
        claim: MobileIdClaim?,
        timestamp: Long,
        emitter: SingleEmitter<MobileIdState>
    ) {
        // Resetting here gives each refresh its own retry budget. Two refreshes running at once
        // would share this one counter.
        retryCount = 0
        // With no endpoint, the claim is only checked against whatever keys the SDK lists, and no
        // update is attempted.
        if (mobileKeysApi?.mobileKeys?.isEndpointSetupComplete ?: false) {
            //Cache old key IDS
            val oldKeys = mobileKeysApi?.mobileKeys?.listMobileKeys() ?: emptyList()

            val newState = evaluateMobileIdState(claim)

            // A null claim always evaluates to NOT_PROVIDE, so it always leads to an endpoint
            // update and its retries.
            if (newState == MobileIdState.NOT_PROVIDE) {
                //If check fails - update all keys
                updateMobileKeys(oldKeys, timestamp, claim, emitter)
            } else {
                emitter.onSuccess(newState)
            }
        } else {
            eventsSubject.onNext("No active endpoint to update")
            logger.e(logTag, "No active endpoint to update")
            emitter.onSuccess(evaluateMobileIdState(claim))
        }
    }

    /**
     * Gives PROVIDE when any listed key's reference card number equals the claim's card number as
     * a string, and NOT_PROVIDE otherwise. A null claim gives NOT_PROVIDE without publishing.
     */
    private fun evaluateMobileIdState(claim: MobileIdClaim?): MobileIdState =
        if (claim != null) {
            val mobileKeys = mobileKeysApi?.mobileKeys?.listMobileKeys() ?: emptyList()
            // The comparison is on strings, so a claim card number of 123 matches only a key card
            // number of exactly "123".
            val noChangesInKeys = mobileKeys.any { key: OrigoMobileKey ->
                key.aamsRef.cardNumber == claim.cardNumber.toString()
            }

            val newState: MobileIdState =
                if (noChangesInKeys) MobileIdState.PROVIDE else MobileIdState.NOT_PROVIDE
            mobileIdStateSubject.onNext(newState)
            newState
        } else MobileIdState.NOT_PROVIDE

    /**
     * Does nothing unless a trigger was added. Before removing it, the active trigger class names
     * are logged.
     */
    fun disableCustomTrigger() {
        if (scanTriggerListener != null) {
            val scanTriggers = OrigoMobileKeysApi.getInstance().origiReaderConnectionController
                ?.scanConfiguration?.rootOpeningTrigger?.openingTriggers
            val triggerNames = scanTriggers?.joinToString {
                it?.let {
                    it.javaClass.simpleName
                } ?: "null"
            }
            eventsSubject.onNext("Disable Custom trigger. Active triggers: $triggerNames")
            logger.d(logTag, "Disable Custom trigger. Active triggers: $triggerNames")
            // The trigger is removed from the SDK singleton's controller, which may differ from
            // mobileKeysApi if that was never set. The field is cleared even when the controller
            // is null.
            OrigoMobileKeysApi.getInstance().origiReaderConnectionController?.scanConfiguration?.rootOpeningTrigger?.remove(
                scanTriggerListener
            )
            scanTriggerListener = null
        }
    }

    /**
     * Adds at most one custom trigger. While one is attached, further calls are ignored, including
     * calls with a different listener.
     */
    fun enableCustomTrigger(listener: OpeningListener) {
        if (scanTriggerListener == null) {
            scanTriggerListener = ListenerOpeningTrigger(listener)
            val origiReaderConnectionController =
                OrigoMobileKeysApi.getInstance().origiReaderConnectionController
            val rootOpeningTrigger =
                origiReaderConnectionController?.scanConfiguration?.rootOpeningTrigger

            // When the controller or its scan configuration is null, the add is skipped, but
            // scanTriggerListener stays set. Later enable calls then do nothing until
            // disableCustomTrigger runs.
            rootOpeningTrigger?.add(scanTriggerListener)
            val scanTriggers = rootOpeningTrigger?.openingTriggers
            val triggerNames = scanTriggers?.joinToString { it?.javaClass?.simpleName ?: "null" }
            eventsSubject.onNext("Custom trigger added. Active triggers: $triggerNames")
            logger.d(logTag, "Custom trigger added. Active triggers: $triggerNames")
        }
    }

    /**
     * The listener that startScanning attaches as a custom trigger. It reports reader presence
     * only as an event string.
     */
    private val readerAvailableListener = object : OpeningListener {
        override fun onReaderPresence(isAvailable: Boolean) {
            eventsSubject.onNext("onReaderAvailable: $isAvailable")
        }
    }

    /**
     * Receives BLE reader connection events once registerCallbacks has registered it. Each event
     * is mirrored to eventsSubject and the debug log, and null readers or results show as "null".
     */
    private val readerConnectionListener = object : OrigoReaderConnectionListener {
        override fun onReaderConnectionClosed(
            reader: OrigoReader?,
            openingResult: OrigoOpeningResult?
        ) {
            val openingStatus = openingResult?.openingStatus
            val openingType = openingResult?.openingType
            val readerName = reader?.name
            val address = reader?.address()

            eventsSubject.onNext("onReaderConnectionClosed.  Reader(name:$readerName,address:$address, " + "OpenResult(openStatus:$openingStatus,openType:$openingType)")
            logger.d(
                logTag,
                "onReaderConnectionClosed.  Reader(name:$readerName,address:$address, " + "OpenResult(openStatus:$openingStatus,openType:$openingType)"
            )
        }

        override fun onReaderConnectionFailed(
            reader: OrigoReader?,
            openingType: OrigoOpeningType?,
            openingStatus: OrigoOpeningStatus?
        ) {
            eventsSubject.onNext("onReaderConnectionFailed. Reader(name:${reader?.name},address:${reader?.address()}, OpenType($openingType, OpenStatus:$openingStatus)")
            logger.d(
                logTag,
                "onReaderConnectionFailed. Reader(name:${reader?.name},address:${reader?.address()}, OpenType($openingType, OpenStatus:$openingStatus)"
            )
        }

        override fun onReaderConnectionOpened(
            reader: OrigoReader?,
            openingType: OrigoOpeningType?
        ) {
            eventsSubject.onNext("onReaderConnectionOpened. Reader(name:${reader?.name},address:${reader?.address()}, OpenType:$openingType")
            logger.d(
                logTag,
                "onReaderConnectionOpened. Reader(name:${reader?.name},address:${reader?.address()}, OpenType:$openingType"
            )
        }
    }

    /**
     * Receives NFC card emulation session events through hceCallback and mirrors them to
     * eventsSubject and the debug log.
     */
    private val hceConnectionListener = object : OrigoHceConnectionListener {
        override fun onHceSessionClosed(reason: Int) {
            eventsSubject.onNext("onHceSessionClosed: $reason")
            logger.d(logTag, "onHceSessionClosed: $reason")
        }

        override fun onHceSessionInfo(type: OrigoReaderConnectionInfoType?) {
            eventsSubject.onNext("onHceSessionInfo: $type")
            logger.d(logTag, "onHceSessionInfo: $type")
        }

        override fun onHceSessionOpened() {
            eventsSubject.onNext("onHceSessionOpened")
            logger.d(logTag, "onHceSessionOpened")
        }
    }

    //-----------------------------------------------------------
    //----Public interface for HidOrigoManager-------------------
    //-----------------------------------------------------------
    fun observeEvents(): Observable<String> = eventsSubject.hide()

    /**
     * Runs in order: attach the log appender, initialize the SDK, then run applicationStartup. The
     * first failure ends the chain, and later steps do not run.
     */
    fun initializeSdk(
        appContext: Context,
        aamkAppId: String,
        aamkAppDescription: String,
        scanTimeout: Int
    ): Completable {
        val initCompletable = initSdkCompletable(
            appContext, aamkAppId, aamkAppDescription, scanTimeout
        )
        // Because andThen subscribes to the next step from the upstream onComplete, the SDK
        // initialize runs on the main thread and applicationStartup is started on an io thread.
        return initLogger()
            .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .andThen(initCompletable)
            .observeOn(io.reactivex.schedulers.Schedulers.io())
            .andThen(applicationStartup())
            .doOnComplete { onSdkInitialized() }
            .doOnError { e -> onSdkInitError(e) }
    }

    /**
     * Events are published from SDK callbacks. A subscriber gets them on the Android main thread
     * and misses any emitted before it subscribed.
     */
    fun observeMobileIdState(): Observable<MobileIdState> = mobileIdStateSubject.hide()
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

    fun observeNewMobileIds(): Observable<Long> = newMobileIdSubject.hide()
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())


    /**
     * Attaches the presence trigger and connection listeners first, so events from the scan that
     * follows are not missed. NFC is enabled only when the controller exists.
     */
    fun startScanning(withHce: Boolean, withBle: Boolean, foregroundNotification: Notification?) {

        enableCustomTrigger(readerAvailableListener)
        registerCallbacks()

        val readerConnectionController = OrigoMobileKeysApi.getInstance().origiReaderConnectionController
        if (withHce && readerConnectionController != null)
            readerConnectionController.enableHce()
        if (withBle)
            // With a notification, BLE scanning runs as a foreground scan. Without one, a plain
            // scan is started.
            if (foregroundNotification != null)
                readerConnectionController?.startForegroundScanning(foregroundNotification)
            else
                readerConnectionController?.startScanning()

        // The event text leaves out the foreground notification, which only the log line includes.
        eventsSubject.onNext("HID scanning started. NFC:$withHce, BLE:$withBle")
        logger.i(logTag, "HID scanning started. NFC:$withHce, BLE:$withBle, Foreground:$foregroundNotification")
    }

    /**
     * Disables HCE and stops scanning whatever was started, then removes the listeners and the
     * custom trigger, reversing the order of startScanning.
     */
    fun stopScanning() {
        OrigoMobileKeysApi.getInstance().origiReaderConnectionController?.let {
            it.disableHce()
            it.stopScanning()
        }
        // These run even when the controller is null, so local listener state is cleared either
        // way.
        unregisterCallbacks()
        disableCustomTrigger()
        eventsSubject.onNext("HID scanning stopped")
        logger.i(logTag, "HID scanning stopped")
    }
}
