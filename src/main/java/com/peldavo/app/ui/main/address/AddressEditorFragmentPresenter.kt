/*
 * Holds the address being edited and decides what the form shows, when it can be saved and where
 * the screen goes next. The address is loaded by id, or started empty, at construction. Field
 * edits mutate it in place and recheck completeness, while whole replacements go through a setter
 * that re-renders the form. On first view attach it subscribes to address deletions, country picks
 * and the save notification from addressEditorManager. That notification makes a newly saved
 * address the home and billing default for each purpose that has none.
 */
package com.peldavo.app.ui.main.address

import address.AddressFormView
import address.CountryListView
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.ui.CountryState
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.peldavo.core.db.AppDbHelper
import app.country.CountryRepository
import app.di.providers.ElapsedListener
import app.di.providers.TimerPresenter
import app.di.presenters.AddressChangeTracker
import io.reactivex.Completable
import javax.inject.Inject
import listener.CountrySelectedListener
import moxy.InjectViewState
import schedulers.AppSchedulers
import app.resources.ProcessingConfig
import app.di.presenters.AddressRepository

@InjectViewState
class AddressEditorFragmentPresenter(private val addressId: Long?) : BaseAppRoutablePresenter<AddressFormView, CountryListView>() {
    @Inject lateinit var addressService: AddressRepository
    @Inject lateinit var countryManager: CountryRepository
    @Inject lateinit var addressEditorManager: TimerPresenter
    @Inject lateinit var countrySelectorManager: ProcessingConfig
    @Inject lateinit var defaultAddressInteractor: AddressChangeTracker
    @Inject lateinit var appDbHelper: AppDbHelper
    /**
     * Declared before currentAddress and init, so it is already true when the init assignment
     * renders the loaded address.
     */
    private var firstLoad = true
    /**
     * The initializer writes the backing field directly; every later assignment runs the setter
     * and re-renders the whole form.
     */
    private var currentAddress: AddressItem = AddressItem()
        set(value) {
            field = value
            renderAddress(field)
        }

    init {
        // A non-empty loaded address reaches showFormError through renderAddress because firstLoad
        // is still true.
        currentAddress = addressId?.let { addressService.getAddress(it) } ?: AddressItem()
    }

    fun onSaveClick() {
        // Reassigning re-renders the form with the stored item, whose id is then required:
        // checkNotNull throws IllegalStateException if it is null. The listener registered in
        // onFirstViewAttach answers onElapsed by setting default addresses.
        currentAddress = addressService.createOrUpdateAddress(currentAddress)
        addressEditorManager.onElapsed(checkNotNull(currentAddress.id))
        router?.finishEditing()
    }

    fun onCountrySelected(country: Country) {
        // Mutates the address in place, so only the country view is refreshed, not the whole form.
        currentAddress.country = country
        viewState.showCountry(country)
        updateSaveState(currentAddress)
    }

    fun onCountryClick() {
        val countries = countryManager.getCountries().map {
            CountryState(
                it,
                true
            )
        }
        router?.showCountrySelector(countries)
    }

    fun onCancelClick() {
        router?.closeScreen()
    }

    fun onDeleteClick() {
        // An unsaved address has no id, so nothing is deleted and the screen just closes.
        currentAddress.id?.let { addressService.deleteAddress(it) }
        router?.closeScreen()
    }

    override fun onBackPressed(): Boolean {
        addressEditorManager.onCancelled()
        router?.closeScreen()
        return true
    }

    override fun onAttach() {
        super.onAttach()
        // Runs on each attach, so a new view gets the done button state for the current address.
        updateSaveState(currentAddress)
    }

    override fun injectDependencies() {
        appComponent.injectAddressEditorFragmentPresenter(this)
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        addDisposable(
            addressService.events.subscribe { event ->
                when (event) {
                    is AddressRepository.AddressEvent.AddressDeletedEvent ->
                        if (currentAddress.id != null && currentAddress.id == event.event) {
                            router?.closeScreen()
                        }
                    else -> {
                    }
                }
            }
        )
        addDisposable(
            countrySelectorManager.addListener(object : CountrySelectedListener {
                override fun onCancelled() {
                }

                override fun onCountrySelected(country: Country) {
                    this@AddressEditorFragmentPresenter.onCountrySelected(country)
                }
            })
        )
        addDisposable(
            addressEditorManager.subscribe(object : ElapsedListener {
                override fun onCancelled() {
                }

                override fun onElapsed(addressId: Long) {
                    loadDefaultAddress(AddressPurpose.HOME, addressId)
                    loadDefaultAddress(AddressPurpose.BILLING, addressId)
                }
            })
        )
    }

    override fun getRouterClass(): Class<CountryListView> {
        return CountryListView::class.java
    }

    private fun renderAddress(address: AddressItem) {
        viewState.showAddressDetails(address)
        address.country?.let {
            viewState.showCountry(it)
        }
        // After this first render firstLoad is false, so later re-renders, such as the one after
        // saving, never call showFormError.
        if (!address.isEmpty() && firstLoad) {
            viewState.showFormError()
        }
        firstLoad = false
    }

    private fun updateSaveState(address: AddressItem) {
        // State and apartment are optional. A city of three spaces counts as blank, so completed
        // is false.
        val completed =
            address.country != null &&
                    !address.city.isNullOrBlank() &&
                    !address.address.isNullOrBlank() &&
                    !address.postalCode.isNullOrBlank()
        viewState.setLoading(completed)
    }

    /**
     * Like the other field handlers, this mutates currentAddress instead of reassigning it, so
     * typing does not re-render the form and feed setText back into the watchers.
     */
    fun onCityChanged(toString: String) {
        currentAddress.city = toString
        updateSaveState(currentAddress)
    }

    fun onStateChanged(toString: String) {
        currentAddress.state = toString
        updateSaveState(currentAddress)
    }

    fun onStreetChanged(toString: String) {
        currentAddress.address = toString
        updateSaveState(currentAddress)
    }

    fun onApartmentChanged(toString: String) {
        currentAddress.apartment = toString
        updateSaveState(currentAddress)
    }

	fun onPostalCodeChanged(toString: String) {
        currentAddress.postalCode = toString
        updateSaveState(currentAddress)
    }

    // Sets the address as default for the purpose only when no default exists yet
    private fun loadDefaultAddress(addressPurpose: AddressPurpose, addressId: Long) {
        // A found default maps to false and an empty result to true. So with no HOME default but
        // an existing BILLING one, only the HOME call writes this id.
        defaultAddressInteractor.getDefaultAddressId(addressPurpose).map { false }
                .defaultIfEmpty(true)
                .flatMapCompletable { empty ->
                    if (empty) {
                        defaultAddressInteractor.updateDefaultAddress(addressPurpose, addressId)
                    } else {
                        Completable.complete()
                    }
                }
                .subscribeOn(AppSchedulers.io()).subscribe()
    }

}
