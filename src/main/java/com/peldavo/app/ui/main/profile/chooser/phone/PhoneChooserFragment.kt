/*
 * Shows the phone list inside the shared chooser UI. newInstance stores the phones, the
 * preselected phone and the edit flag in the fragment arguments. providePresenter and
 * isSelectionAllowed read them back under the same keys. Moxy creates the presenter through
 * providePresenter, while createAppPresenter and getBasePresenter only return the injected field,
 * so they must not be used before injection.
 */
package com.peldavo.app.ui.main.profile.chooser.phone

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.chooser.ChooserFragment
import app.chooser.ChooserView
import com.calrilin.R
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import phonechooser.PhoneChooserRouter

class PhoneChooserFragment : ChooserFragment<ChooserView, PhoneChooserRouter>() {

    @InjectPresenter
    override lateinit var presenter: PhoneChooserFragmentPresenter

    override fun getScreen(): Screen = Screen.PhoneSelector

    override val isSelectionAllowed: Boolean get() {
        // This is read from the arguments on each access. The non-null assertion requires the
        // fragment to have been built by newInstance.
        return arguments!!.getBoolean(KEY_ALLOW_EDIT)
    }

    override val defaultTitle: String get() = getString(R.string.mobile_number)

    fun getBasePresenter(): PhoneChooserFragmentPresenter {
        return presenter
    }

    override fun createAppPresenter(): PhoneChooserFragmentPresenter {
        return presenter
    }

    @ProvidePresenter
    fun providePresenter(): PhoneChooserFragmentPresenter {
        // The phone list must be present in the arguments, or this throws. selectedPhone may be
        // null, and then no item starts selected, because no phone compares equal to null.
        val phones = arguments!!.getStringArrayList(KEY_PHONES)!!
        val selectedPhone = arguments!!.getString(KEY_SELECTED_PHONE)
        return PhoneChooserFragmentPresenter(phones, selectedPhone)
    }

    companion object {
        private const val KEY_PHONES = "KEY_PHONES"
        private const val KEY_SELECTED_PHONE = "KEY_SELECTED_PHONE"
        private const val KEY_ALLOW_EDIT = "KEY_ALLOW_EDIT"

        fun newInstance(
            phones: ArrayList<String>,
            selectedPhone: String?,
            allowEdit: Boolean
        ): Fragment {
            val fragment = PhoneChooserFragment()
            fragment.arguments = Bundle().apply {
                putStringArrayList(KEY_PHONES, phones)
                putString(KEY_SELECTED_PHONE, selectedPhone)
                putBoolean(KEY_ALLOW_EDIT, allowEdit)
            }
            return fragment
        }

    }
}
