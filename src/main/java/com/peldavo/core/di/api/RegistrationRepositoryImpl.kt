package com.peldavo.core.di.api

import android.util.Pair
import app.core.support.PreferencesStore
import app.crypto.BackupCrypto
import app.device.completableTransformer
import app.device.singleTransformer
import app.encryptedstorage.EncryptedStorage
import app.logging.RegistrationRepository
import app.logging.RegistrationService
import com.galroro.sdk.http.request.AddCaptureBody
import com.peldavo.core.common.model.FaceAccessResponseBean
import com.peldavo.core.common.model.StorageSettingsBean
import com.peldavo.core.network.responses.RegistrationStatus
import io.reactivex.Completable
import io.reactivex.Single

/**
 * RegistrationRepository over the registration, face access and storage endpoints of
 * RegistrationService. Requests run in the background and their results arrive on the main thread,
 * where the registration states move the machine on. NetworkModule.provideApi also hands in the
 * preferences (no endpoint here needs them) and the encrypted storage (the user's storage key).
 */
class RegistrationRepositoryImpl(
    private val apiService: RegistrationService,
    preferencesStore: PreferencesStore,
    private val encryptedStorage: EncryptedStorage
) : RegistrationRepository {

    override fun registerWithoutFace(): Single<FaceAccessResponseBean> =
        apiService.registerWithoutFace().compose(singleTransformer())

    override fun getRegistrationStatus(): Single<RegistrationStatus> =
        apiService.getRegistrationStatus().compose(singleTransformer())

    override fun resetRegistration(): Completable =
        apiService.resetRegistration().compose(completableTransformer())

    /**
     * Resets the user's storage on the server, then saves the user's storage public key there
     * (storage/settings/keys), which the server seals the user's issued documents with.
     */
    override fun resetStorage(): Completable =
        apiService.resetStorage()
            .andThen(Completable.defer { apiService.saveStorageKeys(BackupCrypto.createStorageKeys(encryptedStorage.secureStorage.publicKey)) })
            .compose(completableTransformer())

    override fun authenticateFace(challenge: String): Single<FaceAccessResponseBean> =
        apiService.authenticateFace(AuthFaceBody(challenge)).compose(singleTransformer())

    override fun getFaceAccess(trackingId: String): Single<FaceAccessResponseBean> =
        apiService.registerFace(AuthFaceBody(trackingId)).compose(singleTransformer())

    override fun addFaceCapture(image: String): Completable =
        apiService.addProfileFaces(AddCaptureBody(image)).compose(completableTransformer())

    /**
     * The storage settings and the face access for the challenge (a face tracking id), together.
     */
    override fun loadStorageSettings(challenge: String): Single<Pair<StorageSettingsBean, FaceAccessResponseBean>> =
        Single.zip(
            apiService.storageSettings,
            apiService.authenticateFace(AuthFaceBody(challenge)),
            { settings, access -> Pair(settings, access) }
        ).compose(singleTransformer())
}
