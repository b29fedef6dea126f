package com.peldavo.app.ui.main.adddoc

import app.adddoc.AddDocumentView
import app.di2.DocumentCaptureHandler
import moxy.MvpPresenter

/**
 * The presenter of [DocumentTypeActivity]; the app component gives it the capture result handler
 * (AppComponent.injectDocumentTypeActivityPresenter).
 */
abstract class DocumentTypeActivityPresenter : MvpPresenter<AddDocumentView>() {
    lateinit var documentCaptureHandler: DocumentCaptureHandler
}
