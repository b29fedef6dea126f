/*
 * Hosts the email chooser. newIntent packs the emails, the selected email, the edit flag and the
 * title resource into extras. createPresenter reads them back when Moxy builds the presenter. When
 * showEmail is called, it adds EmailChooserFragment to R.id.container with those same values. The
 * other view callbacks open AddEmailActivity or finish. The KEY_ constants are public because
 * EmailChooserFragment reuses them as its argument keys.
 */
package com.peldavo.app.ui.main.profile.chooser.email

import android.content.Context
import android.content.Intent
import android.os.Bundle

import app.di.AppComponent
import app.email.chooser.CombinedEmailView
import app.email.chooser.EmailListView

import com.calrilin.R
import app.injection2.BaseScreenActivity
import com.peldavo.app.ui.main.email.AddEmailActivity
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.core.mvp.BaseMvpRouterPresenter

import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class EmailChooserActivity : BaseScreenActivity<CombinedEmailView, EmailListView>(), CombinedEmailView {

    companion object {

        fun newIntent(
            context: Context,
            emails: List<EmailItem>,
            selectedEmail: String?,
            allowEdit: Boolean,
            titleId: Int = R.string.email
        ): Intent {
            val intent = Intent(context, EmailChooserActivity::class.java)
            // putParcelableArrayListExtra needs an ArrayList. An ArrayList is passed as is, and
            // any other List is copied into a new one.
            val emailsAL = (emails as? ArrayList) ?: ArrayList(emails)
            intent.putParcelableArrayListExtra(KEY_EMAILS, emailsAL)
            intent.putExtra(KEY_SELECTED_EMAIL, selectedEmail)
            intent.putExtra(KEY_ALLOW_EDIT, allowEdit)
            intent.putExtra(KEY_TITLE_ID, titleId)
            return intent
        }

        const val KEY_EMAILS = "KEY_EMAILS"
        const val KEY_SELECTED_EMAIL = "KEY_SELECTED_EMAIL"
        const val KEY_ALLOW_EDIT = "KEY_ALLOW_EDIT"
        const val KEY_TITLE_ID = "KEY_TITLE_ID"
    }

    @InjectPresenter
    lateinit var presenter: EmailChooserActivityPresenter

    /**
     * Falls back to R.string.email when the extra is missing, which is the same default that
     * newIntent uses.
     */
    private val titleId: Int by lazy { intent.getIntExtra(KEY_TITLE_ID, R.string.email) }

    override fun getRouterPresenter(): BaseMvpRouterPresenter<CombinedEmailView, EmailListView> = presenter

    override fun showEmail(emails: ArrayList<EmailItem>, selectedEmail: String?, allowEdit: Boolean, titleId: Int) {
        addFragment(
            EmailChooserFragment.newInstance(emails, selectedEmail, allowEdit, titleId),
            R.id.container, "EmailChooserFragment"
        )
    }

    override fun showTitle(email: String) {
        startActivity(AddEmailActivity.newIntentWithEmail(this, email, false))
    }

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectEmailChooserActivity(this)
    }

    @ProvidePresenter
    fun createPresenter(): EmailChooserActivityPresenter {
        // The !! throws if the activity was started without the KEY_EMAILS extra that newIntent
        // sets.
        val emails = intent.getParcelableArrayListExtra<EmailItem>(KEY_EMAILS)!!
        val selectedEmail = intent.getStringExtra(KEY_SELECTED_EMAIL)
        // Defaults to false, so a missing flag disables editing.
        val allowEdit = intent.getBooleanExtra(KEY_ALLOW_EDIT, false)
        return EmailChooserActivityPresenter(emails, selectedEmail, allowEdit, titleId)
    }

    /**
     * The layout is set only after the base setup, and the button state and title are applied to
     * that layout.
     */
    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)
        setContentView(R.layout.activity_document_chooser)
        setButtonEnabled(true)
        setTitle(titleId)
    }

    /**
     * With no emails to show, opens AddEmailActivity without a prefilled address.
     */
    override fun showEmpty() {
        startActivity(AddEmailActivity.newIntent(this))
    }

    override fun showError(email: String) {
        startActivity(AddEmailActivity.newIntentWithEmail(this, email, false))
    }

    override fun navigateBack() {
        finish()
    }
}
