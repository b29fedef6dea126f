/*
 * Shows a list of addresses for the user to pick from, with an add menu action, and forwards to
 * the editor screen. The activity is the Moxy view: the presenter pushes addresses and the
 * selected id into the adapter, while the activity starts the editor and finishes itself when the
 * presenter asks. Intent extras carry a screen title, which is reused for the editor, and an
 * optional preselected id.
 */
package com.peldavo.app.ui.main.address

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import address.AddressActionView
import address.AddressAdapter
import address.AddressListView
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.AppComponent
import app.injection2.BaseScreenActivity
import app.ui.binding.ActivityAddressChooserBinding
import com.calrilin.R
import com.peldavo.app.ui.main.profile.adapter.AddressItem
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import moxy.presenter.InjectPresenter

class AddressChooserActivity : BaseScreenActivity<AddressListView, AddressActionView>(), AddressListView {
    private lateinit var binding: ActivityAddressChooserBinding

    @InjectPresenter
    lateinit var addressChooserActivityPresenter: AddressChooserActivityPresenter

    private val adapter: AddressAdapter by lazy { AddressAdapter() }

    /**
     * Checking hasExtra first lets an absent id read as null instead of the -1 default, so the
     * presenter keeps its own first-address fallback.
     */
    private val chosenIdExtra: Long?
        get() = if (intent.hasExtra(EXTRA_CHOSEN_ID)) {
            intent.getLongExtra(EXTRA_CHOSEN_ID, -1)
        } else {
            null
        }

    private val titleExtra: String?
        get() = intent.getStringExtra(EXTRA_TITLE)


    override fun showSelectedAddress(id: Long) {
        adapter.setSelectedId(id)
    }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<AddressListView, AddressActionView> =
        addressChooserActivityPresenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectAddressChooserActivity(this)
    }

    override fun openAddressEditor(addressId: Long) {
        // The title extra is required here: the !! throws if the activity was started without it,
        // though createIntent always sets it.
        startActivity(AddressEditorActivity.createIntent(this, titleExtra!!, addressId))
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        binding = ActivityAddressChooserBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setButtonEnabled(true)
        if (titleExtra != null) {
            title = titleExtra
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setListener(addressChooserActivityPresenter)
        binding.recyclerView.adapter = adapter
        // Only a supplied id is pushed; with none, the presenter later selects the first loaded
        // address.
        chosenIdExtra?.let { addressChooserActivityPresenter.setChosenId(it) }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_address_choose, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returning true for the add action marks the event consumed; other items go to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == R.id.action_add) {
        addressChooserActivityPresenter.addNewAddress()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    override fun showAddresses(addresses: List<AddressItem>) {
        adapter.setItems(addresses)
    }

    override fun openNewAddressEditor() {
        startActivity(AddressEditorActivity.createNewIntent(this, titleExtra!!))
    }

    override fun closeScreen() {
        finish()
    }

    companion object {
        private const val EXTRA_CHOSEN_ID = "EXTRA.CHOSEN_ID"
        private const val EXTRA_TITLE = "EXTRA.TITLE"

        /**
         * A null chosenId leaves the extra out entirely, so the chooser reads it back as null
         * rather than as a number.
         */
        fun createIntent(context: Context, title: String, chosenId: Long?): Intent {
            val intent = Intent(context, AddressChooserActivity::class.java)
            intent.putExtra(EXTRA_TITLE, title)
            if (chosenId != null) {
                intent.putExtra(EXTRA_CHOSEN_ID, chosenId)
            }
            return intent
        }
    }
}
