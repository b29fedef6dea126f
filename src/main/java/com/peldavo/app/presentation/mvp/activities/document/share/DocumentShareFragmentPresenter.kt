/*
 * Loads one document, builds its list of images, tracks which ones the user selects and exports
 * the selection as content URIs for sharing. If the document has a certificate PDF, it shares that
 * PDF right away instead. On first attach it picks the PDF path or loads the document and its
 * group off the main thread. It then builds the image list (front, back, extra pages) and pushes
 * it to the view. setSelected updates that list and recomputes the title and button state.
 * shareCompleted connects share to onAttach: share sets it, and on the next attach onAttach
 * records analytics and closes the screen. The fragment's onResume also clears it.
 */
package com.peldavo.app.presentation.mvp.activities.document.share

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.analytics2.DocumentAnalyticsMapper
import app.core.support.AppLogger
import app.di.presenters.DocumentGroupRepository
import app.documents.storage.DocumentStorage
import app.documents4.AppDocumentManager
import app.share.DocumentCache
import share.DocumentImage
import share.DocumentImagesShareView
import share.DocumentShareRouterView as DocumentShareRouter
import com.galroro.sdk.renvenix.provider.DecryptImagesProvider
import com.calrilin.R
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.contacts.AdapterDocumentWrapper
import schedulers.AppSchedulers
import doc.storage.DocumentImageUris
import io.reactivex.Single
import schedulers.SchedulerProvider
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class DocumentShareFragmentPresenter
/**
 * The document id is fixed for the presenter's lifetime and comes from the fragment arguments.
 */
constructor(private val documentId: Long) : BaseAppRoutablePresenter<DocumentImagesShareView, DocumentShareRouter>() {

  @Inject
  lateinit var context: Context

  @Inject
  lateinit var shareStorage: DocumentCache

  @Inject
  lateinit var documentManager: AppDocumentManager

  @Inject
  lateinit var documentUris: DocumentImageUris

  @Inject
  lateinit var documentStorage: DocumentStorage

  @Inject
  lateinit var documentGroupInteractor: DocumentGroupRepository

  // Set only in collectImages, so it must be loaded before share or onAttach reads it.
  private lateinit var documentName: String
  // totalCount holds the number of loaded images. selectedCount holds the size of the last shared
  // selection; both are used for analytics.
  private var totalCount: Int = 0
  private var selectedCount: Int = 0
  private var shareCompleted = false

  // Indices match the adapter positions, because the view receives this list.
  private val images = ArrayList<DocumentImage>()

  override fun injectDependencies() {
    appComponent.injectDocumentShareFragmentPresenter(this)
  }

  override fun getRouterClass() = DocumentShareRouter::class.java

  override fun onFirstViewAttach() {
    super.onFirstViewAttach()
    viewState.setTitleCount(0)

    // Documents with a certificate PDF share that PDF instead of their images
    if (!documentStorage.hasCertificatePdf(documentId)) {
      loadDocument()
    } else {
      val certificatePdf = documentStorage.getCertificatePdf(documentId)
      // The cached copy goes through FileProvider; getUriForFile throws IllegalArgumentException
      // if the file lies outside the provider's configured paths for that authority.
      val pdfInCache = shareStorage.copyToCache(certificatePdf)
      val pdfUri = FileProvider.getUriForFile(context, "com.calrilin", pdfInCache)
      viewState.sharePdf(pdfUri)
    }
  }

  private fun loadDocument() {
    // The document lookup is chained into the group lookup by the document uid. Errors are only
    // logged, which leaves the grid empty and the title at 0.
    addDisposable(documentManager.findDocumentSingle(documentId)
        .flatMap { document ->
          documentGroupInteractor.getDocumentGroupByUid(document.uid)
              .map { documentGroup -> AdapterDocumentWrapper(document, documentGroup.documentGroup) }
        }
        .observeOn(SchedulerProvider.mainThread())
        .subscribe({ collectImages(it) }, AppLogger::logException)
    )
  }

  private fun collectImages(wrapper: AdapterDocumentWrapper) {
    val document = wrapper.document

    val stateName = DocumentAnalyticsMapper.stateFor(document.documentType).stateName
    documentName = stateName

    val documentsImages = mutableListOf<DocumentImage>()

    // Images are ordered front, back, then extra pages, and a missing side is skipped. Example:
    // both sides plus 2 pages give 4 items at positions 0 to 3.
    documentUris.getFrontsideForDocument(document)?.let {
      documentsImages += DocumentImage(document, it)
    }

    documentUris.getBacksideForDocument(document)?.let {
      documentsImages += DocumentImage(document, it)
    }

    val additionalImages = document.images
        .map { documentImage -> DocumentImage(document, DecryptImagesProvider.getImageUri(document.id, documentImage.imageName), documentImage.pageNumber) }
    documentsImages += additionalImages

    showImages(documentsImages, wrapper.documentGroup)

  }

  private fun showImages(list: List<DocumentImage>, documentGroup: DocumentGroup) {
    // Appends rather than replaces, so the list depends on loadDocument running once per
    // presenter.
    images.addAll(list)
    totalCount = list.size
    viewState.enableShareButton(true)
    viewState.setTitleCount(images.size)
    viewState.showDocumentsImages(images, documentGroup)
  }

  fun setSelected(position: Int, value: Boolean) {
    // Counts every item again on each change instead of adjusting a running total. Example:
    // selecting items 0 and 2 of 4 gives a title of 2 and an enabled button; clearing both gives 0
    // and a disabled button.
    images[position].selected = value

    // This local shadows the field; the field changes only when share runs.
    val selectedCount = images.count { it.selected }
    viewState.setTitleCount(selectedCount)
    viewState.enableShareButton(selectedCount > 0)
  }

  fun clearShareFlag() {
    shareCompleted = false
  }

  fun share() {
    // The progress message is shown on the calling thread, before any work is scheduled.
    viewState.showProgressMessage(R.string.document_share_dialog_progress)

    // The filter runs when the Single is subscribed, on the io scheduler set below. doOnSuccess
    // marks the share as done before any image is exported.
    val shareRequest = Single.fromCallable { images.filter { it.selected } }
        .doOnSuccess {
          shareCompleted = true
          selectedCount = it.size

          analyticsCommonInteractor.trackDocumentFailure(documentName, totalCount, selectedCount)
        }
        .subscribeOn(AppSchedulers.io())
        .map { selected ->
          val imagesUri = arrayListOf<Uri>()

          selected.forEach {
            // Images whose export returns null are dropped, so the URI list can be shorter than
            // the selection.
            val sharedUri = shareStorage.exportImage(it)
            val imageUri = if (sharedUri != null) {
              FileProvider.getUriForFile(context, "com.calrilin", sharedUri)
            } else {
              null
            }

            if (imageUri != null) {
              imagesUri.add(imageUri)
            }
          }

          imagesUri
        }
        .observeOn(SchedulerProvider.mainThread())
        .doOnEvent { _, _ -> viewState.hideProgressIndicator() }

    addDisposable(shareRequest.subscribe({ viewState.shareImages(it) }, AppLogger::logException))
  }

  // After returning from the share chooser, report the share and leave the screen
  override fun onAttach() {
    super.onAttach()
    // Runs only once after a share; the flag is cleared before the router closes the screen.
    if (shareCompleted) {
      analyticsCommonInteractor.trackDocument(documentName, totalCount, selectedCount)
      shareCompleted = false
      router?.closeSharing()
    }
  }

}
