/*
 * Hosts a phone-number chooser screen. createIntent packs the phone list, the preselected phone,
 * an edit flag and a title resource into extras, and providePresenter reads them back under the
 * same keys to build PhoneChooserActivityPresenter. On its first view attach, that presenter calls
 * openPhoneChooserFragment, which adds the list fragment to R.id.container. The activity also acts
 * as the router target: it opens the add-phone screen or finishes itself when the presenters ask.
 */
package com.peldavo.app.ui.main.profile.chooser.phone

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.StringRes
import com.calrilin.R
import com.peldavo.app.ui.main.profile.phone.ChangePhoneNumberActivity
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.di.AppComponent
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import phonechooser.PhoneChooserRouter
import cg.PhoneChooserView
import app.injection2.BaseScreenActivity

class PhoneChooserActivity : BaseScreenActivity<PhoneChooserView, PhoneChooserRouter>(), PhoneChooserView {

    @InjectPresenter
    lateinit var presenter: PhoneChooserActivityPresenter

    override fun getRouterPresenter(): BaseMvpRouterPresenter<PhoneChooserView, PhoneChooserRouter> =
        presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectPhoneChooserActivity(this)
    }

    @ProvidePresenter
    fun providePresenter(): PhoneChooserActivityPresenter {
        // The non-null assertion means the activity must be started with KEY_PHONES set, as
        // createIntent always does. A missing list throws here, while the presenter is being
        // created.
        val phones = intent.getStringArrayListExtra(KEY_PHONES)!!
        val selectedPhone = intent.getStringExtra(KEY_SELECTED_PHONE)
        val allowEdit = intent.getBooleanExtra(KEY_ALLOW_EDIT, false)
        return PhoneChooserActivityPresenter(phones, selectedPhone, allowEdit)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_document_chooser)
        setButtonEnabled(true)
        // When no title extra is present, this falls back to R.string.mobile_number, the same
        // default createIntent uses.
        setTitle(intent.getIntExtra(KEY_TITLE_ID, R.string.mobile_number))
    }

    override fun openPhoneChooserFragment(
        phones: ArrayList<String>,
        selectedPhone: String?,
        allowEdit: Boolean
    ) {
        addFragment(
            PhoneChooserFragment.newInstance(phones, selectedPhone, allowEdit),
            R.id.container,
            "PhoneChooserFragment"
        )
    }

    override fun navigateToAddPhone() {
        startActivity(ChangePhoneNumberActivity.createIntent(this, null, false))
    }

    override fun navigateBack() {
        finish()
    }

    companion object {
        private const val KEY_PHONES = "KEY_PHONES"
        private const val KEY_SELECTED_PHONE = "KEY_SELECTED_PHONE"
        private const val KEY_ALLOW_EDIT = "KEY_ALLOW_EDIT"
        private const val KEY_TITLE_ID = "KEY_TITLE_ID"

        fun createIntent(
            context: Context,
            phones: List<String>,
            selectedPhone: String?,
            allowEdit: Boolean,
            @StringRes titleId: Int = R.string.mobile_number
        ): Intent {
            return Intent(context, PhoneChooserActivity::class.java).apply {
                // A List that is already an ArrayList is passed as is; any other List is copied
                // into a new ArrayList, because putStringArrayListExtra only accepts that type.
                putStringArrayListExtra(KEY_PHONES, phones as? ArrayList<String> ?: ArrayList(phones))
                putExtra(KEY_SELECTED_PHONE, selectedPhone)
                putExtra(KEY_ALLOW_EDIT, allowEdit)
                putExtra(KEY_TITLE_ID, titleId)
            }
        }
    }

}
