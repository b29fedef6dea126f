/*
 * Hosts address editing: a presenter created with the id from the intent asks this activity to
 * show AddressEditorFragment, and a country selector can be shown over it and dismissed by popping
 * the back stack. Editing an existing address and creating a new one differ only in whether the
 * address id extra is present. The title extra sets the screen title.
 */
package com.peldavo.app.ui.main.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import address.AddressFullView
import address.AddressSelectView
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.ui.CountryState
import com.galroro.sdk.mirelia.ui.country.SelectCountryFragment
import com.calrilin.R
import com.peldavo.core.analytics.AppAnalyticsUserStory
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import h4.OneTimeCountrySelectionView
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AddressEditorActivity : BaseScreenActivity<AddressFullView, AddressSelectView>(), AddressFullView,
    OneTimeCountrySelectionView {
    @InjectPresenter
    lateinit var presenter: AddressEditorActivityPresenter

    /**
     * Read once on first use; the !! throws if the title extra is missing, though both factory
     * methods put it.
     */
    private val extraTitle: String by lazy { intent.getStringExtra(EXTRA_TITLE)!! }

    /**
     * An absent extra becomes null, which is passed through the presenter to
     * AddressEditorFragment; this is the case createNewIntent produces.
     */
    private val addressId: Long? by lazy {
        if (intent.hasExtra(EXTRA_ADDRESS_ID)) {
            intent.getLongExtra(EXTRA_ADDRESS_ID, -1L)
        } else {
            null
        }
    }

    override fun closeScreen() {
        finish()
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<AddressFullView, AddressSelectView> = presenter

    /**
     * Passes the ADDRESS_EDITOR analytics story along with the countries, under a fixed fragment
     * tag.
     */
    override fun showCountrySelector(countries: List<CountryState>) {
        replaceFragmentSmart(
            SelectCountryFragment.newInstance(
                countries,
                AnalyticsContext(AppAnalyticsUserStory.ADDRESS_EDITOR)
            ),
            "SelectCountryFragment"
        )
    }

    override fun finishEditing() {
        finish()
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectAddressEditorActivity(this)
    }

    /**
     * Moxy calls this through the presenters binder, so the presenter receives the address id when
     * it is constructed.
     */
    @ProvidePresenter
    fun providePresenter(): AddressEditorActivityPresenter {
        return AddressEditorActivityPresenter(addressId)
    }

    override fun showEditorFragment(addressId: Long?) {
        replaceFragmentSmart(AddressEditorFragment.newInstance(addressId))
    }

    /**
     * Cancelling and finishing the country selection both just pop the top back stack entry.
     */
    override fun cancelCountrySelection() {
        supportFragmentManager.popBackStack()
    }

    override fun finishCountrySelection(selectedCountry: Country) {
        supportFragmentManager.popBackStack()
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_edit_address)
        title = extraTitle
    }

    companion object {
        private const val EXTRA_ADDRESS_ID = "EXTRA.ADDRESS"
        private const val EXTRA_TITLE = "EXTRA.TITLE"

        fun createIntent(context: Context, title: String, addressId: Long): Intent {
            val intent = Intent(context, AddressEditorActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            intent.putExtra(EXTRA_ADDRESS_ID, addressId)
            return intent
        }

        fun createNewIntent(context: Context, title: String): Intent {
            val intent = Intent(context, AddressEditorActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            return intent
        }
    }
}
