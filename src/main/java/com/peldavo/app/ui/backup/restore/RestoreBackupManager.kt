/*
 * Restores an encrypted backup onto the device in three stages. First, register downloads the
 * encrypted seed for an email and decrypts it with the password. Next, fetchToken or verifyToken
 * exchanges the decrypted value with the server for a key pair, which is stored in encrypted
 * storage. Last, reset downloads each backup entity, restores it through a strategy built per
 * entity, and initializes the backup preferences. Progress and outcome flow through one serialized
 * processor that observeState exposes, while per-entity byte counts are kept in a concurrent map
 * and summed on every update. The password, email and seed fields are set by register and
 * fetchToken, so verifyToken and cancel rely on register having run first.
 */
package com.peldavo.app.ui.backup.restore

import backup.BackupStrategyFactory
import app.capture.ui.CaptureRepository
import app.capture.ui.CaptureState
import app.capture.ui.CaptureStatus
import com.galroro.sdk.encryptedstorage.deprecated.crypto.IOCryptoException
import com.galroro.sdk.http.errors.KnownApiException
import com.galroro.sdkadapter.api.BackupInvalidSequenceException
import com.google.gson.Gson
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.AppLockStore
import com.peldavo.app.data.AuthManager
import com.peldavo.app.data.db.DboAppConverters
import com.peldavo.app.data.db.dbo.BackupEntityDbo
import com.peldavo.app.data.model.BackupActivateBean
import com.peldavo.app.data.model.BackupActivateResponseModel
import com.peldavo.app.data.model.BackupDedupActivateBean
import com.peldavo.app.data.model.BackupEntity
import com.peldavo.app.data.model.BackupEntityType
import com.peldavo.app.data.model.DecryptedSequence
import com.peldavo.app.domain.interactors.analytics.AnalyticsReporter
import com.peldavo.app.ui.backup.common.WrongPasswordException
import com.peldavo.core.db.AppDbHelper
import app.crypto.BackupCrypto
import app.di.presenters.DocumentGroupRepository
import app.documents4.DocumentRepository
import app.encryptedstorage.EncryptedStorage
import javax.inject.Provider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.processors.BehaviorProcessor
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.joda.time.Instant
import retrofit2.HttpException
import app.device.completableTransformer
import schedulers.AppSchedulers
import app.documents.storage.DocumentStorage
import app.core.support.AppLogger
import app.core.support.PreferencesStore

/**
 * Gson and the converters are not kept as fields; they are used only to build the restore strategy
 * factory.
 */
