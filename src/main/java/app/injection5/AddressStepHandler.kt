/*
 * Runs an address step in a request flow: onBind subscribes to one of two presenters, depending on
 * whether any addresses are stored. The first address id either presenter delivers is saved as the
 * HOME default and kept as the step's selection. That selection drives resolveStatus and the text
 * onCleared writes, and onDetach falls back to it when nothing was chosen.
 */
package app.injection5

import app.capture.ui2.DocumentFlowView
import app.capture.ui2.InquiryView
import app.di.AppComponent
import app.di.presenters.AddressChangeTracker
import app.di.presenters.AddressRepository
import app.di.providers.DateListener
import app.di.providers.DatePresenter
import app.di.providers.ElapsedListener
import app.di.providers.TimerPresenter
import app.request.steps.StepInfo
import com.peldavo.app.ui.main.address.AddressPurpose
import com.peldavo.app.ui.main.requests.handlers.BaseStepHandler
import com.peldavo.app.ui.main.requests.steps.StepStatus
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * Step handler for address selection/entry step
 */
class AddressStepHandler(
    appComponent: AppComponent,
    stepInfo: StepInfo,
    handlerCallbacks: HandlerCallbacks,
    cancellable: Boolean
) : BaseStepHandler<StepInfo>(stepInfo, handlerCallbacks, cancellable) {

    @Inject lateinit var addressService: AddressRepository
    @Inject lateinit var addressSelectorManager: DatePresenter
    @Inject lateinit var addressEditorManager: TimerPresenter
    @Inject lateinit var defaultAddressInteractor: AddressChangeTracker

    private var selectedAddressId: Long? = null

    /**
     * The lateinit fields above are filled here, so injection must finish before onBind or any
     * other member reads them.
     */
    init {
        appComponent.injectOgListener(this)
    }

    override val tag: String
        get() = "AddressStepHandler"

    override fun showsAlertPopup(): Boolean = false

    override fun onBind(router: InquiryView, viewState: DocumentFlowView) {
        super.onBind(router, viewState)

        if (addressService.getAddresses().isNotEmpty()) {
            // The variable is declared before the subscription so the listener can dispose its own
            // subscription after the first event, making each listener act at most once.
            var disposable: Disposable? = null
            disposable = addressSelectorManager.subscribeOnMain(object : DateListener {
                override fun onDate(addressId: Long?) {
                    setDefaultAddress(AddressPurpose.HOME, addressId)
                    disposable?.dispose()
                }
            })
            addDisposable(disposable)
            // Passes the current selection, which is null until a listener has set one.
            router.showInquiryId(selectedAddressId)
        } else {
            var disposable: Disposable? = null
            disposable = addressEditorManager.subscribeOnMain(object : ElapsedListener {
                // Cancelling only ends the subscription; the selection stays as it was.
                override fun onCancelled() {
                    disposable?.dispose()
                }

                override fun onElapsed(addressId: Long) {
                    setDefaultAddress(AddressPurpose.HOME, addressId)
                    disposable?.dispose()
                }
            })
            addDisposable(disposable)

            router.showCameraError()
        }
    }

    override fun onCleared() {
        val addressId = selectedAddressId
        if (addressId != null) {
            // Without a selection the value is left untouched; an id that no longer resolves to an
            // address shows "N/A".
            stepInfo.value = addressService.getAddress(addressId)?.formatShortString() ?: "N/A"
        }
        stepInfo.expanded = true
    }

    private fun setDefaultAddress(addressPurpose: AddressPurpose, addressId: Long?) {
        // The update runs on the IO scheduler without being awaited, and both handlers are empty,
        // so a failed update is not reported and the local selection below is still set.
        defaultAddressInteractor.updateDefaultAddress(addressPurpose, addressId)
            .subscribeOn(Schedulers.io())
            .subscribe({ }, { })
        this.selectedAddressId = addressId
        notifyStepChanged()
    }

    override fun resolveStatus(includeOptional: Boolean): StepStatus {
        return if (selectedAddressId != null) {
            StepStatus.Success
        } else {
            resolveDefaultStatus(includeOptional)
        }
    }

    override fun onDetach() {
        if (selectedAddressId == null && !stepInfo.isRequired) {
            // blockingGet holds the calling thread until the stored HOME default is read; setting
            // isRequired afterwards keeps this branch from running again while it stays true.
            selectedAddressId = defaultAddressInteractor.getDefaultAddressId(AddressPurpose.HOME).blockingGet()
            stepInfo.isRequired = true
        }
    }
}
