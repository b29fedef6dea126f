/*
 * Runs the details screen for the one stored document chosen by documentId. attachView first looks
 * up the document's group, and only after that lookup finishes does it load the document. The load
 * decrypts the fields, notes and bundle metadata on an io thread and sends the title, fields,
 * links, verification badge and processing status to the view. After the first load, the presenter
 * keeps observing the document, and also its processing status while it is pending. The group
 * affects many branches, so it must be known before showDocument runs. The same presenter also
 * handles the payment chain (params, reserve, process, success), certificate export, image edits,
 * deletion, moving to other documents, and HID scanning over Bluetooth or NFC for passes whose
 * claims name HID. document is lateinit, so most click handlers assume a load has already shown
 * it.
 */
package com.peldavo.app.ui.main.profile.document

import app.analytics2.DocumentAnalyticsMapper
import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.os.Build
import androidx.activity.result.ActivityResult
import androidx.core.content.ContextCompat
import app.status.AppStatusManager2
import app.status.SessionManager
import app.documents2.DocumentCaptureHelper
import storage.DocumentFieldClaims
import storage.toCustomMetadata
import storage.toLinkMetaData
import storage.toQrCodeMetaData
import com.galroro.hid.MobileIdState
import com.galroro.baseui.analytics.AnalyticsState
import com.galroro.sdk.mirelia.model.DocumentSide
import com.galroro.sdk.mirelia.processing.InteractionCommand
import com.galroro.sdk.mirelia.processing.PendingDocumentStatus
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.docentity.DocumentVerification
import com.galroro.sdk.docentity.PendingDocument
import com.galroro.sdk.renvenix.exception.DocumentNotFoundException
import com.galroro.sdk.renvenix.model.Claim
import com.galroro.sdk.renvenix.model.DisplayProperties
import com.galroro.sdk.renvenix.model.DocumentBundleCustomMetadata
import com.galroro.sdk.renvenix.model.DocumentBundleMetadata
import com.galroro.sdk.renvenix.model.DocumentField
import com.galroro.sdk.renvenix.model.DocumentLinkMetaData
import com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData
import com.galroro.sdk.renvenix.provider.DecryptImagesProvider
import com.galroro.sdk.facecapture.manager.FaceErrorException
import com.google.gson.Gson
import com.peldavo.app.data.DataRepository
import com.peldavo.app.data.DocumentVerificationError
import com.peldavo.app.data.DocumentVerificationListener
import com.peldavo.app.data.DocumentVerificationManager
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.domain.interactors.analytics.AnalyticsScreenInteractor
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.profile.avatar.AvatarManager
import com.peldavo.app.ui.main.requests.payment.PaymentRequest
import com.peldavo.core.analytics.AppAnalyticsState
import com.peldavo.core.analytics.ErrorMessage
import com.peldavo.core.analytics.Screen
import com.peldavo.core.common.model.payment.PaymentInfo
import com.peldavo.core.common.model.payment.PaymentStatus
import com.peldavo.core.mvp.managers.payment.PaymentProcessingError
import com.peldavo.core.mvp.managers.payment.PaymentReservationError
import doc.storage.DocumentFieldCache
import doc.storage.DocumentImageUris
import app.document.DocumentEventListener
import app.document.PendingDocumentView
import app.documents4.DocumentBitmapSaver
import app.documents4.DocumentRepository
import app.documents4.DocumentDeletionInteractor
import app.documents4.DocumentResultHandler
import app.document2.IdentityDocument as DocumentIdentity
import app.document2.Document as DocumentIdentityBase
import app.document2.DocumentImage
import app.document2.DocumentRecord as DocumentImageSet
import app.documents.DocumentManager
import app.documents.DocumentProcessingStarter2
import app.face.FaceListenerAdapter
import face.capture.FaceProcessingPresenter
import app.norvoto.DocumentGroupEntity
import app.device.access.DeviceCapabilityChecker
import app.device.access.HidOrigoManager
import app.device.access.MobileIdClaim
import app.device.access.NfcChecker
import app.ui.util.ClipboardCopier
import app.ui.util.PendingDocumentListener
import app.di.presenters.DocumentGroupRepository
import app.di.presenters.SmartHealthQrCodeProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.core.support.AppLogger
import moxy.InjectViewState
import navigation.MainRouter
import notifications.DocumentNotificationManager
import app.documents.notifications.DocumentStatusManager
import app.payment.service.PaymentService
import app.payment.PaymentListener
import app.payment.PaymentParams
import app.payment.PaymentPresenter
import app.device.completableTransformer
import app.share.DocumentCache
import app.documents.storage.DocumentStorage
import app.core.text.StringCase
import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Presenter for one document's details. documentId selects the document. When verifyOnOpen is true
 * and the profile is verified, showDocument calls onVerifiedStatusClick once for a non-flagged
 * identity. The presenter passes itself to DocumentResultHandler in onActivityResult, which is how
 * the DocumentEventListener callbacks can reach it.
 */
