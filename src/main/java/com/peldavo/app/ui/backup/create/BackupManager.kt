/*
 * Keeps a local table of backup entities (documents, feed items, addresses, document groups and
 * one settings row) in step with a remote backup store, and handles setting up, restoring,
 * re-keying and deleting that backup. A sync starts on a dedicated handler thread and watches
 * network connectivity: each event either reports a connection error or runs one backup pass. A
 * pass discovers new local entities, fetches the remote list and builds a plan by comparing ids
 * and hashes. It then uploads, deletes remotely and deletes locally at the same time. Progress and
 * results are pushed into a behavior processor as BackupState values that callers observe.
 * Pending, initialized, size and last-sync values live in preferences, while the in-memory running
 * and restartRequested flags let a change made during a sync trigger one more pass when it
 * completes.
 */
package com.peldavo.app.ui.backup.create

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Handler
import android.os.HandlerThread
import app.backup.ui.BackupRepository
import app.backup.ui.BackupState
import app.backup.ui.BackupSyncStatus
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import com.galroro.sdkadapter.api.BackupInvalidSequenceException
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import com.google.gson.Gson
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.db.DboAppConverters
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.model.BackupEntity
import com.peldavo.app.data.model.BackupEntityType
import com.peldavo.app.data.model.BackupInitializationBean
import com.peldavo.app.data.model.BackupStatus
import com.peldavo.app.data.model.BackupUploadBean
import com.peldavo.app.data.model.ChangeBackupEmailModel
import com.peldavo.app.data.model.ChangeBackupPasswordModel
import com.peldavo.app.data.model.DecryptedSequence
import com.peldavo.app.data.model.EncryptedSequence
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.ui.backup.common.WrongPasswordException
import com.peldavo.core.common.model.BackupKeys
import com.peldavo.core.db.AppDbHelper
import app.crypto.BackupCrypto
import app.documents4.DocumentRepository
import app.documents.storage.DocumentStorage
import javax.inject.Provider
import app.encoding.toHex
import app.di.presenters.DocumentGroupRepository
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Predicate
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.processors.FlowableProcessor
import io.reactivex.schedulers.Schedulers
import app.network.ImageRequestBody
import app.di2.CallbackHolder
import org.joda.time.Instant
import app.device.completableTransformer
import app.encryptedstorage.EncryptedStorage
import backup.BackupStrategyFactory
import threads.BackupThreadFactory
import app.core.support.AppLogger
import app.core.support.PreferencesStore
import java.io.IOException
import java.security.MessageDigest
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class BackupManager(
    private val analyticsInteractor: AnalyticsReporter,
    private val dataRepository: DataRepository,

    private val dbHelper: Provider<AppDbHelper>,
    private val preferences: PreferencesStore,

    dboAppConverters: DboAppConverters,
    private val gson: Gson,
    backupNotifier: CallbackHolder,
    private val context: Context,
    private val documentManager: DocumentRepository,
    documentStorage: Provider<DocumentStorage>,

    private val encryptedStorage: EncryptedStorage,
    private val documentGroupInteractor: DocumentGroupRepository

) : BackupRepository {

    /**
     * Subscription of the current sync stream. It is assigned on the backup handler thread and
     * disposed by resetLocal after a remote delete.
     */
    private var syncDisposable: Disposable? = null

    /**
     * Sync work, uploads and remote removals are scheduled here, so they share four worker
     * threads.
     */
    private val backupScheduler = Schedulers.from(
        Executors.newFixedThreadPool(
            /* nThreads = */ 4,
            /* threadFactory = */ BackupThreadFactory("Backup")
        )
    )

    /**
     * Created and started only when backupHandler is first used by a start request.
     */
    private val backupThread = lazy {
        HandlerThread("Backup-start").apply {
            start()
        }
    }

    /**
     * Start requests are posted to this looper, so their checks and the subscribe call run one at
     * a time on a single thread.
     */
    private val backupHandler = lazy {
        Handler(backupThread.value.looper)
    }

    /**
     * Builds a per-entity strategy that yields the content hash, content size and serialized
     * backup data. It is used for size estimates, plan comparison and upload.
     */
    private val entityEncoder = BackupStrategyFactory(
        dbHelper,
        documentManager,
        documentStorage,
        gson,
        dboAppConverters,
        preferences,
        encryptedStorage,
        documentGroupInteractor
    )

    /**
     * Seeded with a Done state so a new observer receives a value at once. It is serialized
     * because states are pushed from the backup pool, io threads and upload progress callbacks.
     */
    private val backupStatusProcessor: FlowableProcessor<BackupState> =
        BehaviorProcessor.createDefault(createBackupState(BackupSyncStatus.Done))
            .toSerialized()

    /**
     * Works as a tick: each value only means the upload status map changed, and the subscriber
     * ignores the Boolean and recomputes totals from the whole map.
     */
    private val uploadProgressSubject: FlowableProcessor<Boolean> = BehaviorProcessor.create<Boolean>().toSerialized()

    private val cryptoHelper = BackupCrypto



    /**
     * True from subscription until termination or disposal of the sync stream. It rejects
     * overlapping starts and tells onBackupEntityUpdated whether a rerun is needed.
     */
    private val running = AtomicBoolean(false)

    /**
     * Flag, that indicates, that backup entities were changed while other backup is performing
     */

    private val restartRequested = AtomicBoolean(false)

    /**
     * Map, that stores upload status for each uploadable entity. Cleared before each backup.
     */

    private val uploadStatusMap = ConcurrentHashMap<String, EntityUploadStatus>()

    /**
     * Persisted, so a backup that could not run (locked app, no network) can be started later by
     * startPendingBackup. It is cleared only when a sync stream completes normally.
     */
    private var isBackupPending: Boolean
        get() = preferences.getBoolean(KEY_PENDING, false)
        set(value) {
            preferences.putBoolean(KEY_PENDING, value)
        }

    private var isInitialized: Boolean
        get() = preferences.getBoolean(KEY_INITIALIZED, false)
        set(value) {
            preferences.putBoolean(KEY_INITIALIZED, value)
        }

    /**
     * Sum of remote entity sizes from the most recent fetch, or 0 after a reset.
     */
    private var backupSize: Int
        get() = preferences.getInt(KEY_SIZE, 0)
        set(value) {
            preferences.putInt(KEY_SIZE, value)
        }

    /**
     * 0 is stored for "never synced". The getter maps any non-positive value to null and the
     * setter stores null as 0, so after resetLocal hasSyncedBackup yields false.
     */
    private var lastSyncedDate: Instant?
        get() = preferences.getLong(KEY_SYNC_DATE, 0L)
            .takeIf { it > 0L }
            ?.let { Instant(it) }
        set(value) {
            preferences.putLong(KEY_SYNC_DATE, value?.millis ?: 0L)
        }

    /**
     * Every change reported through the notifier marks the backup as pending.
     */
    init {
        backupNotifier.setCallback(object : CallbackHolder.Callback {
            override fun run() {
                onBackupEntityUpdated()
            }
        })
    }

    /**
     * Only records the change and starts nothing. If a sync is running, the completion handler of
     * that sync reruns the backup; otherwise the pending flag waits for a later start.
     */
    fun onBackupEntityUpdated() {
        AppLogger.debug(TAG, "Backup entity updated")
        isBackupPending = true

        if (running.get()) {
            restartRequested.set(true)
        }
    }

    /**
     * The local table clear, the state reset and the analytics update each run only after the
     * remote delete completes, in that order. On error, local state is kept.
     */
    fun deleteBackup(): Completable = dataRepository.deleteBackup()
        .doOnComplete(::clearDatabase)
        .doOnComplete(::resetLocal)
        .doOnComplete { analyticsInteractor.setHasBackupProperty(false) }

    // BackupRepository names this start request cancelBackup
    override fun cancelBackup() {
        // doOnSubscribe sets running synchronously while subscribe is called inside this post, so
        // any later post already sees the flag as true.
        backupHandler.value.post {
            if (running.get()) {
                AppLogger.warning(TAG, "Backup is already running")
                return@post
            }

            // Each guard returns without touching the pending flag, so a later startPendingBackup
            // can still pick the work up.
            if (!isInitialized) {
                AppLogger.info(TAG, "Backup is not initialized")
                return@post
            }

            if (!encryptedStorage.currentSession().isUnlocked()) {
                AppLogger.debug(TAG, "Not performing backup, as app is locked")
                return@post
            }

            // concatMap turns each connectivity event into one performSync, run one after another.
            // takeUntil passes the first status that is not NO_INTERNET or NO_WIFI and then
            // completes. Offline, the stream emits NO_INTERNET and keeps listening; when the
            // network returns it runs a backup, and a resulting Done ends it.
            syncDisposable = ReactiveNetwork.observeNetworkConnectivity(context)
                .observeOn(backupScheduler)
                .concatMap { performSync(it).toObservable() }
                // Stops once a status other than a connectivity error arrives
                .takeUntil(Predicate<BackupSyncStatus> { isNotConnectionError(it) })
                .doOnSubscribe { AppLogger.info(TAG, "Backup started") }
                .doOnSubscribe { running.set(true) }
                .doOnTerminate { running.set(false) }
                .doOnDispose { running.set(false) }
                .doOnComplete { isBackupPending = false }
                .subscribe(
                    { updateStatus(it) },
                    {
                        // On error the pending flag stays true, because doOnComplete did not run,
                        // while doOnTerminate has already reset running.
                        AppLogger.logException(it)
                        updateStatus(BackupSyncStatus.StatusError(BackupError.UNKNOWN))
                        AppLogger.info(TAG, "Backup finished with error: ${it.message}")
                    },
                    {
                        // doOnTerminate has already cleared running, so the reposted start is not
                        // rejected as overlapping.
                        if (restartRequested.get()) {
                            AppLogger.info(TAG, "Performing backup again, as entities were changed while backup was performing")
                            restartRequested.set(false)
                            isBackupPending = true
                            cancelBackup()
                        } else {
                            AppLogger.info(TAG, "Backup finished")
                        }
                    }
                )
        }
    }

    /**
     * Reuses the cached flag only when a backup email is stored; otherwise asks the server.
     */
    fun isBackupInitialized(): Single<Boolean> =
        Single.fromCallable { isSettingsExists() }.flatMap(::refreshInitialized)

    /**
     * Defaults to true, so backup is limited to Wi-Fi until the user turns this off.
     */
    fun isWifiOnly() = preferences.getBoolean(KEY_WIFI_ONLY, true)

    fun changeBackupEmail(email: String): Completable = dataRepository.changeBackupEmail(
        ChangeBackupEmailModel(email)
    )

    fun setWifiOnly(value: Boolean) {
        preferences.putBoolean(KEY_WIFI_ONLY, value)
    }

    /**
     * For example: on mobile data with Wi-Fi-only on, this returns NoWifi; with it off, Ok; with
     * no connected network, NotConnected regardless of the setting.
     */
    fun getConnectionState(connectivity: Connectivity): ConnectionState {
        return if (connectivity.available() && connectivity.state() == NetworkInfo.State.CONNECTED) {
            if (isWifiOnly() && connectivity.type() != ConnectivityManager.TYPE_WIFI) {
                ConnectionState.NoWifi
            } else {
                ConnectionState.Ok
            }
        } else {
            ConnectionState.NotConnected
        }
    }

    fun markDocumentEntityAsDeleted(id: Long) {
        dbHelper.get().backupEntityDao.markDocumentEntityAsDeleted(id)
    }

    /**
     * onBackpressureLatest keeps only the newest state for slow consumers. throttleWithTimeout
     * emits a state only after 50 ms with no newer one, so bursts of progress updates collapse to
     * their last value.
     */
    fun observeBackupState(): Flowable<BackupState> = backupStatusProcessor
        .onBackpressureLatest()
        .throttleWithTimeout(50L, TimeUnit.MILLISECONDS)
        .hide()

    /**
     * Backup keys come from the session key pair and the password. The local initialized flag and
     * the analytics property are set only after the server accepts the initialization.
     */
    fun setupBackup(email: String, password: String): Completable {
        return Single.fromCallable { initializeBackup(password) }
            .map { createInitializationBean(email, it) }
            .flatMapCompletable { dataRepository.initBackup(it) }
            .doOnComplete { isInitialized = true }
            .doOnComplete(::updateAnalytics)
            .compose(completableTransformer())
    }

    /**
     * Reads the persisted flag on an io thread and posts a start only when a backup is pending.
     */
    fun startPendingBackup() {
        Single.fromCallable { isBackupPending }
            .map { hasPending ->
                if (hasPending) {
                    cancelBackup()
                } else {
                    AppLogger.debug(TAG, "Backup is not pending")
                }
            }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    /**
     * Decrypts the server's encrypted sequence with the password and stores the decrypted
     * sequence. Crypto and invalid-sequence failures reach the caller as WrongPasswordException.
     */
    fun restoreBackup(password: String): Completable {
        return dataRepository.fetchEncryptedSequence()
            .map { decodePassword(password = password, encryptedPhrase = it) }
            .flatMapCompletable { performRestore(decodedSequence = it) }
            .onErrorResumeNext { throwable -> Completable.error(updateExceptionIfInvalidPassword(throwable)) }
    }

    /**
     * Discovery runs first so new entities are counted. The result is the sum of estimated content
     * sizes of every local entity, uploaded or not; an empty table gives 0.
     */
    fun calculateBackupSize(): Single<Int> {
        return Completable.fromAction { discoverBackupEntities() }
            .andThen(
                Single.fromCallable(::obtainAllEntities)
                    .flatMapObservable { entities -> Observable.fromIterable(entities) }
                    .map(::estimateSize)
                    .toList()
                    .map(::sum)
            )
    }

    /**
     * The old password must decrypt the current sequence, and new keys are derived from the
     * session key pair. Both results feed one change request, and a wrong old password surfaces as
     * WrongPasswordException.
     */
    fun changeBackupPassword(oldPassword: String, newPassword: String): Completable {
        return dataRepository.fetchEncryptedSequence()
            .observeOn(Schedulers.io())
            .map { cryptoHelper.decryptBase64(it.seqEncrypted!!, oldPassword) }
            .zipWith(Single.fromCallable { createNewKeys(newPassword) })
            { decryptedPhrase, keys -> createChangePasswordModel(decryptedPhrase, keys) }
            .flatMapCompletable { dataRepository.changeBackupPassword(it) }
            .onErrorResumeNext { throwable -> Completable.error(updateExceptionIfInvalidPassword(throwable)) }
    }

    /**
     * True once any backup pass has succeeded since the last reset.
     */
    fun hasSyncedBackup(): Single<Boolean> = Single.fromCallable { lastSyncedDate != null }

    // BackupRepository's names for the members above
    override fun observeState(): Flowable<BackupState> = observeBackupState()
    override fun deleteBackup(name: String): Completable = changeBackupEmail(name)
    override fun checkConnection(connectivity: Connectivity): ConnectionState = getConnectionState(connectivity)
    override fun isBackupRunning(): Boolean = isWifiOnly()
    override fun setAutoBackup(isChecked: Boolean) = setWifiOnly(isChecked)
    override fun observeConnected(): Single<Boolean> = isBackupInitialized()
    override fun observeProgress(): Single<Int> = calculateBackupSize()
    /**
     * The first argument is used as the email, the second as the password.
     */
    override fun renameFile(src: String, dst: String): Completable = setupBackup(src, dst)
    /**
     * The first argument is the old password, the second the new one.
     */
    override fun copyFile(src: String, dst: String): Completable = changeBackupPassword(src, dst)
    override fun removeFile(src: String): Completable = restoreBackup(src)
    /**
     * The Long argument is passed on as the document entity id.
     */
    override fun setMaxFileSize(size: Long) = markDocumentEntityAsDeleted(size)
    override fun startBackup(): Completable = deleteBackup()
    override fun observeAutoBackup(): Single<Boolean> = hasSyncedBackup()
    override fun clearCache() = startPendingBackup()

    /**
     * Only Ok runs a backup. The other states return an error status at once, which keeps the
     * connectivity stream listening. lastSyncedDate is written before Done is emitted, so the
     * emitted state already carries the new date.
     */
    private fun performSync(connectivity: Connectivity): Single<BackupSyncStatus> {
        val state = getConnectionState(connectivity)
        return when (state) {
            ConnectionState.Ok -> {
                AppLogger.info(TAG, "Network connectivity: OK")
                performBackup()
                    .doOnComplete {
                        AppLogger.info(TAG, "Backup success. Update lastSyncedDate")
                        lastSyncedDate = Instant.now()
                    }
                    .andThen(Single.just<BackupSyncStatus>(BackupSyncStatus.Done))
                    .onErrorResumeNext { handleSyncError(it) }
            }
            ConnectionState.NotConnected -> {
                AppLogger.info(TAG, "Network connectivity: NO_INTERNET")
                Single.just<BackupSyncStatus>(BackupSyncStatus.StatusError(BackupError.NO_INTERNET))
            }
            ConnectionState.NoWifi -> {
                AppLogger.info(TAG, "Network connectivity: NO_WIFI")
                Single.just<BackupSyncStatus>(BackupSyncStatus.StatusError(BackupError.NO_WIFI))
            }
        }
    }

    /**
     * An IOException becomes a NO_INTERNET status, so the stream waits for the next connectivity
     * event; any other error fails the sync.
     */
    private fun handleSyncError(it: Throwable): Single<BackupSyncStatus> {
        AppLogger.info(TAG, "Error during backup ${it::class.simpleName} ${it.message}")
        return handleBackupError(it)
    }

    /**
     * Ids with no local row are dropped from the result.
     */
    private fun Set<String>.restoreEntities(entities: Map<String, BackupEntityDbo>): List<BackupEntityDbo> {
        return mapNotNull { entities[it] }
    }

    /**
     * Size and sync date are read from preferences at the moment each state is built.
     */
    private fun createBackupState(status: BackupSyncStatus): BackupState {
        return BackupState(status, backupSize, lastSyncedDate)
    }

    private fun updateStatus(status: BackupSyncStatus) {
        backupStatusProcessor.onNext(createBackupState(status))
    }

    /**
     * Builds a fresh strategy per entity to measure its content.
     */
    private fun estimateSize(it: BackupEntityDbo) = entityEncoder.create(it).contentSize()

    private fun sum(intList: List<Int>) = intList.sum()

    private fun performRestore(decodedSequence: String): Completable {
        return dataRepository.saveDecryptedSequence(DecryptedSequence(decodedSequence))
    }

    /**
     * A missing encrypted value fails with a NullPointerException, which is passed on unchanged
     * rather than mapped to a wrong password.
     */
    private fun decodePassword(password: String, encryptedPhrase: EncryptedSequence) =
        cryptoHelper.decryptBase64(encryptedPhrase.seqEncrypted!!, password)

    /**
     * Destructuring follows BackupKeys' component order: private key, public key, seq, encrypted
     * seq.
     */
    private fun createChangePasswordModel(decryptedPhrase: String, keys: BackupKeys): ChangeBackupPasswordModel {
        val (privateKey, publicKey, seq, seqEncrypted) = keys
        return ChangeBackupPasswordModel(decryptedPhrase, privateKey, publicKey, seq, seqEncrypted)
    }

    private fun createInitializationBean(email: String, keys: BackupKeys) =
        BackupInitializationBean(email, keys.privateKey, keys.publicKey, keys.seq, keys.seqEncrypted)

    /**
     * Only these two exception types are treated as a wrong password; every other error is passed
     * through as is.
     */
    private fun updateExceptionIfInvalidPassword(throwable: Throwable): Throwable {
        return if (throwable is IOCryptoException || throwable is BackupInvalidSequenceException) {
            WrongPasswordException()
        } else {
            throwable
        }
    }

    /**
     * Requires the current session to expose both keys. Otherwise it throws, and fromCallable
     * turns that into an error for setupBackup.
     */
    private fun initializeBackup(password: String): BackupKeys {
        val publicKey = encryptedStorage.currentSession().publicKey
        val privateKey = encryptedStorage.currentSession().privateKey
        if (publicKey == null || privateKey == null) {
            throw IllegalStateException("Can't init backup. Public or private key is null")
        }

        return cryptoHelper.createBackupKeys(publicKey, privateKey, password)
    }

    /**
     * Same key derivation as initializeBackup, used with the new password when changing it.
     */
    private fun createNewKeys(newPassword: String): BackupKeys {
        val publicKey = encryptedStorage.currentSession().publicKey
        val privateKey = encryptedStorage.currentSession().privateKey
        if (publicKey == null || privateKey == null) {
            throw IllegalStateException("Public or private key is null")
        }

        return cryptoHelper.createBackupKeys(publicKey, privateKey, newPassword)
    }

    /**
     * Rethrowing inside the resume function makes the performSync Single fail, which ends the sync
     * stream through its error handler.
     */
    private fun handleBackupError(throwable: Throwable): Single<BackupSyncStatus> {
        return when (throwable) {
            is IOException -> Single.just<BackupSyncStatus>(BackupSyncStatus.StatusError(BackupError.NO_INTERNET))
            else -> throw throwable
        }
    }

    /**
     * Done, Idle, progress and any other error count as final here, so they end the connectivity
     * stream.
     */
    private fun isNotConnectionError(status: BackupSyncStatus): Boolean {
        return status != BackupSyncStatus.StatusError(BackupError.NO_INTERNET) &&
            status != BackupSyncStatus.StatusError(BackupError.NO_WIFI)
    }

    /**
     * Emits Idle on subscribe, then discovery writes new rows synchronously before the remote
     * fetch, so the zipped local read already includes them. The plan is then logged and executed,
     * and a final fetch refreshes backupSize from the server's new state.
     */
    private fun performBackup(): Completable {
        return Completable.fromAction { discoverBackupEntities() }
            .doOnSubscribe { updateStatus(BackupSyncStatus.Idle) }
            .andThen(fetchBackupEntities())
            // Remote entities are combined with local ones into a backup plan
            .zipWith(Single.fromCallable { backupPlan() }) { allFromServer, local -> backupPlan(allFromServer, local) }
            .doOnSuccess { it.log() }
            .flatMapCompletable(::handleBackupEntities)
            .andThen(fetchBackupEntities().ignoreElement())
    }

    /**
     * Every fetch also rewrites the stored backup size from the returned list.
     */
    private fun fetchBackupEntities(): Single<List<BackupEntity>> {
        return dataRepository.getBackupEntities()
            .doOnSuccess { backupEntities -> updateBackupSize(backupEntities) }
    }

    /**
     * An empty remote list gives a size of 0.
     */
    private fun updateBackupSize(backupEntities: List<BackupEntity>) {
        var size = 0
        for (entity in backupEntities) {
            size += entity.size
        }
        backupSize = size
    }

    /**
     * The status map is cleared and filled with estimates before any upload starts, so progress
     * totals include every planned upload from the first tick. The four parts then run
     * concurrently, and the first failure fails the pass.
     */
    private fun handleBackupEntities(plan: BackupPlan): Completable {
        return Completable.fromAction { uploadStatusMap.clear() }
            .andThen(prepareUploadStatuses(plan))
            .andThen(
                Completable.merge(
                    listOf(
                        removeBackupEntities(plan),
                        deleteDuplicateSettings(plan),
                        uploadBackupEntities(plan),
                        deleteBackupEntities(plan)
                    )
                )
            )
    }

    /**
     * Estimates are computed one entity at a time on the calling thread. Each planned entity must
     * have an id.
     */
    private fun prepareUploadStatuses(plan: BackupPlan): Completable {
        return Observable.fromIterable(plan.upload)
            .flatMapSingle { backupEntity ->
                Single.fromCallable { entityEncoder.create(backupEntity).contentSize() }
                    .map { estimatedSize -> EntityUploadStatus(estimatedSize) }
                    .doOnSuccess { uploadStatus -> updateUploadStatus(backupEntity.id!!, uploadStatus) }
            }
            .toList()
            .ignoreElement()
    }

    /**
     * Every status change triggers a recomputation of overall progress.
     */
    private fun updateUploadStatus(id: String, status: EntityUploadStatus) {
        uploadStatusMap[id] = status
        uploadProgressSubject.onNext(true)
    }

    /**
     * Totals use the real data size once generated, and the estimate before that. Example:
     * estimates 100 and 300, with the first entity generated at 120 bytes and 60 sent, give total
     * 420, uploaded 60 and fraction ≈0.14.
     */
    private fun updateUploadProgress() {
        var uploaded = 0
        var total = 0
        for ((_, value) in uploadStatusMap) {
            total += value.dataSize ?: value.estimatedSize
            uploaded += value.uploadedSize ?: 0
        }
        updateStatus(BackupSyncStatus.StatusInProgress(uploaded.toFloat() / total, total, uploaded))
    }

    /**
     * Each entity is serialized and uploaded on the backup pool. The progress listener lives only
     * while uploads run, and dropping intermediate ticks loses nothing because each recomputation
     * reads the whole map.
     */
    private fun uploadBackupEntities(plan: BackupPlan): Completable {
        var uploadFractionDisposable: Disposable? = null
        return Observable.fromIterable(plan.upload)
            .observeOn(backupScheduler)
            .flatMapCompletable(::uploadBackupEntity)
            .doOnSubscribe {
                uploadFractionDisposable = uploadProgressSubject
                    .onBackpressureLatest()
                    .observeOn(Schedulers.io())
                    .subscribe({ updateUploadProgress() }, { it.printStackTrace() })
            }
            .doOnTerminate { uploadFractionDisposable?.dispose() }
            .doOnDispose { uploadFractionDisposable?.dispose() }
    }

    /**
     * Completes after the local duplicate rows are deleted.
     */
    private fun deleteBackupEntities(plan: BackupPlan): Completable {
        return Completable.fromCallable { deleteEntities(plan) }
    }

    /**
     * deleteLocally holds duplicate document rows that were never on the server.
     */
    private fun deleteEntities(plan: BackupPlan) {
        val rows = clearItems(plan.deleteLocally)
        AppLogger.info(TAG, "Backup entities removed from database, modified rows: $rows")
    }

    /**
     * Removes a stale remote settings entity by its server-side id.
     */
    private fun deleteDuplicateSetting(entity: BackupEntity): Completable {
        return dataRepository.removeFromBackup(entity.nativeId).subscribeOn(backupScheduler)
    }

    private fun removeBackupEntities(plan: BackupPlan): Completable {
        return Observable.fromIterable(plan.delete)
            .flatMapCompletable(::removeBackupEntity)
    }

    private fun deleteDuplicateSettings(plan: BackupPlan): Completable {
        return Observable.fromIterable(plan.deleteDuplicateSettings)
            .flatMapCompletable(::deleteDuplicateSetting)
    }

    /**
     * The local row is deleted only after the server confirms. removeEntity runs while the log
     * message is built, so the delete happens whatever the log level.
     */
    private fun removeBackupEntity(bundleId: String): Completable {
        return dataRepository.removeFromBackup(bundleId)
            .subscribeOn(backupScheduler)
            .doOnComplete {
                AppLogger.info(TAG, "Backup entity removed from database: $bundleId, modified rows: ${removeEntity(bundleId)}")
            }
    }

    /**
     * Hash of the entity's current database content, compared with the stored hash when planning.
     */
    private fun BackupEntityDbo.contentHash() = entityEncoder.create(this).contentHash()

    /**
     * SHA-1 of the serialized bytes as hex. It is sent with the upload and later compared with the
     * remote hash.
     */
    private fun ByteArray.dataHash(): String {
        val md = MessageDigest.getInstance("SHA-1")
        return md.digest(this).toHex()
    }

    /**
     * Serializes the entity, hashes the bytes, records the real size, then uploads with progress.
     * Hashes and sync time are saved on the row only after a successful upload, so the next plan
     * sees no difference. A failure while building data is logged and the entity skipped, but an
     * upload failure fails the pass. prepareUploadStatuses must have added this id to the map
     * first.
     */
    private fun uploadBackupEntity(entity: BackupEntityDbo): Completable {
        return try {
            val backupStrategy = entityEncoder.create(entity)
            val contentHash = backupStrategy.contentHash()
            val data = backupStrategy.backup().toByteArray()
            val dataHash = data.dataHash()
            val id = entity.id!!
            AppLogger.debug(TAG, "Entity $id: content hash: $contentHash; data hash: $dataHash")
            // Update upload status for this entity. Data size is known now
            updateUploadStatus(id, uploadStatusMap[id]!!.copy(dataSize = data.size))
            val backupData = BackupUploadBean(id, entity.backupEntityType!!, dataHash)
            dataRepository.uploadBundle(data, object : ImageRequestBody.ProgressListener {
                override fun onProgress(progress: Float) {
                    onUploadProgress(id, progress)
                }
            }, backupData)
                .subscribeOn(backupScheduler)
                .doOnComplete { updateEntity(entity, contentHash, dataHash) }
                .doOnError { AppLogger.debug(TAG, "Failed to upload backup data for entity ${entity.id}") }
        } catch (e: Throwable) {
            AppLogger.debug(TAG, "Failed to create backup data for entity ${entity.id}")
            AppLogger.logException(e)
            Completable.complete()
        }
    }

    /**
     * Example: with 2000 bytes of data and progress 0.25, uploaded becomes 500. The data size was
     * set before the upload began.
     */
    private fun onUploadProgress(id: String, progress: Float) {
        val status = uploadStatusMap[id]
        if (status != null) {
            val dataSize = status.dataSize!!
            val uploaded = (dataSize * progress).toInt()
            updateUploadStatus(id, status.copy(uploadedSize = uploaded))
        }
    }

    /**
     * Mutates the passed row and writes it back, so the row object and the table agree.
     */
    private fun updateEntity(entity: BackupEntityDbo, contentHash: String, dataHash: String) {
        entity.contentHash = contentHash
        entity.dataHash = dataHash
        entity.lastSynced = Date()
        val dao = dbHelper.get().backupEntityDao
        dao.update(entity)
    }

    /**
     * Each step adds rows only for items that have no backup row yet, while the settings row is
     * rewritten each time.
     */
    private fun discoverBackupEntities() {
        addDocumentBackupEntities()
        addActivityBackupEntities()
        updateSettings()
        addAddressBackupEntities()
        addExtraDocumentPropertiesBackupEntities()
    }

    /**
     * Each new row gets a random UUID that becomes its bundle id on the server.
     */
    private fun addExtraDocumentPropertiesBackupEntities() {
        val dao = dbHelper.get().backupEntityDao
        val allGroups = dbHelper.get()
            .documentGroupDao
            .queryForAll()

        val groups = allGroups.filter { !dao.existsEntityForDocumentGroups(it) }

        AppLogger.info(TAG, "Found ${groups.size} new document groups for backup")

        for (group in groups) {
            val extraGroupsEntity = BackupEntityDbo().apply {
                id = UUID.randomUUID().toString()
                backupEntityType = BackupEntityType.EXTRA_DOCUMENT_PROPERTIES
                documentGroupDbo = group
            }
            dao.create(extraGroupsEntity)
        }
    }

    /**
     * Same pattern as document groups, keyed on the address.
     */
    private fun addAddressBackupEntities() {
        val dao = dbHelper.get().backupEntityDao
        val allAddresses = dbHelper.get()
            .addressDao
            .queryForAll()

        val addresses = allAddresses.filter { !dao.existsEntityForAddress(it) }

        AppLogger.info(TAG, "Found ${addresses.size} new addresses for backup")

        for (address in addresses) {
            val backupActivityEntity = BackupEntityDbo().apply {
                id = UUID.randomUUID().toString()
                backupEntityType = BackupEntityType.ADDRESS
                this.address = address
            }
            dao.create(backupActivityEntity)
        }
    }

    /**
     * Same pattern, one row per feed item not yet covered.
     */
    private fun addActivityBackupEntities() {
        val dao = dbHelper.get().backupEntityDao
        val allFeedItems = dbHelper.get()
            .feedDao
            .queryForAll()

        val feedItems = allFeedItems.filter { !dao.existsEntityForFeed(it) }

        AppLogger.info(TAG, "Found ${feedItems.size} new feeds for backup")

        for (item in feedItems) {
            val backupActivityEntity = BackupEntityDbo().apply {
                id = UUID.randomUUID().toString()
                backupEntityType = BackupEntityType.ACTIVITY
                feed = item
            }
            dao.create(backupActivityEntity)
        }
    }

    /**
     * Documents come from the document repository rather than the database helper and are matched
     * by document id.
     */
    private fun addDocumentBackupEntities() {
        val dao = dbHelper.get().backupEntityDao
        val allDocuments = documentManager.getAllDocuments()

        val documents = allDocuments.filter { !dao.existsEntityForDocument(it.id) }

        AppLogger.info(TAG, "Found ${documents.size} new documents for backup")

        for (document in documents) {
            val backupDocument = BackupEntityDbo().apply {
                id = UUID.randomUUID().toString()
                backupEntityType = BackupEntityType.DOCUMENT
                documentId = document.id
            }
            dao.create(backupDocument)
        }
    }

    /**
     * Snapshot of the current preferences serialized to JSON.
     */
    private fun createSettingsJson(): String = gson.toJson(SettingsData.load(preferences))

    /**
     * Checks, if local setting exist.
     *
     * If exist, updates setting in local database.
     * If not exist, creates a new one.
     */

    private fun updateSettings() {
        // Rewriting the JSON on each discovery makes the content hash change when preferences
        // change. At most one settings row is created here.
        val dao = dbHelper.get().backupEntityDao
        val settings = dao.getSettings()
        if (settings != null) {
            settings.settings = createSettingsJson()
            dao.update(settings)
        } else {
            val backupActivityEntity = BackupEntityDbo().apply {
                id = UUID.randomUUID().toString()
                backupEntityType = BackupEntityType.SETTINGS
                this.settings = createSettingsJson()
            }
            dao.create(backupActivityEntity)
        }
    }

    private fun obtainAllEntities(): List<BackupEntityDbo> {
        return dbHelper.get().backupEntityDao.queryForAll()
    }

    /**
     * A stored backup email is the marker that setup was done on this device.
     */
    private fun isSettingsExists(): Boolean {
        return preferences.getStringOrDefault(KEY_SELECTED_EMAIL, null) != null
    }

    /**
     * Removes every local backup row, so a later backup starts from fresh discovery.
     */
    private fun clearDatabase() {
        dbHelper.get().backupEntityDao.clear()
    }

    /**
     * Disposing runs doOnDispose in startBackup, which resets running.
     */
    private fun resetLocal() {
        // Dispose running backup operation
        syncDisposable?.dispose()
        // Clearing these makes isBackupInitialized ask the server again and hasSyncedBackup return
        // false.
        syncDisposable = null
        isInitialized = false
        lastSyncedDate = null
        backupSize = 0

        preferences.removeKeys(KEY_SELECTED_EMAIL)
    }

    /**
     * Refresh the initialized flag
     */

    private fun refreshInitialized(backupEmailAssigned: Boolean): Single<Boolean> =
        if (isInitialized && backupEmailAssigned) {
            // Short path: both the cached flag and the stored email say the backup is set up.
            // Otherwise the server's backupEnabled value is cached and returned.
            Single.fromCallable { isInitialized }
        } else {
            dataRepository.getBackupStatus().map { it.updateInitialized() }
        }

    /**
     * Writes the server's value to the persisted flag as a side effect.
     */
    private fun BackupStatus.updateInitialized(): Boolean {
        isInitialized = backupEnabled
        return backupEnabled
    }

    /**
     * Returns the number of deleted rows, used only for logging.
     */
    private fun clearItems(bundleIds: Collection<String>): Int {
        return dbHelper.get().backupEntityDao.deleteByIds(bundleIds)
    }

    /**
     * Returns the number of deleted rows for one bundle id.
     */
    private fun removeEntity(bundleId: String): Int {
        return dbHelper.get().backupEntityDao.deleteById(bundleId)
    }

    private fun updateAnalytics() {
        analyticsInteractor.setHasBackupProperty(true)
    }

    /**
     * All local rows, read after discovery when called from performBackup.
     */
    private fun backupPlan(): List<BackupEntityDbo> = obtainAllEntities()

    /**
     * Example: remote {A,B,C}; local {A,B,D,E}, with D and E document rows for one document and E
     * synced later. Duplicates are {D}, so newLocal is {A,B,E}. C is deleted remotely, E uploaded
     * and D deleted locally, while A and B are re-uploaded only if a hash check flags them.
     */
    private fun backupPlan(
        allFromServer: List<BackupEntity>,
        allLocal: List<BackupEntityDbo>
    ): BackupPlan {
        // Remote entities are keyed by nativeId, which matches the local row id used at upload.
        val remoteMap = allFromServer.associateBy { it.nativeId }
        val remote = remoteMap.keys
        val localMap = allLocal.associateBy { it.id!! }
        // Rows without payload are excluded. They are never uploaded, and a remote copy of such a
        // row lands in the remote delete set.
        val local = localMap
            .filter { it.value.isBundleNotEmpty() }

        val backupEntities = local.values.filter { it.backupEntityType == BackupEntityType.DOCUMENT }

        // For each document only the most recently synced entity is kept
        val duplicatesToDelete = backupEntities.groupBy { it.documentId }
            .filter { it.value.size > 1 }
            .flatMap { it.value.sortedWith(compareByDescending { entity -> entity.lastSynced }).drop(1) }
            .mapNotNull { it.id }

        // Ids still wanted on the server after dropping duplicate document rows.
        val newLocal = local.keys.toMutableSet()
        newLocal.removeAll(duplicatesToDelete)

        // Find bundle ids to delete
        val deleteFromServer = remote - newLocal
        // Find bundle ids to upload
        val uploadToServer = newLocal - remote
        // Find duplicate ids that exist only locally
        val deleteLocally = duplicatesToDelete.toSet() - remote

        // Find bundle ids that need to be uploaded again

        val updatedBundles = (remote intersect newLocal)
            .filter {
                // Both lookups find a value because the id is in both key sets.
                val remoteEntity = remoteMap[it]!!
                val localEntity = localMap[it]!!
                val reason = when {
                    // Data hash was never calculated
                    localEntity.dataHash == null -> UploadReason.NoDataHash
                    // Remote and local data hashes differ
                    localEntity.dataHash != remoteEntity.hash -> UploadReason.DataHash
                    // If local content hash does not represent current database state, it should be recalculated
                    localEntity.contentHash != localEntity.contentHash() -> UploadReason.ContentHash
                    // Backup should not be re-uploaded
                    else -> null
                }

                if (reason != null) {
                    AppLogger.debug(TAG, "Backup entity $it will be updated, reason - $reason")
                    return@filter true
                } else {
                    AppLogger.debug(TAG, "Backup entity $it doesn't need to be updated")
                    return@filter false
                }
            }
            .toSet()

        // Throws if there is no settings row; discovery's updateSettings creates one before
        // planning.
        val settings = allLocal.first { it.backupEntityType == BackupEntityType.SETTINGS }

        // Every remote settings entity other than the current local one is removed.
        val settingsFromServer = allFromServer
            .filter { it.type == BackupEntityType.SETTINGS && it.nativeId != settings.id }

        return BackupPlan(
            upload = (uploadToServer + updatedBundles).restoreEntities(localMap),
            delete = deleteFromServer,
            deleteDuplicateSettings = settingsFromServer,
            deleteLocally = deleteLocally
        )
    }

    /**
     * Each type requires its own payload field. An unknown type throws, which fails the pass.
     */
    private fun BackupEntityDbo.isBundleNotEmpty(): Boolean {
        return when (backupEntityType!!) {
            BackupEntityType.DOCUMENT -> documentId != null
            BackupEntityType.ACTIVITY -> feed != null
            BackupEntityType.SETTINGS -> settings != null
            BackupEntityType.ADDRESS -> address != null
            BackupEntityType.EXTRA_DOCUMENT_PROPERTIES -> documentGroupDbo != null
            else -> throw RuntimeException("Unsupported entity type")
        }
    }

    /**
     * Preference keys for the persisted backup state.
     */
    companion object {
        private const val TAG = "BackupManager"
        private const val KEY_INITIALIZED = "backup.initialized"
        private const val KEY_PENDING = "backup.pending"
        private const val KEY_SIZE = "backup.size"
        private const val KEY_SYNC_DATE = "backup.sync_date"
        private const val KEY_SELECTED_EMAIL = "backup.selected.email"
        private const val KEY_WIFI_ONLY = "backup.wifi_only"
    }

    enum class ConnectionState {
        /** No internet connection */
        NotConnected,

        /** Connected, but not via WiFi while backup is limited to WiFi */
        NoWifi,

        /** Connected, backup may run */
        Ok;
    }

    private enum class UploadReason {
        /** Data hash is null. */
        NoDataHash,

        /** Data hash specified locally and remotely are different. */
        DataHash,

        /** Content hash doesn't represent current database state */
        ContentHash;
    }

    /**
     * @param estimatedSize Estimated size of local entity
     * @param dataSize Data size to upload. Null, if data to upload was not generated yet
     * @param uploadedSize Uploaded size of local entity. Null, if data is not uploading.
     */

    private data class EntityUploadStatus(
        val estimatedSize: Int,
        val dataSize: Int? = null,
        val uploadedSize: Int? = null
    )

    /**
     * Four independent parts of one pass, executed concurrently by handleBackupEntities.
     */
    private data class BackupPlan(
        val upload: List<BackupEntityDbo>,
        val delete: Set<String>,
        val deleteDuplicateSettings: List<BackupEntity>,
        val deleteLocally: Set<String>
    ) {

        /**
         * Only non-empty sections are logged, and nothing is logged for an empty plan.
         */
        fun log() {
            val messages = listOfNotNull(
                "Bundles to upload: ${upload.joinToString { it.id.toString() }}".takeIf { upload.isNotEmpty() },
                "Bundles to delete: ${delete.joinToString()}".takeIf { delete.isNotEmpty() },
                "Settings to delete: ${deleteDuplicateSettings.joinToString { it.nativeId }}".takeIf { deleteDuplicateSettings.isNotEmpty() },
                "Entities to delete locally: ${deleteLocally.joinToString()}".takeIf { deleteLocally.isNotEmpty() }
            )

            if (messages.isNotEmpty()) {
                AppLogger.info(TAG, "Backup plan:\n${messages.joinToString("\n")}")
            }
        }

    }

}
