/*
 * Drives the document photo screen through its Moxy view state. On first attach it shows the image
 * from imageUri unless isPhotoReady is already set. For LET_PASS documents it also keeps a loading
 * indicator on while the mobile ID is not yet provided. Callers must set the URI with setImageUri
 * before the view first attaches; the remaining methods forward QR generation and link opening to
 * the injected provider and the view.
 */
package com.peldavo.app.ui.main.profile.document

import android.net.Uri
import app.device.access.HidOrigoManager
import app.di.presenters.SmartHealthQrCodeProvider
import app.document.DocumentPreviewView
import app.mvp.router.RouterView
import com.galroro.hid.MobileIdState
import com.galroro.sdk.docentity.DocumentType
import com.galroro.sdk.renvenix.model.SmartHealthQrCodeMetaData
import com.squareup.picasso.Picasso
import com.peldavo.app.ui.BaseAppRoutablePresenter
import io.reactivex.Observable
import javax.inject.Inject
import moxy.InjectViewState

@InjectViewState
class ViewDocumentPhotoFragmentPresenter(private val documentType: DocumentType) : BaseAppRoutablePresenter<DocumentPreviewView, RouterView>() {
    @Inject
    lateinit var publicPicasso: Picasso

    @Inject
    lateinit var smQrCodeInteractor: SmartHealthQrCodeProvider

    @Inject
    lateinit var hidOrigo: HidOrigoManager


    /**
     * Must be set through setImageUri before onFirstViewAttach unless isPhotoReady is already
     * true, since reading an unset lateinit property throws.
     */
    private lateinit var imageUri: Uri
    /**
     * Public flag set from outside; nothing in this presenter changes it. It decides between
     * showImage on first attach and showPreview in loadPhotoIntoView.
     */
    var isPhotoReady = false

    override fun routerClass(): Class<RouterView> {

        return RouterView::class.java
    }

    override fun injectDependencies() {
        // Fills the @Inject fields, which onFirstViewAttach and the later calls read.
        appComponent.injectViewDocumentPhotoFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if(!isPhotoReady) {

            viewState.showImage(publicPicasso, imageUri)
        }

        // Only LET_PASS documents wait on the mobile ID, so loading is switched on before the
        // first state arrives.
        if(documentType == DocumentType.LET_PASS) {
            viewState.setLoading(true)
            subscribeToMobileIdState()
        }

    }

    fun loadPhotoIntoView() {
        if(isPhotoReady) {
            viewState.showPreview(publicPicasso, imageUri)
        }
    }


    private fun subscribeToMobileIdState() {
        // Loading stays on while the state is NOT_PROVIDE and turns off for any other state; the
        // subscription is added to the presenter's disposables, and errors go to the view.
        addDisposable(hidOrigo.observeMobileIdState()
                .subscribe(
                        { mobileIdState: MobileIdState ->
                            viewState.setLoading(mobileIdState == MobileIdState.NOT_PROVIDE)
                        }
                ) { error: Throwable ->
                    viewState.showException(error)
                })
    }

    fun generateSmartHealthQr(qrCodeMetaData: SmartHealthQrCodeMetaData): Observable<String> {
        // Returns the stream without subscribing; the caller subscribes and owns the subscription.
        return smQrCodeInteractor.streamQrCode(qrCodeMetaData)
    }

    fun showLink(url: String, isMobileId: Boolean) {
        viewState.loadExternalLink(url, isMobileId)
    }

    fun setImageUri(imageUri: Uri) {
        this.imageUri = imageUri
    }
}