class RestoreBackupManager(
    private val analyticsCommonInteractor: AnalyticsReporter,
    private val dataRepository: DataRepository,
    private val authManager: AuthManager,
    private val appLockManager: AppLockStore,
    private val dbHelper: Provider<AppDbHelper>,
    private val preferences: PreferencesStore,
    dboAppConverters: DboAppConverters,
    private val okHttpClient: OkHttpClient,
    gson: Gson,
    private val documentManager: DocumentRepository,
    private val documentStorage: Provider<DocumentStorage>,
    private val encryptedStorage: EncryptedStorage,
    private val documentGroupInteractor: DocumentGroupRepository
) : CaptureRepository {

    /**
     * create(dbo) yields a strategy whose restore(stream) reports success and whose contentHash()
     * is stored on the row afterwards.
     */
    private val backupDecryptor = BackupStrategyFactory(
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
     * Set when register's download succeeds and read with !! by verifyToken, which therefore fails
     * inside its Single if register has not fetched a seed.
     */
    private var encryptedSeed: String? = null
    private var password: String? = null
    private var email: String? = null
    /**
     * A plain flag set when the reset chain is subscribed and cleared in doFinally; reset returns
     * early while it is true.
     */
    private var restoreRunning = false
    /**
     * Starting with Stopped gives each new observer a state at once. Serialization orders onNext
     * calls coming from the download thread and from subscribers on other threads.
     */
    private val backupStatusProcessor = BehaviorProcessor.createDefault(newStatus(CaptureStatus.Stopped)).toSerialized()
    /**
     * Keyed by entity nativeId; values hold the entity's declared size and the bytes counted so
     * far.
     */
    private val syncStatusMap = ConcurrentHashMap<String, EntitySyncStatus>()

    private fun newStatus(status: CaptureStatus) = CaptureState(status = status)

    /**
     * Copies the shared client's configuration and adds a progress interceptor, so each download
     * reports to its own listener.
     */
    private fun buildDownloadClient(listener: ProgressListener): OkHttpClient {
        return okHttpClient.newBuilder()
            .addInterceptor(ProgressInterceptor(listener))
            .build()
    }

    /**
     * The restored flag is set only when reset's whole chain completes. The restoring flag is set
     * after a successful activation, cleared on that same completion, and reported by isActive.
     */
    private fun isRestored(): Boolean {
        return preferences.getBoolean("backup.restored", false)
    }

    private fun isRestoringFlag(): Boolean {
        return preferences.getBoolean("backup.restoring", false)
    }

    private fun setRestoredFlag(value: Boolean) {
        preferences.putBoolean("backup.restored", value)
    }

    private fun setRestoringFlag(value: Boolean) {
        preferences.putBoolean("backup.restoring", value)
    }

    private fun backupEntityExists(entity: BackupEntity): Boolean {
        return dbHelper.get().backupEntityDao.entityExists(entity.nativeId)
    }

    /**
     * Sums the declared sizes as Int; for example, entities of 100 and 250 store 350 under
     * backup.size.
     */
    private fun computeAndStoreSize(entities: List<BackupEntity>) {
        val totalSize = entities.sumBy(BackupEntity::size)
        storeBackupSize(totalSize)
    }

    private fun storeBackupSize(size: Int) {
        preferences.putInt("backup.size", size)
    }

    /**
     * A null instant is stored as 0.
     */
    private fun storeSyncDate(instant: Instant?) {
        preferences.putLong("backup.sync_date", instant?.millis ?: 0)
    }

    private fun storeSelectedEmail(email: String) {
        preferences.putString("backup.selected.email", email)
    }

    private fun postStatus(status: CaptureStatus) {
        backupStatusProcessor.onNext(newStatus(status))
    }

    /**
     * Because && binds tighter than ||, this matches an HTTP 404 from either error type. Any other
     * error passes through unchanged.
     */
    private fun Completable.mapToWrongEmail() = onErrorResumeNext {
        val exception = if (it is HttpException && it.code() == 404 || it is KnownApiException && it.httpCode == 404) {
            WrongEmailException()
        } else {
            it
        }
        Completable.error(exception)
    }

    /**
     * In register this runs after mapToWrongEmail, so a WrongEmailException already produced
     * passes through it untouched.
     */
    private fun Completable.mapToWrongPassword() = onErrorResumeNext {
        val exception = if (it is IOCryptoException || it is BackupInvalidSequenceException) {
            WrongPasswordException()
        } else {
            it
        }

        Completable.error(exception)
    }

    /**
     * Clears earlier entries so totals from a previous run are not counted, then starts every
     * entity at 0 synced bytes.
     */
    private fun resetSyncStatuses(entities: List<BackupEntity>) {
        syncStatusMap.clear()
        entities.forEach { entity ->
            syncStatusMap[entity.nativeId] = EntitySyncStatus(entity.size, 0)
        }
    }

    /**
     * Progress is the downloaded fraction; with totalSize 2000 and progress 0.25, syncedSize
     * becomes 500. The !! requires the id to have been entered by resetSyncStatuses, which the
     * restore chain does before its first download.
     */
    private fun updateEntityProgress(id: String, progress: Float) {
        val status = syncStatusMap[id]!!
        val syncedSize = (status.totalSize * progress).toInt()
        updateSyncStatus(id, status.copy(syncedSize = syncedSize))
    }

    private fun updateSyncStatus(id: String, status: EntitySyncStatus) {
        syncStatusMap[id] = status
        emitSyncProgress()
    }

    /**
     * Recomputes the overall ratio from all entries; A at 500 of 1000 plus B at 0 of 3000 gives
     * 500/4000 = 0.125.
     */
    private fun emitSyncProgress() {
        var totalSize = 0
        var syncedSize = 0
        syncStatusMap.values.forEach {
            totalSize += it.totalSize
            syncedSize += it.syncedSize
        }
        val status = CaptureStatus.StatusInProgress(syncedSize.toFloat() / totalSize, totalSize, syncedSize)
        postStatus(status)
    }

    /**
     * Both sorts place non-document entities first, since false orders before true. The second
     * sort also orders each group by revision, highest first. Downloads then run one at a time
     * inside doOnNext on the subscribing thread. An exception from a download ends the chain with
     * an error, while an unsuccessful HTTP response is skipped without one.
     */
    private fun createEntityRestoreChain(): Completable {
        return dataRepository.getBackupEntities()
            .map { entities ->
                entities.sortedWith(Comparator { a, b ->
                    compareValues(a.type == BackupEntityType.DOCUMENT, b.type == BackupEntityType.DOCUMENT)
                })
            }
            .doOnSuccess { entities ->
                computeAndStoreSize(entities)
            }
            .doOnSubscribe {
                postStatus(CaptureStatus.Stopped)
            }
            .flatMapObservable {
                // Flattening and collecting again means the second sort and resetSyncStatuses see
                // the whole list before any entity is downloaded.
                Observable.fromIterable(it)
            }
            .toList()
            .map { list -> list.sortedWith(compareBy<BackupEntity> { it.type == BackupEntityType.DOCUMENT }.thenByDescending { it.revision }) }
            .doOnSuccess { entities ->
                resetSyncStatuses(entities)
            }
            .flatMapObservable { Observable.fromIterable(it) }
            .doOnNext { entity ->
                downloadEntity(entity)
            }
            .ignoreElements()
    }

    /**
     * Runs a blocking call on the current thread; within reset the chain is subscribed on the io
     * scheduler.
     */
    private fun downloadEntity(entity: BackupEntity) {
        val request = Request.Builder()
            .get()
            .url(entity.resourceUrl.toHttpUrl())
            .build()
        // The listener converts bytes into a fraction, so 300 bytes read of a 1200-byte body
        // reports 0.25 for this entity.
        val response = buildDownloadClient { bytesRead, contentLength, _ ->
            updateEntityProgress(entity.nativeId, bytesRead.toFloat() / contentLength)
        }.newCall(request).execute()
        // use closes the response whether or not the body was consumed.
        response.use { if (response.isSuccessful) {
            // The row carries id, type and hash before restore, because the factory chooses the
            // strategy from it.
            val dbo = BackupEntityDbo().apply {
                id = entity.nativeId
                backupEntityType = entity.type
                dataHash = entity.hash
            }
            // The existence check and the insert run under one lock, so an entity already present
            // is skipped rather than restored twice. A row is written only when restore returns
            // true. No transaction of this database spans the restore: ORMLite counts nested
            // transactions per thread, not per database, so the document strategy's own
            // transactions on the documents database were left uncommitted inside it (that
            // database's connection held by this thread, later queries from others waiting).
            synchronized(this) {
                    if (!backupEntityExists(entity)) {
                        // A missing body skips the entity without writing a row.
                        response.body?.byteStream()?.let {
                            backupDecryptor.create(dbo).run {
                                if (restore(it)) {
                                    dbo.contentHash = contentHash()
                                    dbo.lastSynced = Date()
                                    dbHelper.get().backupEntityDao.create(dbo)
                                }
                            }
                        }
                    }
            }
        } }
    }

    /**
     * Runs in order: release the storage and unlock the app lock, then import the key pair, then
     * store the face secret. Each step is its own Completable, so a failure stops the later ones.
     */
    private fun activateBackupFlow(model: BackupActivateResponseModel): Completable {
        return Completable.fromAction {
            encryptedStorage.storage().release()
            appLockManager.unlock()
        }.andThen(
            Completable.fromCallable {
                // The password must already have been set by register or fetchToken. Within
                // fetchToken a crypto failure here is also turned into WrongPasswordException.
                val keyPair = BackupCrypto.importKeyPair(model.publicKey, model.privateKey, password!!)
                encryptedStorage.storage().saveKeyPair(keyPair)
            }.andThen(Completable.fromCallable {
                // The face secret is stored only after the key pair has been saved.
                appLockManager.setSecret(model.faceSecretKey)
            }))
    }

    /**
     * Clears the session before fetching the backup email, then stores the email, the current time
     * as sync date, and the initialized and conditions flags. Finished is posted on subscription,
     * which andThen delays until the entity downloads have completed.
     */
    private fun initializeBackup(): Completable {
        return dataRepository.clearSession()
            .andThen(
                dataRepository.getBackupEmail()
                    .doOnSuccess { response ->
                        storeSelectedEmail(response.email)
                    }
                    .doOnSuccess { response ->
                        storeSyncDate(Instant.now())
                        preferences.putBoolean("backup.initialized", true)
                        preferences.putBoolean("backup.conditions_accepted", true)
                    }
                    .ignoreElement()
            )
            .doOnSubscribe {
                postStatus(CaptureStatus.Finished)
            }
    }

    /**
     * Waits for observeDocumentGroups only when cached documents exist and there are fewer groups
     * than documents. For example, 5 documents with 3 groups waits, while 5 documents with 5
     * groups completes at once, as does an empty cache.
     */
    private fun loadDocumentsGate(): Completable {
        return documentManager.getCachedDocuments()
            .flatMapCompletable { documents ->
                if (documents.isNotEmpty()) {
                    documentGroupInteractor.getDocumentGroupEntities().flatMapCompletable { groups ->
                        if (groups.isNotEmpty() && groups.size >= documents.size) {
                            Completable.complete()
                        } else {
                            documentManager.observeDocumentGroups()
                        }
                    }
                } else {
                    Completable.complete()
                }
            }
    }

    private fun ensureAppUnlocked(): Completable {
        return if (appLockManager.isPinSet()) {
            Completable.complete()
        } else {
            Completable.complete()
        }
    }

    /**
     * Starts the full restore unless one is running or a restore has already finished.
     */
    override fun reset() {
        if (restoreRunning) {
            AppLogger.warning("RestoreBackupManager", "Backup restore is already running")
            return
        }
        // An already restored state is reported as Idle without running anything.
        if (isRestored()) {
            AppLogger.info("RestoreBackupManager", "Backup already restored")
            postStatus(CaptureStatus.Idle)
            return
        }
        // Declared before assignment so the doOnDispose lambda can refer to the subscription.
        var subscription: Disposable? = null
        // subscribeOn places the whole chain, including the blocking downloads, on the io
        // scheduler. The stages run strictly in sequence, each subscribed only after the previous
        // completes. The flags change only on completion; on error the restoring flag stays true,
        // so isActive keeps reporting true.
        subscription = ensureAppUnlocked()
            .subscribeOn(AppSchedulers.io())
            .andThen(createEntityRestoreChain())
            .andThen(initializeBackup())
            .andThen(loadDocumentsGate())
            .doOnComplete { setRestoringFlag(false) }
            .doOnComplete {
                setRestoredFlag(true)
            }
            .compose(completableTransformer())
            .doOnSubscribe { restoreRunning = true }
            .doFinally { restoreRunning = false }
            .doOnComplete { analyticsCommonInteractor.trackLivenessEnabled(true) }
            .doOnDispose { subscription?.dispose() }
            .subscribe({
                postStatus(CaptureStatus.Idle)
            }, {
                // Errors are logged and published as StatusError instead of being thrown to the
                // caller.
                AppLogger.logException(it)
                postStatus(CaptureStatus.StatusError(it))
            })
    }

    /**
     * Keeps the password, fetches the encrypted sequence and decrypts it, activates the dedup
     * backup with the result, then runs the activation flow. Crypto and invalid-sequence errors
     * become WrongPasswordException. The restoring flag and the active session are set only after
     * everything succeeds.
     */
    override fun fetchToken(password: String): Completable {
        this.password = password
        return dataRepository.fetchEncryptedSequence()
            .map {
                // A null seqEncrypted throws here, and that error is not mapped to a wrong
                // password.
                BackupCrypto.decryptBase64(it.seqEncrypted!!, password)
            }
            .flatMap {
                dataRepository.activateDedupBackup(BackupDedupActivateBean(it))
            }
            .flatMapCompletable { activateResponse ->
                activateBackupFlow(activateResponse)
            }
            .mapToWrongPassword()
            .doOnComplete {
                setRestoringFlag(true)
            }
            .doOnComplete {
                authManager.markSessionActive()
            }
            .compose(completableTransformer())
    }

    /**
     * Decrypts the seed saved by register with the stored password and activates using trackingId.
     * Unlike fetchToken, its errors are passed on without mapping.
     */
    override fun verifyToken(trackingId: String): Completable {
        return Single.fromCallable {
            BackupCrypto.decryptBase64(encryptedSeed!!, password!!)
        }.flatMap { seed ->
            dataRepository.activateBackup(BackupActivateBean(seed, trackingId))
        }.flatMapCompletable { model ->
            activateBackupFlow(model)
        }.doOnComplete {
            setRestoringFlag(true)
        }.doOnComplete {
            authManager.markSessionActive()
        }.compose(completableTransformer())
    }

    /**
     * The fields are assigned before the call, so cancel can retry even after a failed register.
     * The encrypted seed is kept before decryption so verifyToken can decrypt it again later.
     */
    override fun register(email: String, password: String): Completable {
        this.password = password
        this.email = email
        return authManager.downloadBackup(email)
            .doOnSuccess { encryptedSeed = it }
            .map { BackupCrypto.decryptBase64(it, password) }
            .flatMapCompletable { dataRepository.saveDecryptedSequence(DecryptedSequence(it)) }
            .mapToWrongEmail()
            .mapToWrongPassword()
            .compose(completableTransformer())
    }

    /**
     * Under backpressure only the latest state is kept, and debounce emits a state only after 50
     * ms without a newer one. This thins out the bursts of progress updates; hide keeps callers
     * from reaching the processor.
     */
    override fun observeState(): Flowable<CaptureState> {
        return backupStatusProcessor
            .onBackpressureLatest()
            .debounce(50, TimeUnit.MILLISECONDS)
            .hide()
    }

    /**
     * Repeats register with the stored credentials, or fails with BackupNotStartedException when
     * register has never been called.
     */
    override fun cancel(): Completable {
        return if (email != null && password != null) {
            register(email!!, password!!)
        } else {
            Completable.error(BackupNotStartedException())
        }
    }

    override fun isActive(): Boolean {
        return isRestoringFlag()
    }

    /**
     * Wraps the response body so that reading it reports progress to the listener; it is added to
     * each per-download client.
     */
    class ProgressInterceptor(private val listener: ProgressListener) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalResponse = chain.proceed(chain.request())
            return originalResponse.newBuilder()
                .body(ProgressResponseBody(originalResponse.body, listener))
                .build()
        }
    }

    /**
     * Both values are byte counts for one entity: its declared size and the share downloaded so
     * far.
     */
    private data class EntitySyncStatus(val totalSize: Int, val syncedSize: Int)

    class BackupNotStartedException : Exception("Backup not started")
}
