/*
 * Presenter behind AskSelfieFragment for one document id. Finishing looks up the document and
 * passes it to the router's onDocumentSaved. Moving to custom documents saves a group entry that
 * places the document in DocumentGroup.OTHER, then calls navigateBack on success and showException
 * on failure. Back presses are consumed.
 */
package com.peldavo.app.ui.main.profile.askselfie

import app.document2.IdentityDocument
import app.di.presenters.DocumentGroupRepository
import app.norvoto.DocumentGroupEntity
import app.documents4.AppDocumentManager
import selfie.AskSelfieRouter
import app.main.RootView
import com.peldavo.app.domain.entities.DocumentGroup
import com.peldavo.app.ui.BaseAppRoutablePresenter
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class AskSelfiePresenter(private val documentId: Long) : BaseAppRoutablePresenter<RootView, AskSelfieRouter>() {
  override fun routerClass() = AskSelfieRouter::class.java

  @Inject
  lateinit var documentGroupInteractor: DocumentGroupRepository

  @Inject
  lateinit var appDocumentManager: AppDocumentManager

  override fun inject() {
    appComponent.injectAskSelfiePresenter(this)
  }

  /**
   * Back is consumed here, so it does not leave the prompt.
   */
  override fun onBackPressed() = true

  fun requestCancel() {
    viewState.showCancelDialog()
  }

  fun finishWithDocument() {
    // The id must refer to an IdentityDocument, or this cast throws.
    val capturedDocument = appDocumentManager.getDocumentById(documentId) as IdentityDocument
    router?.onDocumentSaved(capturedDocument)
  }

  fun moveToCustomDocuments() {
    val documentGroupEntity = DocumentGroupEntity(
        documentUid = appDocumentManager.getDocumentById(documentId).uid,
        documentGroup = DocumentGroup.OTHER)

    // The subscription is registered through addDisposable, and navigateBack runs only after the
    // save completes.
    addDisposable(documentGroupInteractor.saveDocumentGroup(documentGroupEntity)
        .doOnComplete {
          viewState.navigateBack()
        }
        .subscribe({ }, {
          viewState.showException(it)
        })
    )
  }
}
