/*
 * Shows the add-or-edit address form and forwards every user action to
 * AddressEditorFragmentPresenter. The presenter is built from the optional address id in the
 * fragment arguments. It then calls back into the form methods here to fill the inputs, show the
 * country, reveal the delete controls and enable the done button. Typing in the five inputs
 * reaches the presenter through one TextWatcher per field, and the four clicks go to matching
 * presenter methods. All view updates go through the nullable binding, so calls made while no view
 * exists do nothing.
 */
package com.peldavo.app.ui.main.address

import address.AddressFormView
import address.CountryListView
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.BaseMvpFragment
import com.galroro.sdk.mirelia.model.Country
import com.calrilin.R
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import app.ui.binding.EditAddressBinding
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AddressEditorFragment : BaseMvpFragment<AddressFormView, CountryListView>(), address.AddressFormView {

    companion object Factory {
        private const val EXTRA_ADDRESS = "EXTRA.ADDRESS"

        /**
         * A null id leaves the key out of the arguments; addressId then reads back as null and the
         * presenter starts with an empty address.
         */
        fun newInstance(addressId: Long?): AddressEditorFragment {
            return AddressEditorFragment().apply {
                arguments = Bundle().apply {
                    if (addressId != null) putLong(EXTRA_ADDRESS, addressId)
                }
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: AddressEditorFragmentPresenter
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views between the
     * two.
     */
    private var binding: EditAddressBinding? = null
    /**
     * The -1 default is never returned because the value is read only after containsKey succeeds.
     * requireArguments throws if the fragment was not made through newInstance, which always sets
     * arguments.
     */
    private val addressId: Long? by lazy {
        requireArguments().let { if (it.containsKey(EXTRA_ADDRESS)) it.getLong(EXTRA_ADDRESS, -1L) else null }
    }

    /**
     * Called from the binder's providePresenter, which is the point where the lazy addressId is
     * first read.
     */
    @ProvidePresenter
    fun createPresenter(): AddressEditorFragmentPresenter {
        return AddressEditorFragmentPresenter(addressId)
    }

    override fun createAppPresenter(): AddressEditorFragmentPresenter {
        return presenter
    }

    /**
     * Only non-null parts are written, so a null part leaves the input's current text in place.
     * Once onViewCreated has added the watchers, each setText also sends the same text back to the
     * presenter's change handlers.
     */
    override fun showAddressDetails(address: AddressItem) {
        binding?.apply {
            address.address?.let { streetInput.setText(it) }
            address.apartment?.let { apartmentInput.setText(it) }
            address.city?.let { cityInput.setText(it) }
            address.state?.let { stateInput.setText(it) }
            address.postalCode?.let { postalCodeInput.setText(it) }
        }
    }

    override fun showCountry(country: Country) {
        binding?.apply {
            countryView.setText(country.name)
        }
    }

    /**
     * Reveals the delete button, its two dividers and the edit title. The presenter calls this
     * only on its first render, and only when that address is not empty.
     */
    override fun showFormError() {
        binding?.apply {
            deleteButton.visibility = View.VISIBLE
            deleteFirstDivider.visibility = View.VISIBLE
            deleteSecondDivider.visibility = View.VISIBLE
            addressTitle.text = getString(R.string.edit_your_address)
        }
    }

    /**
     * True enables the done button. The presenter passes true only when country, city, street and
     * postal code are all filled.
     */
    override fun setLoading(event: Boolean) {
        binding?.doneButton?.isEnabled = event
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EditAddressBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Runs after onCreateView, so binding is set here; each listener only forwards to the
     * presenter, which owns the address state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            countryView.setOnClickListener(this@AddressEditorFragment::onCountryClick)
            streetInput.addTextChangedListener(object : TextWatcher {
                // Fires after every edit, including setText from showAddressDetails, and passes
                // the input's full current text.
                override fun afterTextChanged(editable: Editable?) {
                    presenter.onStreetChanged(editable.toString())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
            apartmentInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    presenter.onApartmentChanged(editable.toString())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
            cityInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    presenter.onCityChanged(editable.toString())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
            stateInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    presenter.onStateChanged(editable.toString())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
            postalCodeInput.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {
                    presenter.onPostalCodeChanged(editable.toString())
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }
            })
            cancelButton.setOnClickListener(this@AddressEditorFragment::onCloseClick)
            doneButton.setOnClickListener(this@AddressEditorFragment::onSaveClick)
            deleteButton.setOnClickListener(this@AddressEditorFragment::onDeleteClick)
        }
    }

    /**
     * The chosen country comes back through the presenter's country listener, not through this
     * fragment.
     */
    private fun onCountryClick(view: View) {
        presenter.onCountryClick()
    }

    private fun onCloseClick(view: View) {
        presenter.onCancelClick()
    }

    private fun onSaveClick(view: View) {
        presenter.onSaveClick()
    }

    private fun onDeleteClick(view: View) {
        presenter.onDeleteClick()
    }
}
