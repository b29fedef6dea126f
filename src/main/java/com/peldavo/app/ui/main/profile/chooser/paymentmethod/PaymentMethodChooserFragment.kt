/*
 * Fragment that shows the payment-method list through the shared ChooserFragment base, with
 * PaymentMethodChooserFragmentPresenter as its Moxy presenter. newInstance stores the edit flag
 * and the title resource in the arguments Bundle. Lazily read properties turn these into
 * isSelectionAllowed and defaultTitle, so instances must be created through newInstance.
 */
package com.peldavo.app.ui.main.profile.chooser.paymentmethod

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.chooser.ChooserFragment
import app.items.view.ProgressView
import app.items.view.RefreshableView
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class PaymentMethodChooserFragment : ChooserFragment<RefreshableView, ProgressView>(), RefreshableView {

    @InjectPresenter
    override lateinit var presenter: PaymentMethodChooserFragmentPresenter

    override fun getScreen() =
        Screen.PaymentMethodSelector

    private val titleIdLazy = lazy {
        // The !! throws if the fragment has no arguments. If the key is absent, getInt returns 0,
        // and getString(0) in defaultTitle would then fail to find a resource.
        arguments!!.getInt(KEY_TITLE_ID)
    }

    private val titleId by titleIdLazy

    private val allowEditLazy = lazy {
        arguments!!.getBoolean(KEY_ALLOW_EDIT)
    }

    private val allowEdit by allowEditLazy

    /**
     * Passing false through newInstance tells the base class that rows may not be selected.
     */
    override val isSelectionAllowed: Boolean
        get() = allowEdit

    override val defaultTitle: String
        get() = getString(titleId)

    override fun createAppPresenter() =
        presenter

    fun getChooserPresenter() =
        presenter

    @ProvidePresenter
    fun providePresenter() =
        PaymentMethodChooserFragmentPresenter()

    companion object FragmentFactory {

        private const val KEY_TITLE_ID = "KEY_TITLE_ID"
        private const val KEY_ALLOW_EDIT = "KEY_ALLOW_EDIT"

        fun newInstance(allowEdit: Boolean, titleId: Int): Fragment =
            PaymentMethodChooserFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_ALLOW_EDIT, allowEdit)
                    putInt(KEY_TITLE_ID, titleId)
                }
            }
    }

}
