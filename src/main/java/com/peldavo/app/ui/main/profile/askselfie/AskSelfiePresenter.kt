package com.peldavo.app.ui.main.profile.askselfie

import app.document2.IdentityDocument
import app.di.presenters.DocumentGroupRepository
import app.norvoto.DocumentGroupEntity
import app.documents4.DocumentRepository
import selfie.AskSelfieRouter
import app.main.RootView
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class AskSelfiePresenter(private val documentId: Long) : BaseAppRoutablePresenter<RootView, AskSelfieRouter>() {
  override val viewClass = AskSelfieRouter::class.java

  @Inject
  lateinit var documentGroupInteractor: DocumentGroupRepository

  @Inject
  lateinit var appDocumentManager: DocumentRepository

  override fun inject() {
    appComponent.injectAskSelfiePresenter(this)
  }

  /**
   * The presenter is retained, so documentId and pending work outlive view recreation.
   */
  override fun isRetainable() = true

  fun requestCancel() {
    viewState.showCancelDialog()
  }

  fun finishWithDocument() {
    // The document must be an IdentityDocument, or the cast throws ClassCastException.
    val capturedDocument = appDocumentManager.getDocumentById(documentId) as IdentityDocument
    router?.onDocumentSaved(capturedDocument)
  }

  fun moveToCustomDocuments() {
    // Regrouping to OTHER files the document with the custom documents.
    val documentGroupEntity = DocumentGroupEntity(
        documentUid = appDocumentManager.getDocumentById(documentId).uid,
        group = DocumentGroup.OTHER)

    // The subscription is registered through addDisposable. Errors are passed to showException.
    addDisposable(documentGroupInteractor.saveDocumentGroup(documentGroupEntity)
        .t {
          viewState.navigateBack()
        }
        .G({ }, {
          viewState.showException(it)
        })
    )
  }
}
