/*
 * Hosts the screen for a custom inquiry requirement. It reads the requirement and company id from
 * the intent, sets the layout and title, and lets CustomRequirementActivityPresenter choose what
 * to show. The routing either opens the web view inquiry and finishes, or swaps in
 * CustomRequirementFragment. showField swaps in a CustomFieldFragment for a single field.
 */
package com.peldavo.app.ui.main.requests.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.di.AppComponent
import app.form.field.OneExecutionRequirementView
import app.form.field.RequirementFieldsView
import app.injection2.BaseScreenActivity
import com.calrilin.R
import com.peldavo.app.data.model.CustomRequirementField
import com.peldavo.app.data.model.InquiryRequirement
import com.peldavo.app.data.model.InquiryRequirementInfoName
import com.peldavo.app.ui.webview.BaseWebViewActivity
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class CustomRequirementActivity : BaseScreenActivity<RequirementFieldsView, OneExecutionRequirementView>(), RequirementFieldsView {

    companion object Launcher {

        /**
         * Both extras are read lazily under the same keys below; companyId may be null and is only
         * passed on to the web view.
         */
        fun newIntent(context: Context, requirement: InquiryRequirement, companyId: String?): Intent {
            return Intent(context, CustomRequirementActivity::class.java).apply {
                putExtra("EXTRA.REQUIREMENT", requirement)
                putExtra("EXTRA.COMPANY_ID", companyId)
            }
        }

    }

    @InjectPresenter
    lateinit var presenter: CustomRequirementActivityPresenter

    /**
     * Read on first use, and the !! throws if the intent carries no requirement.
     */
    private val requirement: InquiryRequirement by lazy { intent.getParcelableExtra<InquiryRequirement>("EXTRA.REQUIREMENT")!! }
    private val companyId: String? by lazy { intent.getStringExtra("EXTRA.COMPANY_ID") }

    override fun getRouterPresenter() = presenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectCustomRequirementActivity(this)
    }

    @ProvidePresenter
    fun createPresenter(): CustomRequirementActivityPresenter {
        return CustomRequirementActivityPresenter(requirement)
    }

    override fun onActivityReady(savedInstanceState: Bundle?) {
        super.onActivityReady(savedInstanceState)

        setContentView(R.layout.activity_custom_requirement)
        setButtonEnabled(true)

        // The title is set only when a CUSTOM_TITLE info exists with a non-null value; otherwise
        // the activity keeps its default title.
        requirement.infos.firstOrNull { it.infoName == InquiryRequirementInfoName.CUSTOM_TITLE }?.value?.let { setTitle(it) }
    }

    override fun showField(field: CustomRequirementField, required: Boolean, currentValue: String?) {
        // The field data reaches the fragment only through its arguments, via newInstance.
        replaceFragmentSmart(
            fragment = CustomFieldFragment.newInstance(field, required, currentValue),
            tag = CustomFieldFragment::class.java.simpleName
        )
    }

    override fun showSubmitted() {
        // finish() removes this screen, so pressing back from the web view does not return here.
        startActivity(BaseWebViewActivity.LAUNCHER.createInquiryIntent(this, requirement, companyId))
        finish()
    }

    override fun setButtonEnabled(enabled: Boolean) {
        super.setButtonEnabled(enabled)

        // Each call also resets the up indicator to the left arrow after the base class has run.
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_left)
    }

    override fun closeScreen() {
        // Shows CustomRequirementFragment for the requirement in place of the current fragment;
        // the activity stays open.
        replaceFragmentSmart(
            fragment = CustomRequirementFragment.newInstance(requirement),
            tag = CustomRequirementFragment::class.java.simpleName
        )
    }
}
