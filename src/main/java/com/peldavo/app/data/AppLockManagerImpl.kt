/*
 * Keeps the app-lock state in one encrypted preferences file and decides when the lock screen must
 * appear. Two method sets, enabled and invalid, live in memory and are written back as string sets
 * after each change; getEnabledMethods derives the usable methods from both. Lock timing compares
 * a stored boot time and last-activity wall-clock time against the auto-lock timeout: resetLock
 * records fresh values, and isTimeoutExpired and canPrompt read them. Four values are cached in
 * fields, and a preference-change listener refreshes them. PIN and face secrets are stored only as
 * SHA-256 hex digests.
 */
package com.peldavo.app.data

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import com.galroro.sdk.entity.utils.LazyVar2
import com.calrilin.R
import com.peldavo.app.YourIdApplication
import com.peldavo.app.ui.applock.AppLockChecker
import com.peldavo.app.ui.applock.AppLockCredentialChecker
import com.peldavo.app.ui.applock.AppLockMethod
import com.peldavo.app.ui.applock.FaceLockActivity
import com.peldavo.app.ui.applock.FingerprintLockActivity
import com.peldavo.app.ui.applock.PinLockActivity
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import crypto.hash.Sha256Hasher
import app.encryptedstorage.EncryptedStorage
import io.reactivex.Completable
import io.reactivex.Single
import schedulers.AppSchedulers
import schedulers.SchedulerProvider
import java.util.Collections
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AppLockManagerImpl(keyValueStorage: PreferencesStore?, private val encryptedStorage: EncryptedStorage) : AppLockStore {
    /**
     * Every key this class reads or writes lives in this one preferences file, and unlock() wipes
     * all of it.
     */
    private val preferences: SharedPreferences =
            encryptedStorage.preferencesProvider().getPreferences("folio.preferences.applock")

    /**
     * The initial value comes from buildEnabledMethods through LazyVar2, and setEnabledSet
     * replaces it; setters change it in place and persist it after each change.
     */
    private var mEnabledAppLockMethods: MutableSet<AppLockMethod> by LazyVar2 { buildEnabledMethods() }
    /**
     * Methods excluded from use; getEnabledMethods subtracts these from the enabled set.
     */
    private var mInvalidAppLockMethods: MutableSet<AppLockMethod> by LazyVar2 { buildInvalidMethods() }

    /**
     * Held in memory only: canPrompt sets it true when it launches the lock screen and false
     * otherwise, reset() sets it false, and isEnabled requires it.
     */
    private var unlocked = true // we are consider locked by default
    private val secretStore: AppLockChecker

    private var listener: LockListener? = null

    /**
     * Null means not yet read; the getters below fill these caches from preferences on first use.
     */
    private var cachedEnabled: Boolean? = null

    /**
     * Approximate boot moment and last-activity time, both in epoch milliseconds, compared by
     * isTimeoutExpired.
     */
    private var cachedBootTime: Long? = null
    private var cachedCurrentTime: Long? = null
    private var cachedAutoLockTime: Long? = null

    init {
        // Migration runs only while isMigrated reports false, and then keyValueStorage must be
        // non-null or the !! throws.
        if (!AppLockMigration.isMigrated(preferences)) {
            val migration = AppLockMigration(keyValueStorage!!, preferences, this)
            migration.migrate()
        }

        // For each of the four cached keys, the value is re-read on the background scheduler and
        // stored into its cache on the main thread, so writes such as lockNow's keep the fields
        // current; other keys are ignored.
        preferences.registerOnSharedPreferenceChangeListener { _, key ->
            when (key) {
                "app.lock.enabled" -> {
                    Single.fromCallable {
                        this.readEnabledFlag()
                    }
                            .subscribeOn(AppSchedulers.background())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe { enabled -> this.cachedEnabled = enabled }
                }
                "last.active.boot.time" -> {
                    Single.fromCallable {
                        this.readBootTimeRaw()
                    }
                            .subscribeOn(AppSchedulers.background())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe { time -> this.cachedBootTime = time }
                }
                "last.active.current.time" -> {
                    Single.fromCallable {
                        this.readCurrentTimeRaw()
                    }
                            .subscribeOn(AppSchedulers.background())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe { time -> this.cachedCurrentTime = time }
                }
                "auto.lock.time" -> {
                    Single.fromCallable {
                        this.readAutoLockTimeRaw()
                    }
                            .subscribeOn(AppSchedulers.background())
                            .observeOn(SchedulerProvider.mainThread())
                            .subscribe { time -> this.cachedAutoLockTime = time }
                }
            }
        }

        // The checker reaches storage only through this adapter: setValue stores a PIN digest,
        // removeValue stores a face secret digest, getToken and getUserId return those digests,
        // and getSession and getConfig build new stores over the same preferences on each call.
        secretStore = AppLockCredentialChecker(object : SettingsStore {
            override fun setValue(pin: String) {
                setPin(pin)
            }

            override fun removeValue(face: String) {
                setSecret(face)
            }

            override fun getToken(): String? = preferences.getString("app.lock.face_secret_hash", null)

            override fun getSession(): PasswordKeyStore = PasswordKeyStore(preferences, getEncryptedStorage())

            override fun getUserId(): String? = preferences.getString("app.lock.pin_hash", null)

            override fun getConfig(): FaceSecretStore = FaceSecretStore(preferences, getEncryptedStorage())
        })
    }

    /**
     * The flag defaults to true when the key is absent; after the first read the cache is
     * returned.
     */
    private fun getCachedEnabled(): Boolean? {
        if (this.cachedEnabled == null) {
            this.cachedEnabled = preferences.getBoolean("app.lock.enabled", true)
        }
        return this.cachedEnabled
    }

    /**
     * The counter defaults to 1 when absent, and incrementAttempts and getFailedAttempts build on
     * that base.
     */
    private fun getAttemptCount(): Int {
        return preferences.getInt("app.lock.attempt", 1)
    }

    /**
     * The default is one second, from SecretKeyNames.
     */
    private fun getCachedAutoLock(): Long? {
        if (this.cachedAutoLockTime == null) {
            this.cachedAutoLockTime =
                    preferences.getLong("auto.lock.time", SecretKeyNames.getDefaultAutoLockTime())
        }
        return this.cachedAutoLockTime
    }

    /**
     * 0 means no timestamp has been saved, which isTimeoutExpired treats as outside the window.
     */
    private fun getCachedBootTime(): Long? {
        if (this.cachedBootTime == null) {
            this.cachedBootTime = preferences.getLong("last.active.boot.time", 0)
        }
        return this.cachedBootTime
    }

    private fun getCachedCurrentTime(): Long? {
        if (this.cachedCurrentTime == null) {
            this.cachedCurrentTime = preferences.getLong("last.active.current.time", 0)
        }
        return this.cachedCurrentTime
    }

    /**
     * Removing the key returns the count to its default of 1, not 0.
     */
    private fun resetAttemptCount() {
        preferences.edit().remove("app.lock.attempt").apply()
    }

    /**
     * apply updates the in-memory preferences at once, so the rebuild sees an empty file and
     * yields an enabled set holding only FACE and an empty invalid set; cached fields keep their
     * values.
     */
    private fun resetAll() {
        mEnabledAppLockMethods.clear()
        mInvalidAppLockMethods.clear()

        preferences.edit().clear().apply()

        reloadMethodSets()
    }

    private fun enableAppLockInternal() {
        preferences.edit().remove(SecretKeyNames.getNotificationKey()).putBoolean("app.lock.enabled", true)
                .apply()
    }

    /**
     * FACE is added after reading, so it is present even when the stored key was removed because
     * the set was empty.
     */
    private fun buildEnabledMethods(): MutableSet<AppLockMethod> {
        val knownMethods =
                SecretKeyNames.toLockMethodSet(fetchLockSet("app.lock.methods"))
        // FACE is always listed among the enabled methods
        knownMethods.add(AppLockMethod.FACE)
        return knownMethods
    }

    private fun buildInvalidMethods(): MutableSet<AppLockMethod> {
        return SecretKeyNames.toLockMethodSet(fetchLockSet("invalid.app.lock.methods"))
    }

    /**
     * The set objects are replaced, not mutated, so views returned earlier by getSupportedMethods
     * or getLockMethods keep showing the old sets.
     */
    private fun reloadMethodSets() {
        this.setEnabledSet(this.buildEnabledMethods())
        this.setInvalidSet(this.buildInvalidMethods())
    }

    /**
     * A missing key yields an empty set rather than null.
     */
    private fun fetchLockSet(key: String): Set<String> {
        return preferences.getStringSet(key, null) ?: emptySet()
    }

    /**
     * An empty set removes the key, which fetchLockSet reads back as empty.
     */
    private fun persistEnabledMethods() {
        if (mEnabledAppLockMethods.isEmpty()) {
            preferences.edit().remove("app.lock.methods").apply()
        } else {
            preferences.edit()
                    .putStringSet("app.lock.methods", SecretKeyNames.toLockMethodNameSet(mEnabledAppLockMethods))
                    .apply()
        }
    }

    private fun persistInvalidMethods() {
        if (mInvalidAppLockMethods.isEmpty()) {
            preferences.edit().remove("invalid.app.lock.methods").apply()
        } else {
            preferences.edit()
                    .putStringSet("invalid.app.lock.methods", SecretKeyNames.toLockMethodNameSet(mInvalidAppLockMethods))
                    .apply()
        }
    }

    private fun readEnabledFlag(): Boolean {
        return preferences.getBoolean("app.lock.enabled", true)
    }

    private fun readAutoLockTimeRaw(): Long {
        return preferences.getLong("auto.lock.time", SecretKeyNames.getDefaultAutoLockTime())
    }

    private fun readBootTimeRaw(): Long {
        return preferences.getLong("last.active.boot.time", 0)
    }

    private fun readCurrentTimeRaw(): Long {
        return preferences.getLong("last.active.current.time", 0)
    }

    /**
     * Runs on the background scheduler after resetLock has set both fields; a missing value is
     * written as 0.
     */
    private fun saveTimestamps() {
        preferences.edit()
            .putLong("last.active.boot.time", this.getCachedBootTime() ?: 0L)
            .putLong(
                "last.active.current.time",
                this.getCachedCurrentTime() ?: 0L
            )
            .apply()
    }

    /**
     * A null secret deletes the key; otherwise only the SHA-256 hex digest is stored.
     */
    private fun putSecret(key: String, secret: String?) {
        if (secret == null) {
            preferences.edit().remove(key).apply()
        } else {
            val hashed = Sha256Hasher.sha256Hex(secret)
            preferences.edit().putString(key, hashed).apply()
        }
    }

    private fun setEnabledSet(methods: MutableSet<AppLockMethod>) {
        this.mEnabledAppLockMethods = methods
    }

    private fun setInvalidSet(methods: MutableSet<AppLockMethod>) {
        this.mInvalidAppLockMethods = methods
    }

    /**
     * isTimeoutExpired is true while still inside the window, so its negation means the window has
     * passed or a reboot was detected.
     */
    private fun shouldRequireUnlock(): Boolean {
        // App lock is on and a PIN is set; unlock is required when the last activity
        // is outside the timeout or the key store is not unlocked.
        return isEnabledFlag() && isPinSet() &&
                (!isTimeoutExpired() || !encryptedStorage.keyStore().isUnlocked())
    }

    private fun launchLockIfEnabled(prompting : Activity) {
        if (isEnabledFlag()) launchLockScreen(prompting)
    }

    /**
     * Request code 902 lets the prompting activity recognize the result; the no-animation flag and
     * overridePendingTransition(0, 0) suppress the transition.
     */
    private fun launchLockScreen(prompting : Activity) {
        val gotoPinIntent: Intent =
                createUnlockIntent(prompting,
                        getCurrentMethod(), false)

        gotoPinIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        prompting.startActivityForResult(gotoPinIntent, 902)

        prompting.overridePendingTransition(0, 0)
    }

    override fun setSecret(faceSecret: String) {
        this.putSecret("app.lock.face_secret_hash", faceSecret)
    }

    /**
     * True only when the derived boot time is within 100 ms of the stored one and less than the
     * lock timeout has passed. Example: stored boot 1,000,000, now 1,000,040; stored activity
     * 5,000, now 5,800, timeout 1,000: 800 < 1,000, so true. Without a PIN the timeout is 0, so
     * the result is false.
     */
    override fun isTimeoutExpired(): Boolean {
        val bootTime = computeBootTime()
        val currentTime = wallClockMillis()

        if (getCachedBootTime() == 0L || getCachedCurrentTime() == 0L) {
            return false
        }

        return ((abs(bootTime - (getCachedBootTime() ?: 0L)) < 100) &&
                currentTime - (getCachedCurrentTime() ?: 0L) < getLockTimeout())
    }

    /**
     * Starting from 1, this turns true when the count reaches 4, after three isLocked calls.
     */
    override fun isLockScreenVisible(): Boolean {
        return getAttemptCount() > 3
    }

    /**
     * Removes the method from the enabled set and persists it; FACE is refused with
     * IllegalArgumentException, and an absent method only logs a warning.
     */
    override fun setDefaultMethod(method: AppLockMethod) {
        if (method == AppLockMethod.FACE) {
            throw IllegalArgumentException("It is not allowed to disable FACE unlock")
        }

        if (!mEnabledAppLockMethods.contains(method)) {
            AppLogger.warning(
                    "AppLockManager",
                    String.format("Attempting to disable app lock method %s, which is not enabled", method)
            )
        }

        mEnabledAppLockMethods.remove(method)

        persistEnabledMethods()
    }

    override fun setPin(pin: String) {
        this.putSecret("app.lock.pin_hash", pin)
    }

    override fun setListener(listener: LockListener) {
        this.listener = listener
    }

    /**
     * Enabling PIN also resets the attempt counter, and each call refreshes the activity
     * timestamps through resetLock.
     */
    override fun setLockMethod(method: AppLockMethod) {
        // Add to enabled methods
        mEnabledAppLockMethods.add(method)
        persistEnabledMethods()

        // Remove from invalid methods if present
        mInvalidAppLockMethods.remove(method)
        persistInvalidMethods()

        // If enabling PIN, clear any failed attempts
        if (method == AppLockMethod.PIN) {
            resetAttemptCount()
        }

        resetLock()
    }

    /**
     * Adds the method to the invalid set, which getEnabledMethods subtracts; disableMethod removes
     * it again.
     */
    override fun enableMethod(method: AppLockMethod) {
        mInvalidAppLockMethods.add(method)
        persistInvalidMethods()
    }

    override fun disableMethod(method: AppLockMethod) {
        mInvalidAppLockMethods.remove(method)
        persistInvalidMethods()
    }

    /**
     * Checks only the enabled set, without the invalid set or the FACE secret check that
     * isMethodEnabled applies.
     */
    override fun isMethodSupported(method: AppLockMethod): Boolean {
        return mEnabledAppLockMethods.contains(method)
    }

    override fun isMethodEnabled(method: AppLockMethod): Boolean {
        return getEnabledMethods().contains(method)
    }

    /**
     * Read-only views of the live sets: in-place changes show through, but replacement by
     * reloadMethodSets does not.
     */
    override fun getSupportedMethods(): Set<AppLockMethod> {
        return Collections.unmodifiableSet(mEnabledAppLockMethods)
    }

    override fun getLockMethods(): Set<AppLockMethod> {
        return Collections.unmodifiableSet(mInvalidAppLockMethods)
    }

    /**
     * Example: enabled {FACE, PIN, FINGERPRINT}, invalid {FINGERPRINT} and neither face key stored
     * gives {PIN}; the result is a separate copy.
     */
    override fun getEnabledMethods(): Set<AppLockMethod> {
        val oEnabledMethods = HashSet(mEnabledAppLockMethods)

        oEnabledMethods.removeAll(mInvalidAppLockMethods)

        // Check if FACE secret is available to include it in enabled methods
        if (!preferences.contains("app.lock.face_secret_hash") && !preferences.contains(SecretKeyNames.getCheckSumClassKey())) {
            oEnabledMethods.remove(AppLockMethod.FACE)
        }

        return Collections.unmodifiableSet(oEnabledMethods)
    }

    /**
     * FINGERPRINT is chosen whenever it is in the enabled set, even if it is also invalid, and PIN
     * otherwise; FACE is never returned.
     */
    override fun getCurrentMethod(): AppLockMethod {
        val oEnabledMethods = mEnabledAppLockMethods

        return if (oEnabledMethods.contains(AppLockMethod.FINGERPRINT)) {
            AppLockMethod.FINGERPRINT
        } else {
            AppLockMethod.PIN
        }
    }

    /**
     * The cache is set first so isEnabledFlag answers true at once; the write runs on the
     * background scheduler.
     */
    override fun lockNow() {
        this.cachedEnabled = true
        Completable.fromCallable { enableAppLockInternal() }
            .subscribeOn(AppSchedulers.background())
            .subscribe()
    }

    /**
     * Order: mark locked, reset attempts, store fresh timestamps, then notify the listener if one
     * is set.
     */
    override fun reset() {
        unlocked = false

        resetAttemptCount()
        resetLock()

        listener?.onAppLocked()
    }

    /**
     * Refreshes the activity timestamps only while the flag is on; the attempt counter is left
     * unchanged.
     */
    override fun clearAttempts() {
        if (isEnabledFlag())
            resetLock()
    }

    /**
     * Wipes every stored value, secrets and method sets included, through resetAll.
     */
    override fun unlock() {
        resetAll()
    }

    /**
     * Requires both the flag and unlocked, which is true at construction and after canPrompt
     * launches a prompt.
     */
    override fun isEnabled(): Boolean {
        return isEnabledFlag() && unlocked
    }

    override fun isEnabledFlag(): Boolean {
        return this.getCachedEnabled() ?: true
    }

    fun getEncryptedStorage(): EncryptedStorage = encryptedStorage

    /**
     * Based on set membership only; the stored PIN digest is not checked.
     */
    override fun isPinSet(): Boolean = isMethodSupported(AppLockMethod.PIN)

    override fun getAttemptLimit(): Int = 4

    /**
     * When unlock is required, it launches the lock screen and sets unlocked; otherwise it
     * restarts the timeout window through resetLock and clears unlocked. It returns whether a
     * prompt was needed.
     */
    override fun canPrompt(activity: Activity): Boolean {
        val prompt: Boolean = shouldRequireUnlock()

        if (prompt) {
            launchLockIfEnabled(activity)
            this.unlocked = true
        } else {
            resetLock()
            this.unlocked = false
        }

        return prompt
    }

    /**
     * Fields are set synchronously so isTimeoutExpired sees them at once; persistence runs on the
     * background scheduler.
     */
    override fun resetLock() {
        this.cachedBootTime = computeBootTime()
        this.cachedCurrentTime = wallClockMillis()
        Completable.fromCallable { saveTimestamps() }
            .subscribeOn(AppSchedulers.background())
            .subscribe()
    }

    /**
     * Each call counts one attempt before testing; from the default of 1, the third call reaches 4
     * and returns true.
     */
    override fun isLocked(): Boolean {
        incrementAttempts()
        return isLockScreenVisible()
    }

    /**
     * Without a PIN the timeout is 0, so isTimeoutExpired cannot report a fresh session.
     */
    override fun getLockTimeout(): Long {
        return if (!isPinSet()) {
            0
        } else (this.getCachedAutoLock()
                ?: SecretKeyNames.getDefaultAutoLockTime())
    }

    override fun setLockTimeout(timeout: Long) {
        this.cachedAutoLockTime = timeout
        preferences.edit().putLong("auto.lock.time", timeout).apply()
    }

    private fun incrementAttempts() {
        preferences.edit().putInt("app.lock.attempt", getAttemptCount() + 1).apply()
    }

    /**
     * Remaining attempts: a count of 1 gives 3, a count of 4 gives 0, and larger counts go
     * negative.
     */
    override fun getFailedAttempts(): Int {
        return (3 - getAttemptCount()) + 1
    }

    override fun getLockScreenState(): AppLockChecker = secretStore

    /**
     * isVerification reaches only the face activity; the when is an exhaustive expression over
     * AppLockMethod.
     */
    override fun createUnlockIntent(ctx: Context, method: AppLockMethod, isVerification: Boolean): Intent {
        return when (method) {
            AppLockMethod.FINGERPRINT -> FingerprintLockActivity.createIntent(ctx)
            AppLockMethod.PIN -> PinLockActivity.createIntent(ctx)
            AppLockMethod.FACE -> FaceLockActivity.createIntent(ctx, isVerification)
        }
    }

    companion object {
        /**
         * Wall clock minus time since boot; for example, now 1,700,000 with 200,000 ms since boot
         * gives 1,500,000. A wall-clock change shifts it, just as a reboot does.
         */
        private fun computeBootTime(): Long = wallClockMillis() - elapsedRealtimeMillis()

        private fun wallClockMillis(): Long = System.currentTimeMillis()
        private fun elapsedRealtimeMillis(): Long = SystemClock.elapsedRealtime()

        /**
         * Lower numbers sort first: FACE, then PIN, then any other method.
         */
        private fun methodPriority(methodId: AppLockMethod) = when (methodId) {
            AppLockMethod.FACE -> 1
            AppLockMethod.PIN -> 2
            else -> 3
        }

        private fun compareMethods(method1: AppLockMethod, method2: AppLockMethod): Int {
            val aPriority = methodPriority(method1)
            val bPriority = methodPriority(method2)

            return if (aPriority < bPriority) -1 else if (aPriority == bPriority) 0 else 1
        }

        /**
         * Returns a new list and leaves the input untouched; the sort is stable, so equal
         * priorities keep their input order.
         */
        @JvmStatic
        fun sortLockMethods(methods: Collection<AppLockMethod>): MutableList<AppLockMethod> {
            val comparator =
                    Comparator<AppLockMethod> { method1, method2 -> compareMethods(method1, method2) }

            val sortedMethods: MutableList<AppLockMethod> = ArrayList(methods)
            sortedMethods.sortWith(comparator)

            return sortedMethods
        }

        /**
         * 0 gives an empty string, up to 1,000 ms gives the immediate label, under an hour gives
         * whole minutes rounded down (90,000 ms gives 1, 30,000 ms gives 0), and otherwise whole
         * hours rounded down (5,400,000 ms gives 1).
         */
        @JvmStatic
        fun formatAutoLockTime(milliseconds: Long): String {
            val resources = YourIdApplication.instance().resources
            val hourInMillis = TimeUnit.HOURS.toMillis(1)
            val result: String

            result = if (milliseconds == 0L) {
                ""
            } else if (milliseconds <= TimeUnit.SECONDS.toMillis(1)) {
                resources.getString(R.string.settings_auto_lock_immediately)
            } else if (milliseconds < hourInMillis) {
                val minute =
                        TimeUnit.MILLISECONDS.toMinutes(milliseconds).toInt()

                resources.getQuantityString(R.plurals.plural_minutes, minute, minute)
            } else {
                val hour = TimeUnit.MILLISECONDS.toHours(milliseconds).toInt()

                resources.getQuantityString(R.plurals.plural_hours, hour, hour)
            }

            return result
        }
    }
}