@InjectViewState
class DocumentDetailsFragmentPresenter(
  private val documentId: Long,
  private val verifyOnOpen: Boolean
) : BaseAppRoutablePresenter<PendingDocumentView, MainRouter>(), DocumentEventListener {

  /**
   * Loads, observes and reads the document by id. It also persists notes, image rotation, image
   * deletion and the pending-to-other change.
   */
  @Inject
  lateinit var appDocumentManager: DocumentRepository

  @Inject
  lateinit var appStatusManager: AppStatusManager2

  @Inject
  lateinit var documentDeleteManager: DocumentDeletionInteractor

  @Inject
  lateinit var paymentManager: PaymentPresenter

  @Inject
  lateinit var paymentService: PaymentService

  @Inject
  lateinit var documentStatusManager: DocumentStatusManager

  @Inject
  lateinit var context: Context

  @Inject
  lateinit var decryptedDataProvider: DocumentFieldCache

  @Inject
  lateinit var documentProcessingStarter: DocumentProcessingStarter2

  @Inject
  lateinit var documentNotificationManager: DocumentNotificationManager

  @Inject
  lateinit var clipboardManager: ClipboardManager

  @Inject
  lateinit var documentUris: DocumentImageUris

  /**
   * Creates or updates documents from a bitmap id and image index for the event, warning and
   * image-alert callbacks.
   */
  @Inject
  lateinit var documentAlertResultHandler: DocumentBitmapSaver

  @Inject
  lateinit var dataRepository: DataRepository

  @Inject
  lateinit var documentStorage: DocumentStorage

  /**
   * Used only to read the document's group by uid. The same repository type is injected again
   * below for saving the group.
   */
  @Inject
  lateinit var familyidInteractor: DocumentGroupRepository

  @Inject
  lateinit var verificationManager: DocumentVerificationManager

  @Inject
  lateinit var avatarManager: AvatarManager

  @Inject
  lateinit var documentManager: DocumentManager

  /**
   * Used only by moveToOtherDocuments to save the OTHER group.
   */
  @Inject
  lateinit var documentGroupInteractor: DocumentGroupRepository

  @Inject
  lateinit var faceProcessingManager: FaceProcessingPresenter

  @Inject
  lateinit var shareStorage: DocumentCache

  @Inject
  lateinit var smQrInteractor: SmartHealthQrCodeProvider

  @Inject
  lateinit var hidOrigo: HidOrigoManager

  @Inject
  lateinit var gson: Gson

  /**
   * Built from the PAYMENT_URL claim. Payment is offered only while this is set and the document
   * has a uid.
   */
  private var paymentRequest: PaymentRequest? = null
  /**
   * Set from the EXTERNAL_URL_VISIBLE claim. readPaymentUrl copies it into the payment request, so
   * it must be read first.
   */
  private var externalUrlVisible = false
  private var issuerId: String? = null

  /**
   * Holds the current load or observe subscription. Each starter disposes the previous one, so at
   * most one runs at a time.
   */
  private var documentDisposable: Disposable? = null
  /**
   * Non-null only while a pending document's status is observed. showDocument treats null as not
   * yet observing.
   */
  private var statusDisposable: Disposable? = null
  private var verificationDisposable: Disposable? = null
  private var faceListenerDisposable: Disposable? = null
  /**
   * The last processing status received, or null before the first one. onPendingStatusChanged uses
   * the null to tell a first status apart from a change.
   */
  private var pendingStatus: PendingDocumentStatus? = null
  /**
   * Set by the first trackScreen call and passed to the image viewers. It stays null until a
   * document has been shown.
   */
  private var analyticsState: AnalyticsState? = null

  private var isMoreMenuShowing = false

  private var paymentDisposable: Disposable? = null

  private lateinit var clickToCopyHintHelper: ClipboardCopier
  private var hidStateDisposable: Disposable? = null
  /**
   * Passed to the view with the fields and preview. While true, closing edit mode asks before
   * discarding.
   */
  private var hasChanges = false

  private var isEditMode = false
  private var displayProperties: DisplayProperties? = null
  private var links: ArrayList<DocumentLinkMetaData>? = null
  /**
   * The last certificate file chosen for export. onSaveFileResult and onStoragePermissionsResult
   * read it later.
   */
  private var fileToSave: File? = null
  /**
   * Stays null until the group lookup succeeds. Checks against FAMILY_ID therefore treat a missing
   * group as non-family.
   */
  private var documentGroup: DocumentGroup? = null
  /**
   * Makes the first tap on an ownership alert show success and later taps finish capture.
   */
  private var ownershipAlertShown = false
  /**
   * The badge state sent to the view. It is recomputed on each identity show and changed by
   * verification and status callbacks.
   */
  private var verifiedStatus = DocVerifiedStatus.UNKNOWN

  /**
   * True while HID scanning runs, so stopHid and startHid know whether to stop first.
   */
  private var isHidStarted = false
  private lateinit var document: DocumentIdentityBase

  /**
   * Registered at most once, in showDocument for HID passes. It is unregistered in onDestroy.
   */
  private var bluetoothNfcReceiver: BluetoothNfcReceiver? = null
  /**
   * Set from the location permission result and cleared on every attach, so a fresh attach asks
   * again instead of pointing to app settings.
   */
  private var locationPermissionDenied = false
  /**
   * Keeps the automatic verification in showDocument from running more than once per presenter.
   */
  private var verificationPrompted = false
  /**
   * True only while the first-time Bluetooth tutorial is up, so its dismissal can lead to the NFC
   * step.
   */
  private var bluetoothTutorialShowing = false
  /**
   * Stays true until the first InProgress status. The view receives it with each status it shows.
   */
  private var isInitialStatus = true
  /**
   * Makes trackScreen report the screen only once per presenter.
   */
  private var shouldTrackScreen = true

  companion object {
    /**
     * Checked and requested only below Android O, where export copies the file to downloads.
     */
    private val PERMISSIONS =
      arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
  }

  override fun attachView(view: PendingDocumentView) {
    super.attachView(view)

    // Every attach runs the group lookup again and then reloads the document. getDocument runs
    // right away on the calling thread to get the uid.
    disposeOnDestroy(
      familyidInteractor.getDocumentGroupByUid(appDocumentManager.getDocument(documentId).uid)
        .doFinally {
          // doFinally runs on both success and failure, and the lookup's error is ignored. The
          // document therefore loads whether or not a group was found.
          loadDocument()
        }
        .subscribe({
                     documentGroup = it.documentGroup
                   }, {})
    )
  }

  override fun destroyView(view: PendingDocumentView) {
    // The payment listener ends with the view. The next pay click subscribes it again.
    paymentDisposable?.dispose()
    super.destroyView(view)
  }

  override fun inject() {
    component().injectDocumentDetailsFragmentPresenter(this)

    // Built after injection because it needs the injected clipboard manager. preferences comes
    // from the base presenter.
    this.clickToCopyHintHelper = ClipboardCopier(clipboardManager, preferences)
  }

  override fun onAttach() {
    super.onAttach()
    locationPermissionDenied = false
  }

  override fun onDestroy() {
    super.onDestroy()
    // The receiver exists only if a HID pass was shown. Unregistering one that was never
    // registered would throw, hence the null check.
    if (bluetoothNfcReceiver != null) {
      context.unregisterReceiver(bluetoothNfcReceiver)
    }
    // Stops any running HID scan before the subscriptions are disposed.
    stopHid()
    hidStateDisposable?.dispose()
    verificationDisposable?.dispose()
    disposeSubscriptions()
  }

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()

    // Registered once per presenter and disposed in onDestroy or when the document moves to other
    // documents. Every callback ignores documents other than documentId.
    verificationDisposable = verificationManager.addListener(object : DocumentVerificationListener {
      override fun onDocumentStarted(document: DocumentIdentity) {
        if (document.id == documentId) {
          verifiedStatus = DocVerifiedStatus.OWNERSHIP_IN_PROGRESS
          viewState.showVerifiedStatus(verifiedStatus)
        }
      }

      override fun onDocumentCompleted(document: DocumentIdentity) {
        if (document.id == documentId) {
          onDocumentVerified()
        }
      }

      override fun onDocumentFailed(document: DocumentIdentity, errorType: DocumentVerificationError) {
        if (document.id == documentId) {
          when (errorType) {
            is DocumentVerificationError.DedupedError -> viewState.showDialogAction {
              verificationManager.verify(document)
            }
            DocumentVerificationError.MissingFieldsError -> {
              // Missing fields reset the badge to unknown rather than to an alert.
              verifiedStatus = DocVerifiedStatus.UNKNOWN
              viewState.showVerifiedStatus(verifiedStatus)
            }
            else -> {
              // An UnknownError caused by an IOException shows an error for the document, and any
              // other failure finishes capture. Both cases end in OWNERSHIP_ALERT.
              if (errorType is DocumentVerificationError.UnknownError && errorType.exception is IOException) {
                viewState.showError(document)
              } else viewState.finishCapture()
              verifiedStatus = DocVerifiedStatus.OWNERSHIP_ALERT
              viewState.showVerifiedStatus(verifiedStatus)
            }
          }
        }
      }
    })
  }

  override fun getRouterClass(): Class<MainRouter> {
    return MainRouter::class.java
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////

  fun isPaymentAvailable(): Boolean {
    // Requires a uid, which only identities have, and a payment request read from the claims.
    return getDocumentUuid() != null && paymentRequest != null
  }

  /**
   * Opens the image viewer unless the pending status has to be handled first
   */
  fun onImagesClick(result: Boolean) {
    // Copied to a local so the smart casts below hold.
    val status = pendingStatus
    when {
      // Family documents go straight to the images, even when an alert or unprocessed status is
      // pending.
      documentGroup == DocumentGroup.FAMILY_ID -> viewState.showImages(getImageUris(document), result, analyticsState)
      status is PendingDocumentStatus.Alert -> viewState.showPendingDocumentStatus(status, documentTypeName())
      // An unprocessed document asks first, and the action starts processing.
      status is PendingDocumentStatus.NotProcessed -> viewState.showPendingAction { documentProcessingStarter.start() }
      else -> viewState.showImages(getImageUris(document), result, analyticsState)
    }
  }

  fun onStatusClick() {
    // Family documents ignore status taps. Other documents react only to Alert, by showing its
    // command, or to NotProcessed, by offering to start processing.
    if (documentGroup != DocumentGroup.FAMILY_ID) {
      val status = pendingStatus
      when (status) {
        is PendingDocumentStatus.Alert -> viewState.showInteraction(status.command)
        is PendingDocumentStatus.NotProcessed -> viewState.showPendingAction { documentProcessingStarter.start() }
        else -> {
        }
      }
    }
  }

  /**
   * Stops the HID endpoint if it was started
   */
  private fun stopHid() {
    if (isHidStarted) {
      hidOrigo.stopScanning()
      isHidStarted = false
    }
  }

  fun disposeSubscriptions() {
    disposeDocumentLoading()
    disposeStatusObserving()
  }

  fun onPendingMenuClick() {
    // Snapshot of the status taken when the menu opens. Any later emission that differs from it
    // hides the options.
    val documentStatus = documentStatusManager.getStatus(document.id)
    // This subscription ends only from the sheet's onDismissed callback.
    val subscribe = documentStatusManager.observeStatus(document.id)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe {
        if (documentStatus != it) viewState.hideDocumentOptions()
      }
    // Only pending documents get the sheet.
    val document = document as? PendingDocument
    if (document != null) viewState.showPendingDocument(document, object : PendingDocumentListener {
      fun onRetakeSelected() {
        router()?.openDocumentCapture()
      }

      // Aborting from the sheet goes through the normal delete checks, including the offline
      // block.
      override fun onDocumentAborted(document: DocumentIdentityBase) = onDeleteClick()

      override fun onContactSupport() {
        router()?.openHelp()
      }

      override fun onDismissed() = subscribe.dispose()

    })
  }

  fun getIssuerId(): String? {
    return issuerId
  }

  override fun onDocumentEvent(id: Long, bitmapId: String, imageIndex: Int) {
    // The progress indicator stays up until the completable ends, whether it succeeds or fails.
    // Errors go to the view.
    viewState.showProgressIndicator()
    val table =
      documentAlertResultHandler.createDocumentFromBitmap(id, bitmapId, imageIndex).doFinally { viewState.hideProgressIndicator() }
    disposeOnDestroy(
      table.subscribe(
        { },
        { viewState.showException(it) }
      )
    )
  }

  override fun onDocumentWarning(id: Long, bitmapId: String, imageIndex: Int) {
    viewState.showProgressIndicator()
    val table = documentAlertResultHandler.updateDocumentFromBitmap(id, bitmapId, imageIndex)
      .doFinally { viewState.hideProgressIndicator() }
    disposeOnDestroy(
      table.subscribe(
        { },
        { viewState.showException(it) }
      )
    )
  }

  fun onImageAlertDismissed(bitmapId: String, imageIndex: Int) {
    viewState.showProgressIndicator()
    // Unlike the two listener callbacks, this always uses the presenter's own documentId.
    val table = documentAlertResultHandler.createDocumentAndNotify(documentId, bitmapId, imageIndex)
      .doFinally { viewState.hideProgressIndicator() }
    disposeOnDestroy(
      table.subscribe(
        { },
        { viewState.showException(it) }
      )
    )
  }

  override fun onDocumentRemoved(id: Long) {
    // The router hears about the deletion before the delete starts. The work runs on io and the
    // result arrives on the main thread.
    router()?.onDocumentDeleting()
    viewState.showProgressIndicator()
    val table = documentDeleteManager.deleteDocumentById(id)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .doFinally { viewState.hideProgressIndicator() }
    disposeOnDestroy(
      table.subscribe(
        { },
        { viewState.showException(it) }
      )
    )
  }

  /**
   * Set status document
   * @param status new document status
   */
  private fun onPendingStatusChanged(status: PendingDocumentStatus) {
    // InProgress clears the initial flag before the duplicate check, so even a repeated InProgress
    // clears it.
    if (status == PendingDocumentStatus.InProgress)
      isInitialStatus = false
    // A repeated status is dropped, except InProgress, which is shown again each time. For
    // example, Alert then Alert shows once, while InProgress then InProgress shows twice.
    if (status == pendingStatus && pendingStatus != PendingDocumentStatus.InProgress)
      return

    val strEventStatus = "Document %d status changed: %s"
    val argEventStatus = arrayOf<Any>(documentId, "$status")
    AppLogger.info("DocDetailsFrgmntPrsntr", String.format(strEventStatus, *argEventStatus))

    // Ready counts as a verification only after an earlier status. A document whose first observed
    // status is Ready does not trigger the reload and snackbar here.
    if (pendingStatus != null && status == PendingDocumentStatus.Ready) {
      onDocumentVerified()
    }

    pendingStatus = status

    // For family documents the status is stored but neither the badge nor the status is shown.
    if (documentGroup != DocumentGroup.FAMILY_ID) {
      verifiedStatus = when (status) {
        is PendingDocumentStatus.Alert -> DocVerifiedStatus.RECOGNITION_ALERT
        is PendingDocumentStatus.InProgress -> DocVerifiedStatus.RECOGNITION_IN_PROGRESS
        is PendingDocumentStatus.Ready -> {
          // A Ready document with an unverified profile starts watching the selfie flow, opens
          // selfie capture and shows an ownership alert. A verified profile keeps the current
          // badge.
          if (SessionManager.getInstance().profile?.isVerified != true) {
            observeSelfie()
            router()?.openSelfieCapture(documentId)
            DocVerifiedStatus.OWNERSHIP_ALERT
          } else
            verifiedStatus
        }
        else -> verifiedStatus
      }
      viewState.showVerifiedStatus(verifiedStatus)
      viewState.showPendingDocumentStatus(status, documentTypeName(), isInitialStatus)
    }
  }

  /**
   * Each call adds another avatar subscription and replaces the face listener; both end when the
   * presenter is destroyed.
   */
  private fun observeSelfie() {
    disposeOnDestroy(avatarManager.observeState()
        .subscribe(
          { state ->
            if (state == AvatarManager.AvatarState.IN_PROGRESS) {
              viewState.showVerifiedStatus(DocVerifiedStatus.SELFIE_IN_PROGRESS)
            }
          },
          { }
        )
    )
    // The previous face listener is passed to removeDisposable before it is replaced, so repeated
    // calls do not keep both.
    removeDisposable(faceListenerDisposable)
    faceListenerDisposable = faceProcessingManager.addListener(object : FaceListenerAdapter() {
      override fun onError(trackingId: String, faceErrorException: FaceErrorException) {
        super.onError(trackingId, faceErrorException)
        viewState.showVerifiedStatus(DocVerifiedStatus.SELFIE_ALERT)
        viewState.startCapture()
      }
    })
    disposeOnDestroy(faceListenerDisposable)
  }

  /**
   * Resolves the display name of the document type and lowercases it with the default locale for
   * use inside sentences.
   */
  private fun documentTypeName(): String {
    val nameResId = DocumentCaptureHelper.getDocumentNameRes(document.type)
    return context.getString(nameResId).lowercase(Locale.getDefault())
  }

  /**
   * Pending documents cancel their ready alert by expiry time, or by display name when there is no
   * expiry. Identities cancel by uid. Only the first successful load calls this.
   */
  private fun dismissDocumentNotifications() {
    val document = document
    if (document is PendingDocument) {
      val expiryDt = document.expiryTime
      if (expiryDt != null)
        documentNotificationManager.cancelAlertForReadyDocument(expiryDt)
      else
        document.displayName?.let { documentNotificationManager.cancelAlertForPendingByTrackingId(it) }
    } else if (document is DocumentIdentity) {
      documentNotificationManager.cancelAlertForReadyByDocUid(document.uid)
    }
  }

  private fun updateSmartHealthQrCode() {
    val adapter = smQrInteractor
    // Nothing happens once a QR code is stored for the document. The cast holds because
    // showDocument calls this only for health-certificate identities.
    if (adapter.hasDocument(document.id)) return
    (document as DocumentIdentity).bundleId
    requestSmartHealthQrCode(document as DocumentIdentity)
  }

  private fun trackScreen(document: DocumentIdentityBase) {
    if (shouldTrackScreen) {
      shouldTrackScreen = false

      // analyticsScreenInteractor comes from the base presenter. The builder gathers the states
      // and commit sends them.
      val evtBuilder = analyticsScreenInteractor.createBuilder(Screen.DocumentSummary)
      // Also stored for the image viewers, which is why a later document type change does not
      // update it.
      analyticsState = DocumentAnalyticsMapper.stateFor(document.type)
      evtBuilder.addState(analyticsState!!)

      // Reads the status directly because the status stream may not have emitted yet.
      trackPendingStatus(evtBuilder, documentStatusManager.getStatus(document.id))

      // Document was scanned with the two-sided feature
      if (document is DocumentImageSet && DocumentCaptureHelper.canHaveBackside(document) && document.images.size > 1)
        evtBuilder.addState(AppAnalyticsState.DocumentTwoSides)
      else
        evtBuilder.removeState(AppAnalyticsState.DocumentTwoSides)

      evtBuilder.commit()
    }
  }

  private fun decryptDocument(doc: DocumentIdentityBase): DecryptedDocument {
    // Runs on an io thread inside the load and observe chains. Missing fields become an empty
    // list, so showDocument never gets null.
    val fields = decryptedDataProvider.getDocumentFields(doc) ?: emptyList()
    val notes = decryptedDataProvider.getNotes(doc)
    val metadata = documentStorage.getDocumentBundleMetadata(doc.id)

    return DecryptedDocument(doc, fields, notes, metadata)
  }

  /**
   * Called after a confirmed delete. It cancels the document's alerts the same way as
   * dismissDocumentNotifications but through the plain cancel calls, then shows the result.
   */
  private fun onDocumentRemoved() {
    val document = document
    if (document is PendingDocument) {
      val expiryDt = document.expiryTime
      if (expiryDt != null)
        documentNotificationManager.cancelAlert(expiryDt)
      else
        document.displayName?.let { documentNotificationManager.cancelAlertByTrackingId(it) }
    } else if (document is DocumentIdentity) {
      documentNotificationManager.cancelAlertByDocUid(document.uid)
    }
    viewState.showDocumentResult(this.document)
  }

  private fun processPayment(entityId: String, payment: PaymentInfo) {
    // A payment without an id cannot be processed.
    val id = payment.id ?: return
    // A failure hands the manager a retry that calls processPayment again with the same entity and
    // payment.
    disposeOnDestroy(
      paymentService.processPayment(id).subscribe(
        { paymentResult ->
          paymentManager.onPaymentSuccess(entityId, paymentResult)
        },
        { error ->
          paymentManager.onPaymentError(entityId, PaymentProcessingError(cause = error)) {
            processPayment(entityId, payment)
          }
        }
      )
    )
  }

  /**
   * A success goes back through the manager as onPaymentUpdated. The listener in subscribePayments
   * then processes the payment once its status is RESERVED.
   */
  private fun reservePayment(paymentParams: PaymentParams) {
    disposeOnDestroy(
      paymentService.startPayment(paymentParams).subscribe(
        { payment ->
          paymentManager.onPaymentUpdated(paymentParams.entityId, payment)
        },
        { error ->
          paymentManager.onPaymentError(paymentParams.entityId, PaymentReservationError(cause = error)) {
            reservePayment(paymentParams)
          }
        }
      )
    )
  }

  private fun requestSmartHealthQrCode(document: DocumentIdentity) {
    if (smQrInteractor.hasDocument(document.id)) {
      return
    }
    // Each request gets a new secret, and the secret is saved along with the response.
    val secret = smQrInteractor.generateSecret()
    // A document that cannot produce a payload gets no request.
    val payload = smQrInteractor.buildQrPayload(document, secret) ?: return
    // There is no observeOn, so saveQrCode runs on the io thread. Errors are only reported.
    disposeOnDestroy(
      smQrInteractor.requestQrCode(payload)
        .subscribeOn(Schedulers.io())
        .subscribe(
          { response ->
            smQrInteractor.saveQrCode(response, document.id, secret)
          },
          { error ->
            AppLogger.report(error)
          }
        )
    )
  }

  private fun observeDocument() {
    // Started after the first load and replaces that subscription. Each emission is decrypted and
    // shown again.
    documentDisposable?.dispose()
    documentDisposable = appDocumentManager.observeDocument(documentId)
      .observeOn(Schedulers.io())
      .map { doc -> decryptDocument(doc) }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { (doc, fields, notes, metadata) ->
          showDocument(doc, fields, notes, metadata)
        },
        { err ->
          onLoadError(err)
        }
      )
  }

  private fun subscribePayments() {
    // Each pay click subscribes again, so the old listener is disposed first and never stays
    // alongside the new one.
    paymentDisposable?.dispose()

    val disposable = paymentManager.subscribe(object : PaymentListener {
      override fun onPaymentUpdated(entityId: String, payment: PaymentInfo) {
        // Only a RESERVED payment moves on to processing. Other updates are ignored here.
        if (payment.status == PaymentStatus.RESERVED) {
          processPayment(entityId, payment)
        }
      }

      override fun onPaymentSuccess(entityId: String, payment: PaymentInfo) {
        // The success notice shows as soon as the one-second timer is subscribed.
        // onPaymentFinished runs after the timer ends.
        disposeOnDestroy(
          Completable.timer(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
              viewState.showNotice(
                com.calrilin.R.string.success,
                com.calrilin.R.drawable.folio_bui_ic_success
              )
            }
            .doAfterTerminate { viewState.onPaymentFinished() }
            .subscribe()
        )
      }

      override fun onPaymentParamsSet(paymentParams: PaymentParams) {
        reservePayment(paymentParams)
      }

      override fun onPaymentSelected(entityId: String, paymentId: String) {
        reservePaymentById(entityId, paymentId)
      }
    })
    disposeOnDestroy(disposable)
    paymentDisposable = disposable
  }

  private fun shouldShowFields(document: DocumentIdentityBase): Boolean {
    val customMetadata = (document as? DocumentIdentity)?.let { it.toCustomMetadata() }
    // Fields show only for the MY_ID group or for credit cards. There, a showFields value in the
    // custom metadata decides; without one, the fields show unless the document is flagged. For
    // example, "true" or "TRUE" shows them and "yes" hides them.
    return if (documentGroup == DocumentGroup.MY_ID || document.type == DocumentType.CREDIT_CARD) {
      if (customMetadata?.showFields == null)
        !document.isFlagged
      else
        customMetadata.showFields?.toBoolean() ?: false
    } else
      false
  }

  fun onDeleteClick() {
    // Offline blocks deletion. Identities get the exit dialog and other documents get a
    // confirmation.
    if (appStatusManager.blockIfOffline(viewState)) return
    if (document is DocumentIdentity) viewState.showExitDialog(false)
    else viewState.showConfirmDialog()
  }

  private fun showDocument(
    document: DocumentIdentityBase,
    fields: List<DocumentField>,
    notes: String?,
    metadata: DocumentBundleMetadata?
  ) {
    // Runs for the first load and for every observed change, so each step here must tolerate
    // repeats.
    this.document = document
    // Health certificates ask for a QR code on every show. The request stops once one is stored.
    if ((document as? DocumentIdentity)?.type == DocumentType.HEALTH_CERTIFICATE) updateSmartHealthQrCode()

    val displayProperties = metadata?.metadata?.displayProperties
    this.displayProperties = displayProperties
    if (document is DocumentIdentity) {
      // Uses the links from the display properties, or a link derived from the document when there
      // are none.
      links = resolveLinks(displayProperties?.links, document, fields)
    }

    AppLogger.info("DocDetailsFrgmntPrsntr", "Loaded document details: $documentId")
    trackScreen(document)

    if (document is PendingDocument) {
      // Status observation starts once for pending documents. A non-pending document shows Ready
      // unless it is a family document, and stops observing, which covers a pending document that
      // has become an identity.
      if (statusDisposable == null) observePendingStatus()
    } else {
      if (documentGroup != DocumentGroup.FAMILY_ID)
        viewState.showPendingDocumentStatus(PendingDocumentStatus.Ready, documentTypeName())
      disposeStatusObserving()
    }

    // The visibility flag must be read before the payment URL, because readPaymentUrl copies it
    // into the request.
    readExternalUrlVisible(fields)
    readIssuerId(fields)
    readPaymentUrl(fields)
    viewState.showDocumentFields(document, fields, isEditMode, hasChanges,
                           documentUris, shouldShowFields(document), links)

    viewState.showDocumentTitle(document, notes)
    // The hint preference is read on an io thread. When it is true the view shows its loading
    // state.
    disposeOnDestroy(
      Single
        .fromCallable { clickToCopyHintHelper.shouldShowHint() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { showHint ->
            if (showHint) {
              viewState.showLoading()
            }
          },
          { AppLogger.report(it) })
    )

    if (document is DocumentIdentity && document.isFlagged) {
      // Flagged identities show the progress unless they are family documents.
      viewState.setProgressVisible(documentGroup != DocumentGroup.FAMILY_ID)
    }

    if (document is DocumentIdentity) {
      // Family and OTHER documents are always VERIFIED. Otherwise, a FACE verification gives
      // VERIFIED. With an unverified profile the badge is SELFIE_IN_PROGRESS while the avatar is
      // in progress, else SELFIE_ALERT. With a verified profile it is OWNERSHIP_ALERT when the
      // manager has not verified the uid, else unchanged.
      if (documentGroup != DocumentGroup.FAMILY_ID && documentGroup != DocumentGroup.OTHER)
        verifiedStatus = if (document.verifications?.contains(
            DocumentVerification.FACE
          ) == true
        ) {
          DocVerifiedStatus.VERIFIED
        } else {
          if (SessionManager.getInstance().profile?.isVerified != true) {
            if (avatarManager.state == AvatarManager.AvatarState.IN_PROGRESS) {
              DocVerifiedStatus.SELFIE_IN_PROGRESS
            } else {
              if (SessionManager.getInstance().profile?.isVerified != true) DocVerifiedStatus.SELFIE_ALERT
              else verifiedStatus
            }
          } else {
            if (!verificationManager.isVerified(document.uid)) {
              DocVerifiedStatus.OWNERSHIP_ALERT
            } else
              verifiedStatus
          }
        }
      else
        verifiedStatus = DocVerifiedStatus.VERIFIED

      viewState.showVerifiedStatus(verifiedStatus)
    }

    // Automatic verification needs a non-flagged identity, and either verifyOnOpen or the manager
    // asking for it.
    if (document is DocumentIdentity
        && (verifyOnOpen || verificationManager.shouldVerify(document.uid)) && !verificationPrompted
        && !document.isFlagged) {
      val profile = SessionManager.getInstance().profile
      if (profile != null && profile.isVerified) {
        onVerifiedStatusClick()
        // The flag is set only when the profile is verified, so an unverified profile is checked
        // again on later shows.
        verificationPrompted = true
      }
    }

    // Sets up the HID mobile ID when the pass is provided by HID
    if (document is DocumentIdentity && document.type == DocumentType.LET_PASS) {
      val hardwareProviderType =
        DocumentFieldClaims.findClaimField(fields, Claim.HARDWARE_PROVIDER_TYPE)?.value

      // Only the exact claim value "HID" sets up the mobile ID.
      if (hardwareProviderType == "HID") {
        // Get invitation code
        val ic = DocumentFieldClaims.findClaimField(fields, Claim.INVITATION_CODE)?.value
        // A null receiver means setup has not happened yet. Later shows of the same pass do not
        // register or set up again.
        if (ic != null && bluetoothNfcReceiver == null) {
          bluetoothNfcReceiver = BluetoothNfcReceiver()
          val filter = IntentFilter().apply {
            addAction(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)
            addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
          }
          context.registerReceiver(bluetoothNfcReceiver, filter)
          setupHid(ic, document)
        }
      }
    }
  }

  fun onVerifiedStatusClick() {
    // For a deduplicated app, a dialog appears only without verification consent, and its action
    // verifies the current identity. With consent the tap does nothing.
    if (appStatusManager.isDeduped()) {
      if (!appStatusManager.hasVerificationConsent()) {
        viewState.showDialogAction {
          val docSource = document
          if (docSource is DocumentIdentity) {
            verificationManager.verify(docSource)
          }
        }
      }
    } else {
      val document = document
      if (document is PendingDocument) {
        // A pending document with a recognition alert shows its current status, or Ready when none
        // is known. Otherwise it explains that processing is under way.
        if (verifiedStatus == DocVerifiedStatus.RECOGNITION_ALERT) {
          viewState.showPendingDocumentStatus(
            documentStatusManager.getStatus(document.id) ?: PendingDocumentStatus.Ready,
            documentTypeName()
          )
        } else {
          val docName = DocumentCaptureHelper.getDocumentNameRes(document.type)
          viewState.showInformation(
            docName, com.calrilin.R.string.processing_doc_message
          )
        }
      } else if (document is DocumentIdentity) {
        when (verifiedStatus) {
          // The first tap on an ownership alert shows success. Later taps finish capture.
          DocVerifiedStatus.OWNERSHIP_ALERT -> {
            if (ownershipAlertShown) viewState.finishCapture()
            else {
              ownershipAlertShown = true
              viewState.showSuccess()
            }
          }
          DocVerifiedStatus.SELFIE_ALERT -> router()?.openSelfieCapture(documentId)
          else -> {
          }
        }
      }
    }
  }

  fun setIssuerId(s: String?) {
    issuerId = s
  }

  fun saveNotes(notes: String) {
    // Only changed notes are saved. The document type is tracked, the update is started without
    // waiting for it, and the cache is updated at once.
    if (decryptedDataProvider.getNotes(document) != notes) {
      val name = DocumentAnalyticsMapper.stateFor(document.type).stateName

      analyticsCommonInteractor.trackDocumentType(name)
      appDocumentManager.updateNotes(document, notes).subscribe()
      decryptedDataProvider.setNotes(document, notes)
    }
  }

  fun onOptionsClick() {
    // The Long id is narrowed to an Int for the view.
    viewState.showStepIndex(documentId.toInt())
  }

  private fun loadDocument() {
    // Stops any earlier load and status observation first, so two loads never both update the
    // screen.
    disposeDocumentLoading()
    disposeStatusObserving()
    AppLogger.debug("DocDetailsFrgmntPrsntr", "Loading document details: $documentId")

    documentDisposable = appDocumentManager.loadDocument(documentId)
      .observeOn(Schedulers.io())
      .map { doc -> decryptDocument(doc) }
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { (doc, fields, notes, metadata) ->
          showDocument(doc, fields, notes, metadata)
          // Only the first successful load dismisses notifications and switches to observing
          // changes.
          dismissDocumentNotifications()
          observeDocument()
        },
        { err ->
          onLoadError(err)
        }
      )
  }

  private fun setEditMode(enabled: Boolean) {
    isEditMode = enabled
    // After the assignment, enabled and isEditMode hold the same value.
    viewState.showDocumentPreview(document, enabled, isEditMode,
                          hasChanges)
  }

  fun verifyCurrentDocument() {
    (document as? DocumentIdentity)?.let { doc ->
      verificationManager.verify(doc)
    }
  }

  fun verifyDocument(document: DocumentIdentity) {
    verificationManager.verify(document)
  }

  fun onDialogResult(which: Int) {
    // Only the value -2 opens help. Every other result is ignored.
    if (which == -2) {
      router()?.openHelp()
    }
  }

  fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    DocumentResultHandler.onActivityResult(
      requestCode,
      resultCode,
      data,
      this,
      appDocumentManager
    )
  }

  fun onMoreClick() {
    // The flag is cleared right after updateMenuItems returns, so it only blocks a call made while
    // that call is running.
    if (isMoreMenuShowing) return
    isMoreMenuShowing = true
    updateMenuItems()
    isMoreMenuShowing = false
  }

  private fun reservePaymentById(entityId: String, paymentId: String): Disposable {
    // Loads the chosen payment on io and passes it to the manager as an update. A failure carries
    // a message but no retry.
    val snap =
      paymentService.loadPaymentByEntity(paymentId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
          { payment ->
            paymentManager.onPaymentUpdated(entityId, payment)
          },
          { error ->
            paymentManager.onPaymentError(
              entityId,
              PaymentReservationError(context.getString(com.calrilin.R.string.payment_reservation_error), error),
              null
            )
          }
        )
    // Added to the destroy set and also returned to the caller.
    disposeOnDestroy(snap)
    return snap
  }

  fun onPayClick() {
    if (appStatusManager.blockIfOffline(viewState)) return
    val id = getDocumentUuid()
    val payment = paymentRequest
    if (id != null && payment != null) {
      // The listener is subscribed before the payment screen opens, so the callbacks from that
      // screen reach this presenter.
      subscribePayments()
      router()?.openPayment(
        id,
        payment,
        issuerId
      )
    }
  }

  /**
   * The tags are the ones updateHidState sets on its action button. Unknown tags do nothing.
   */
  fun onHidActionClick(tag: String) =
    when (tag) {
      "ACTION_OPEN_SETTINGS" -> router()?.openSystemSettings()
      "ACTION_REQUEST_PERMISSION" -> viewState.showDocumentDetails()
      "ACTION_OPEN_APP_SETTINGS" -> router()?.openAppSettings()
      else -> {
      }
    }

  /**
   * The details can open: the front image could not be shown (they open without it), or the
   * image is there.
   */
  fun onImageMissing() {
    viewState.showContent()
  }

  /**
   * The details list changed while the screen is resumed and visible: the screen is tracked
   * (once per presenter, see trackScreen) as soon as a document is shown.
   */
  fun onFeedChanged() {
    if (::document.isInitialized) trackScreen(document)
  }

  /** A dialog of the details closed: the Bluetooth tutorial is followed by the NFC one on devices with NFC. */
  fun onDialogDismissed() {
    if (!bluetoothTutorialShowing) return
    bluetoothTutorialShowing = false
    if (NfcChecker.hasNfcFeature(context)) viewState.showNextStep()
  }

  /** Opens the first link's url in the app's web view; nothing happens without one. */
  fun openDocumentLink() {
    val url = links?.firstOrNull()?.url ?: return
    viewState.openExternalUrl(url)
  }

  /** The details start opening: the document's enter animation plays. */
  fun onOpening() {
    viewState.animateDocumentRemoval(document)
  }

  /** The details start closing: the document's exit animation plays. */
  fun onClosing() {
    viewState.animateDocument(document)
  }

  fun openHistory() {
    router()?.openDocumentHistory(documentId)
  }

  fun rotateImage(customDocumentImage: DocumentImage) {
    // Turns the image 90 degrees the other way and wraps into 0 to 359. For example, 0 becomes
    // 270, 90 becomes 0, and 270 becomes 180. The image object changes before the store is asked
    // to persist.
    val optimizedRotationAngle = customDocumentImage.rotation - 90
    val rotationAngle = if (optimizedRotationAngle < 0) optimizedRotationAngle + 360 else optimizedRotationAngle
    customDocumentImage.rotation = rotationAngle
    appDocumentManager.rotateImage(
      documentId,
      customDocumentImage.imageId,
      rotationAngle
    ).subscribe()
  }

  fun onInfoClick() {
    viewState.openDocumentInfo(document)
  }

  fun onEditClick() {
    viewState.openDocumentEdit(document)
  }

  fun onTwoSidedHintClick() {
    if (document is DocumentImageSet) {
      viewState.showTwoSidedHint()
    }
  }

  private fun readPaymentUrl(fields: List<DocumentField>) {
    // Uses the first PAYMENT_URL field. A malformed URL returns without a change, and a missing
    // field keeps any earlier request.
    val paymentUrl = fields.firstOrNull { DocumentFieldClaims.claimOf(it) == Claim.PAYMENT_URL }?.value
    if (paymentUrl != null) {
      val url = try {
        URL(paymentUrl)
      } catch (e: MalformedURLException) {
        return
      }
      setPaymentRequest(
        PaymentRequest.Indirect(
          url,
          isExternalUrlVisible()
        )
      )
    }
  }

  fun isExternalUrlVisible() = externalUrlVisible

  private fun readExternalUrlVisible(fields: List<DocumentField>) {
    val boolVisible = fields.firstOrNull { DocumentFieldClaims.claimOf(it) == Claim.EXTERNAL_URL_VISIBLE }?.value
    // toBoolean gives true only for "true" in any case. A missing field keeps the earlier value.
    if (boolVisible != null) setExternalUrlVisible(boolVisible.toBoolean())
  }

  private fun readIssuerId(fields: List<DocumentField>) {
    val issuer = fields.firstOrNull { DocumentFieldClaims.claimOf(it) == Claim.ISSUER_ID }?.value
    // A missing ISSUER_ID field keeps the earlier issuer.
    if (issuer != null) setIssuerId(issuer)
  }

  fun setExternalUrlVisible(value: Boolean) {
    externalUrlVisible = value
  }

  private fun resolveLinks(
    currentLinks: ArrayList<DocumentLinkMetaData>?,
    doc: DocumentIdentity,
    fields: List<DocumentField>
  ): ArrayList<DocumentLinkMetaData>? {
    // Without stored links, a link derived from the document gets its URL from the EXTERNAL_URL
    // field. If no link can be derived, the original null or empty list is returned.
    if (currentLinks.isNullOrEmpty()) {
      val link = doc.toLinkMetaData()
      if (link != null) {
        link.url = fields.firstOrNull { DocumentFieldClaims.claimOf(it) == Claim.EXTERNAL_URL }?.value
        return arrayListOf(link)
      }
    } else {
      // Each stored link takes the value of the field whose name matches its own, or null when
      // none does. The list is changed in place.
      currentLinks.forEach { link ->
        link.url = fields.firstOrNull { link.name == it.name }?.value
      }
    }
    return currentLinks
  }

  private fun onDeleteRequested() {
    if (appStatusManager.blockIfOffline(viewState)) return
    // The dialog flag is true only for documents that are neither pending nor identities.
    viewState.showExitDialog(document !is PendingDocument && document !is DocumentIdentity)
  }

  fun deleteDocument() {
    // Loading and status observation stop first, so no further emissions update the screen while
    // the document is deleted.
    disposeDocumentLoading()
    disposeStatusObserving()
    viewState.showProgressIndicator()
    val requester = documentDeleteManager.deleteDocument(document)
      .compose(completableTransformer())
      .doAfterTerminate { viewState.hideProgressIndicator() }

    disposeOnDestroy(
      requester.subscribe(
        { onDocumentRemoved() },
        { viewState.showException(it) }
      )
    )
  }

  fun openAccess() {
    router()?.openDocumentAccess(documentId)
  }

  private fun downloadSmartHealthCard() {
    shareFile(documentStorage.getCertificateShc(documentId))
  }

  fun moveToOtherDocuments() {
    // Pending documents are marked as other and then treated as confirmed. Identities are deleted
    // on the server and stop listening for verification. In both cases the group is saved as
    // OTHER.
    disposeStatusObserving()
    val document = document
    when (document) {
      is PendingDocument -> confirmPendingDocument(document)
      is DocumentIdentity -> {
        detachDocument()
        verificationDisposable?.dispose()
      }
    }
    val requester = documentGroupInteractor.saveDocumentGroup(
      DocumentGroupEntity(appDocumentManager.getDocument(documentId).uid, DocumentGroup.OTHER)
    )
    disposeOnDestroy(
      requester.subscribe(
        {
          documentGroup = DocumentGroup.OTHER
          // Only a document that is an identity when the save finishes reloads, so that the OTHER
          // rules apply to its badge and fields.
          if (this.document is DocumentIdentity) loadDocument()
        },
        { viewState.showException(it) }
      )
    )
  }

  private fun detachDocument() {
    // Deletes the identity on the server. Failures go to the view.
    val requester = documentDeleteManager.deleteOnServer(document)
      .compose(completableTransformer())
    disposeOnDestroy(
      requester.subscribe(
        { },
        { viewState.showException(it) }
      )
    )
  }

  private fun downloadPrintablePdf() {
    shareFile(documentStorage.getCertificatePrintablePdf(documentId))
  }

  private fun downloadPdf() {
    shareFile(documentStorage.getCertificatePdf(documentId))
  }

  private fun onLoadError(error: Throwable?) {
    // A missing document closes the details. Other errors are reported, and a null error is
    // ignored.
    if (error is DocumentNotFoundException) {
      AppLogger.warn(
        "DocDetailsFrgmntPrsntr",
        String.format("Document %d not found, closing details without animation", documentId)
      )
      closeDetails()
    } else if (error != null) {
      AppLogger.report(error)
    }
  }

  fun close() {
    closeDetails()
  }

  private fun closeDetails() {
    // Stops loading and status observation before the view is told to hide.
    disposeDocumentLoading()
    disposeStatusObserving()
    viewState.hideCamera()
  }

  /**
   * A missing MOBILE_ID_OBJECT claim fails the Single with IllegalArgumentException. The value is
   * stored with &quot; entities, which become plain quotes before Gson parses it, so
   * {&quot;a&quot;:1} becomes {"a":1}.
   */
  private fun parseMobileId(): Single<MobileIdClaim> {
    // Deferred: the fields are read when subscribed, which setupHid does on the io scheduler.
    return Single.fromCallable {
      val fields =
        decryptedDataProvider.getDocumentFields(document) ?: emptyList()

      val mobileIdField =
        DocumentFieldClaims.findClaimField(fields, Claim.MOBILE_ID_OBJECT)
      (mobileIdField?.value ?: throw IllegalArgumentException()).let { mobileIdClaimString ->
        gson.fromJson(
          mobileIdClaimString.replace("&quot;", "\""),
          MobileIdClaim::class.java
        ) as MobileIdClaim
      }
    }
  }

  private fun share() {
    router()?.openShare(document.id)
  }

  fun onInteractionCommand(command: InteractionCommand) {
    // Looks up the document still in progress for the command's id and shows both together.
    val pendingDocument = documentManager.getDocumentInProgress(command.docProgressId)
    viewState.showCommand(pendingDocument, command)
  }

  fun trackInteraction(command: InteractionCommand) {
    // Only commands whose help target is an ErrorMessage are tracked, together with their help
    // text.
    val event = command.helpTarget as? ErrorMessage
    if (event != null) {
      analyticsCommonInteractor.trackError(event, command.helpText)
    }
  }

  private fun disposeDocumentLoading() {
    documentDisposable?.dispose()
    documentDisposable = null
  }

  private fun disposeStatusObserving() {
    statusDisposable?.dispose()
    statusDisposable = null
  }

  private fun observePendingStatus() {
    // Each status is handled on the main thread, because onPendingStatusChanged updates shared
    // state and the view.
    statusDisposable = documentStatusManager.observeStatus(documentId)
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe { status ->
        onPendingStatusChanged(status)
      }
  }

  private fun showQrCode() {
    // The cast holds because the QR item shows only for identities.
    viewState.showDocumentLink((document as DocumentIdentity).uid)
  }

  fun setPaymentRequest(request: PaymentRequest?) {
    paymentRequest = request
  }

  fun onBottomSheetItemClick(item: DocumentDetailsBottomSheet.DocumentDetailsBottomSheetItem) {
    // Items not listed here do nothing.
    when (item) {
      DocumentDetailsBottomSheet.DocumentDetailsBottomSheetItem.SHARE -> share()
      DocumentDetailsBottomSheet.DocumentDetailsBottomSheetItem.SHOW_QR -> showQrCode()
      DocumentDetailsBottomSheet.DocumentDetailsBottomSheetItem.DELETE -> onDeleteRequested()
      DocumentDetailsBottomSheet.DocumentDetailsBottomSheetItem.DOWNLOAD_PRINTABLE_PDF -> downloadPrintablePdf()
      DocumentDetailsBottomSheet.DocumentDetailsBottomSheetItem.DOWNLOAD_PDF -> downloadPdf()
      DocumentDetailsBottomSheet.DocumentDetailsBottomSheetItem.DOWNLOAD_SHC -> downloadSmartHealthCard()
      else -> {
      }
    }
  }

  /**
   * Display share dialog
   *
   */
  private fun shareFile(file: File) {
    // The file is remembered first so the save and permission callbacks can find it.
    fileToSave = file
    // From Android O the view gets the file name and MIME type, and the chosen destination comes
    // back through onSaveFileResult. Older versions copy to downloads once both storage
    // permissions are granted, or request them.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      val name = file.name
      val type = mimeTypeOf(name)
      viewState.showTitle(name, type)
    } else if (hasPermissions(PERMISSIONS)) {
      shareToStorage(file)
    } else {
      viewState.showPermissions(
        PERMISSIONS
      )
    }
  }

  /**
   * Share document
   *
   */
  private fun shareToStorage(file: File) {
    shareStorage.copyToDownloads(file)
    viewState.showEmpty()
  }

  /**
   * Maps by file suffix. For example, cert.pdf gives application/pdf and card.smart-health-card
   * gives application/smart-health-card.
   */
  private fun mimeTypeOf(name: String) = when {
    name.endsWith(".pdf") -> "application/pdf"
    name.endsWith(".smart-health-card") -> "application/smart-health-card"
    else -> "application/smart-health-card"
  }

  /**
   * Save document
   *
   */
  fun onSaveFileResult(result: ActivityResult) {
    // A result without a URI, or no remembered file, does nothing.
    val data: Uri = result.data?.data ?: return
    // Reads the whole file into memory on the calling thread before writing it.
    val bytes = fileToSave?.let { file ->
      file.inputStream().use {
        it.readBytes()
      }
    } ?: return

    // A null output stream skips the write. use closes the stream afterwards.
    context.contentResolver.openOutputStream(data)?.use { output ->
      output.write(bytes)
    }
  }

  /**
   * Check if permissions are granted
   *
   * @param permissions
   * @return
   */
  private fun hasPermissions(permissions: Array<String>): Boolean {
    // All permissions must be granted. An empty array passes.
    for (permission in permissions) {
      if (ContextCompat.checkSelfPermission(
          context,
          permission
        ) != PackageManager.PERMISSION_GRANTED
      ) return false
    }
    return true
  }

  fun onStoragePermissionsResult(resultMap: Map<String, Boolean>) {
    // Any denied permission calls showCamera. Otherwise the remembered file is copied to
    // downloads.
    if (resultMap.values.contains(false)) viewState.showCamera()
    else fileToSave?.let { shareToStorage(it) }
  }

  private fun trackPendingStatus(eventBuilder: AnalyticsScreenInteractor.EventBuilder, status: PendingDocumentStatus?) {
    // Each state is added or removed explicitly, so the builder matches the current status even if
    // it held the state before.
    if (status is PendingDocumentStatus.InProgress) eventBuilder.addState(AppAnalyticsState.DocumentProcessing)
    else eventBuilder.removeState(AppAnalyticsState.DocumentProcessing)
    if (status is PendingDocumentStatus.Alert) eventBuilder.addState(AppAnalyticsState.DocumentProblem)
    else eventBuilder.removeState(AppAnalyticsState.DocumentProblem)
  }

  override fun onBackPressed(): Boolean {
    // Back is consumed only to leave edit mode.
    return if (isEditMode) {
      setEditMode(false)
      true
    } else false
  }

  private fun showDelayedSnackbar(title: String, style: Int, timeDelayInMills: Long) {
    // The delay runs on an io thread, and the snackbar shows on the main thread.
    disposeOnDestroy(
      Completable
        .timer(timeDelayInMills, TimeUnit.MILLISECONDS)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ viewState.showSnackbar(title, style) }) { e -> AppLogger.report(e) })
  }

  fun onCloseEditClick() {
    // Unsaved changes ask before edit mode closes.
    if (hasChanges) viewState.showDiscardChangesDialog()
    else setEditMode(false)
  }

  fun onEditModeClick() {
    setEditMode(true)
  }

  /** The user chose to drop the edits: edit mode ends without them. */
  fun onDiscardChanges() {
    hasChanges = false
    setEditMode(false)
  }

  fun onImageSetClose() {
    if (document is DocumentImageSet) {
      close()
    }
  }

  fun onImageSetClick() {
    if (document is DocumentImageSet) {
      viewState.showImageSetOptions()
    }
  }

  fun onCopyHintShown() {
    // The dismissal is stored on an io thread. Errors are only reported.
    disposeOnDestroy(
      Completable.fromCallable { clickToCopyHintHelper.dismissHint() }
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({ }, { AppLogger.report(it) })
    )
  }

  fun onFieldCopy(label: String, value: String) {
    clickToCopyHintHelper.copyToClipboard(label, value)
  }

  fun getSmartHealthQrCodeMetaData(): SmartHealthQrCodeMetaData? {
    return documentStorage.getSmartHealthQrMetaData(documentId)
  }

  fun getDocumentUuid(): String? {
    return (document as? DocumentIdentity)?.uid
  }

  fun onDeleteImageClick(imageDbo: DocumentImage) {
    // A restricted app blocks the deletion.
    if (appStatusManager.blockIfRestricted(viewState)) return
    val document = document
    // The last image of an image set cannot be deleted. An error names the document type instead.
    if (document is DocumentImageSet && document.images.size == 1) {
      viewState.showErrorDialog(documentTypeName())
      return
    }
    // The image goes to the view for confirmation, which comes back through
    // onDeleteImageConfirmed.
    viewState.showDocumentType(imageDbo)
  }

  fun onDeleteImageConfirmed(imageDbo: DocumentImage) {
    disposeOnDestroy(
      removeImage(imageDbo).subscribe(
        { loadDocument() },
        { viewState.showException(it) }
      )
    )
  }

  private fun removeImage(image: DocumentImage): Completable {
    return appDocumentManager.deleteImage(document.id, image)
  }

  private fun getImageUris(document: DocumentIdentityBase): List<Uri> {
    // Front first, then back, then each stored image, with nulls dropped. For example, no front, a
    // back and two images give back, image 1, image 2.
    val uris = arrayListOf(
      documentUris.getFrontsideForDocument(document),
      documentUris.getBacksideForDocument(document)
    )
    for (image in document.images) {
      uris.add(DecryptImagesProvider.getImageUri(document.id, image.imageName))
    }
    return uris.filterNotNull()
  }

  fun onLocationPermissionResult(granted: Boolean) {
    // Remembers a denial so updateHidState points to app settings, then refreshes the HID state.
    locationPermissionDenied = granted.not()
    updateHidState()
  }

  fun onAddImageClick() {
    val document = document
    // For image sets: 0 images gives Front, 1 gives Back, more gives Unknown. Other documents get
    // Front without a front image, Back without a back image, and Unknown when both exist.
    val side = if (document is DocumentImageSet) {
      when (document.images.size) {
        0 -> DocumentSide.Front
        1 -> DocumentSide.Back
        else -> DocumentSide.Unknown
      }
    } else if (documentUris.getFrontsideForDocument(document) == null) {
      DocumentSide.Front
    } else if (documentUris.getBacksideForDocument(document) == null) {
      if (documentUris.getFrontsideForDocument(document) != null) DocumentSide.Back else DocumentSide.Unknown
    } else {
      DocumentSide.Unknown
    }
    viewState.showSide(side)
  }

  fun updateMenuItems() {
    val document = document
    val isDigital = document.isFlagged
    val isNotPending = document !is PendingDocument
    val canShare = !isEditMode && isNotPending
    val customMetadata = (document as? DocumentIdentity)?.let { it.toCustomMetadata() }
    val qrMetadata = (document as? DocumentIdentity)?.let { it.toQrCodeMetaData() }
    val isCreditCard = document is DocumentImageSet && document.type == DocumentType.CREDIT_CARD
    // These file checks touch storage on the calling thread.
    val hasPdf = documentStorage.getCertificatePdfEncryptedFile(documentId).exists()
    val hasPrintablePdf = documentStorage.getCertificatePrintablePdfEncryptedFile(documentId).exists()
    val hasSmartHealthCard = documentStorage.getCertificateShcEncryptedFile(documentId).exists()
    // Sharing needs edit mode off, a non-pending document, metadata that allows sharing (true when
    // absent), and a document that is not a credit card image set.
    val showShare = canShare && isSharingAllowed(customMetadata) && !isCreditCard
    // The QR item shows only for digital identities that have neither QR code custom metadata nor
    // a QR marked hidden.
    val showQr = isDigital && document is DocumentIdentity &&
        customMetadata?.hasQrCodeMeta() != true && qrMetadata?.qrHidden != true
    // The PDF and smart health card items follow only whether their encrypted files exist.
    viewState.setActionsEnabled(showShare, showQr, hasSmartHealthCard, hasPrintablePdf, hasPdf)
  }

  private fun isSharingAllowed(meta: DocumentBundleCustomMetadata?): Boolean {
    // With no metadata or no value sharing is allowed. Any value other than "true" in some case
    // forbids it.
    return meta?.showSharing?.toBoolean() ?: true
  }

  private fun confirmPendingDocument(doc: DocumentIdentityBase) {
    // Once the store marks the document as other, the confirmation cancels its alerts.
    val docSourceStream = appDocumentManager
      .markDocumentAsOther(doc)
      .subscribe(
        { onPendingDocumentConfirmed(doc) },
        { viewState.showException(it) }
      )
    disposeOnDestroy(docSourceStream)
  }

  private fun onPendingDocumentConfirmed(doc: DocumentIdentityBase) {
    // Read again from the store because the document may now be an identity rather than pending.
    val docSource = appDocumentManager.getDocument(doc.id)
    when (docSource) {
      is PendingDocument -> {
        val expiryDt = docSource.expiryTime
        if (expiryDt != null)
          documentNotificationManager.cancelAlert(expiryDt)
        else
          docSource.displayName?.let { documentNotificationManager.cancelAlertByTrackingId(it) }
      }
      is DocumentIdentity -> documentNotificationManager.cancelAlertByDocUid(docSource.uid)
    }
    // Reloads the document and shows the verified snackbar.
    onDocumentVerified()
  }

  private fun onDocumentVerified() {
    // The reload is asynchronous. For identities, its showDocument may recompute the badge set
    // just below.
    loadDocument()

    if (documentTypeName() != null) {
      val title = StringCase.capitalizeFirst(
        context.getString(com.calrilin.R.string.document_view_verified, documentTypeName())
      )

      // Half a second later, shows a snackbar with the verified message, its first letter
      // capitalised, and style 0.
      showDelayedSnackbar(title, 0, 500L)
    }

    // The badge shows VERIFIED at once, before the reload finishes.
    verifiedStatus = DocVerifiedStatus.VERIFIED
    viewState.showVerifiedStatus(verifiedStatus)
  }

  private fun updateHidState() {
    val isNfcOn = NfcChecker.hasNfcFeature(context) && NfcChecker.isNfcEnabled(context)
    val isBleOn =
      DeviceCapabilityChecker.isBluetoothSupported(context) && DeviceCapabilityChecker.isBluetoothEnabled(context)

    // With Bluetooth off, the off icon shows, the message depends on whether NFC is on, the button
    // opens system settings and submit is enabled.
    if (!isBleOn) {
      viewState.showDocumentCount(com.calrilin.R.drawable.ic_bluetooth_off)
      if (isNfcOn) viewState.showProgress(com.calrilin.R.string.enable_bluetooth_or_use_nfc)
      else viewState.showProgress(com.calrilin.R.string.enable_nfc_bluetooth_message)
      viewState.showVerificationState(true, com.calrilin.R.string.open_settings, "ACTION_OPEN_SETTINGS")
      viewState.setSubmitEnabled(true)
    } else {
      val isLocationPermissionGranted = ContextCompat.checkSelfPermission(
        context, Manifest.permission.ACCESS_FINE_LOCATION
      ) == PackageManager.PERMISSION_GRANTED

      // With Bluetooth on: a remembered denial points to app settings, a missing permission asks
      // for it, and a granted one disables submit after the first-time tutorial.
      if (locationPermissionDenied) {
        viewState.showProgress(com.calrilin.R.string.allow_location_permission)
        viewState.showVerificationState(true, com.calrilin.R.string.open_settings,
                                    "ACTION_OPEN_APP_SETTINGS")
      } else if (!isLocationPermissionGranted) {
        viewState.showProgress(com.calrilin.R.string.allow_location_permission)
        viewState.showVerificationState(true, com.calrilin.R.string.allow,
                                    "ACTION_REQUEST_PERMISSION")
      } else {

        // A preference flag shows the tutorial once ever. bluetoothTutorialShowing lets its
        // dismissal lead to the NFC step.
        if (!preferences.getBoolean("KEY_IS_BLUETOOTH_TUTORIAL_SHOWN", false)) {
          viewState.showSaveSuccess()
          bluetoothTutorialShowing = true
          preferences.putBoolean("KEY_IS_BLUETOOTH_TUTORIAL_SHOWN", true)
        }
        viewState.setSubmitEnabled(false)
      }
      viewState.showDocumentCount(com.calrilin.R.drawable.ic_bluetooth_on)
    }

    // The NFC icon always matches the current NFC state.
    viewState.setStepState(
      if (isNfcOn) {
        com.calrilin.R.drawable.ic_nfc_on
      } else {
        com.calrilin.R.drawable.ic_nfc_off
      }, true
    )

    // Scanning starts or restarts whenever either radio is on.
    if (isBleOn || isNfcOn) {
      startHid()
    }
  }

  private fun startHid() {
    var isNfcEnabled = false
    var isBleEnabled = false
    var result: String
    // NFC is used only if the device has it and it is enabled.
    if (NfcChecker.hasNfcFeature(context)) {
      if (NfcChecker.isNfcEnabled(context)) {
        result = "HID: initialized\nNFC: enabled\n"
        isNfcEnabled = true
      } else {
        result = "HID: initialized\nNFC: NOT enabled\n"
      }
    } else {
      result = "HID: initialized\nNFC: not supported\n"
    }

    if (DeviceCapabilityChecker.isBluetoothSupported(context)) {
      if (DeviceCapabilityChecker.isBluetoothEnabled(context)) {
        result += "BLE: enabled\n"
        // Bluetooth is used only when it is supported, enabled and location permission is granted.
        if (DeviceCapabilityChecker.isLocationPermissionGranted(context)) {
          result += "Location permission: Granted\n"
          isBleEnabled = true
        } else {
          result += "Location permission: DENIED\n"
        }
      } else {
        result += "BLE: NOT enabled\n"
      }
    } else {
      result += "BLE: NOT supported\n"
    }
    val notification = documentNotificationManager.createHidScanningNotification(document.id)
    // A running scan is stopped and restarted so the current radio flags apply.
    if (isHidStarted) {
      hidOrigo.stopScanning()
      hidOrigo.startScanning(isNfcEnabled, isBleEnabled, notification)
    } else {
      hidOrigo.startScanning(isNfcEnabled, isBleEnabled, notification)
      isHidStarted = true
    }
  }

  private fun setupHid(invitationCode: String, doc: DocumentIdentityBase) {
    // Every HID event message is shown as it arrives. This runs once per presenter because
    // showDocument guards the call.
    disposeOnDestroy(hidOrigo.observeEvents().observeOn(AndroidSchedulers.mainThread())
        .subscribe { message ->
          viewState.showMessage(message)
        }
    )
    // The mobile ID state is watched once. PROVIDE refreshes the radios and scanning. Any other
    // state enables submit and reports that the mobile ID is missing.
    if (hidStateDisposable == null) {
      hidStateDisposable = hidOrigo.observeMobileIdState()
        .subscribe(
          { state ->
            if (state == MobileIdState.PROVIDE) {
              updateHidState()
            } else {
              viewState.setSubmitEnabled(true)
              viewState.showDocumentCount(com.calrilin.R.drawable.ic_24_info)
              viewState.showProgress(com.calrilin.R.string.mobile_id_not_present)
            }
          },
          { error ->
            viewState.showException(error)
          }
        )
    }
    // Parses the claim, registers the invitation code, then refreshes the state with that claim.
    // Everything runs on io, and a failure at any step, including a missing claim, shows a
    // message.
    val subscribe = parseMobileId()
      .flatMap { claim -> hidOrigo.registerInvitation(invitationCode).toSingleDefault(claim) }
      .flatMap { claim -> hidOrigo.refreshMobileIdState(claim, doc.id) }
      .subscribeOn(
        Schedulers.io())
      .observeOn(
        AndroidSchedulers.mainThread())
      .subscribe(
        {
          AppLogger.warn("DocDetailsFrgmntPrsntr", "HID endpoint setup end updated")
        },
        { error ->
          AppLogger.errorWithThrowable("DocDetailsFrgmntPrsntr", "HID endpoint setup or update failed", error)
          viewState.showMessage("Error on Origo configuration: " + error.message)
        }
      )
    disposeOnDestroy(subscribe)
  }

  inner class BluetoothNfcReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
      val action = intent.action
      // A Bluetooth or NFC state change re-evaluates the HID screen and scanning.
      if (action == BluetoothAdapter.ACTION_STATE_CHANGED || action == NfcAdapter.ACTION_ADAPTER_STATE_CHANGED) {
        updateHidState()
      }
    }
  }

  fun onImageClick(documentImage: DocumentImage) {
    // The selected image's position in the full list opens the pager there. indexOf gives -1 when
    // the URI is not in the list.
    val imageUris = getImageUris(document)
    val selectedImageUri = DecryptImagesProvider.getImageUri(document.id,
                                                             documentImage.imageName)
    viewState.showDocumentPages(imageUris, imageUris.indexOf(selectedImageUri), analyticsState)
  }
}
