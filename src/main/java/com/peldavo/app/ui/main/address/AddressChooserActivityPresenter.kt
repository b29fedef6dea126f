/*
 * Keeps the chooser's address list and selected id, reloading from the repository on each attach
 * and whenever its events stream emits. The selection comes in from the launching intent, from the
 * editor's result and through onDate, and goes out through addressSelectorManager.onDate when back
 * is pressed. Before the editor opens, a one-shot listener is registered on addressEditorManager
 * so that the id it reports becomes the selection.
 */
package com.peldavo.app.ui.main.address

import address.AddressActionView
import address.AddressListView
import app.di.presenters.AddressRepository
import app.di.providers.DatePresenter
import app.di.providers.ElapsedListener
import app.di.providers.TimeListener
import app.di.providers.TimerPresenter
import com.peldavo.app.ui.BaseAppRouterPresenter
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import io.reactivex.disposables.Disposable
import moxy.InjectViewState

@InjectViewState
class AddressChooserActivityPresenter :
    BaseAppRouterPresenter<AddressListView, AddressActionView>(),
    TimeListener {
    lateinit var addressService: AddressRepository

    lateinit var addressSelectorManager: DatePresenter

    lateinit var addressEditorManager: TimerPresenter

    private var addresses: List<AddressItem>? = null

    var chosenId: Long? = null
        private set

    // Waits for a single result from the editor, then drops the subscription
    private fun subscribeToEditorResults() {
        // Declared lateinit so the callbacks can remove the very disposable that this subscribe
        // call returns.
        lateinit var subscription: Disposable
        subscription = addressEditorManager.subscribe(object : ElapsedListener {
            override fun onElapsed(elapsed: Long) {
                setChosenId(elapsed)
                removeDisposable(subscription)
            }

            override fun onCancelled() {
                removeDisposable(subscription)
            }
        })
        addDisposable(subscription)
    }

    private fun refreshAddresses() {
        setAddresses(addressService.getAddresses())
    }

    override fun onDuration(addressId: Long) {
        subscribeToEditorResults()
        router.openAddressEditor(addressId)
    }

    override fun onBackPressed(): Boolean {
        // Hands over the current selection, possibly null, before closing; returning true consumes
        // the back press.
        addressSelectorManager.onDate(chosenId)
        router.closeScreen()
        return true
    }

    override fun onAttach() {
        super.onAttach()
        refreshAddresses()
    }

    override fun injectDependencies() {
        appComponent.injectAddressChooserActivityPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        addDisposable(
            addressService.events
                .subscribe { refreshAddresses() }
        )
    }

    override fun onDate(elapsed: Long?) {
        setChosenId(elapsed)
    }

    fun addNewAddress() {
        subscribeToEditorResults()
        router.openNewAddressEditor()
    }

    /**
     * A null list is stored but nothing is shown. With no selection, the first item is taken: ids
     * 7 and 9 select 7, and an empty list leaves the selection null.
     */
    fun setAddresses(value: List<AddressItem>?) {
        addresses = value
        addresses?.let {
            viewState.showAddresses(it)
            if (chosenId == null) {
                val firstAddress = it.firstOrNull()
                setChosenId(firstAddress?.id)
            }
        }
    }

    /**
     * Null clears the stored id but does not call the view at all.
     */
    fun setChosenId(value: Long?) {
        chosenId = value
        value?.let { viewState.showSelectedAddress(it) }
    }
}
