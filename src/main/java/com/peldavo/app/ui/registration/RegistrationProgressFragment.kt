/*
 * Shows the static securing-progress page while registration runs. The activity adds it under TAG
 * and looks it up by the same tag to avoid adding it twice.
 */
package com.peldavo.app.ui.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.di.BaseMvpFragment
import com.calrilin.R
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter

class RegistrationProgressFragment : BaseMvpFragment<RegistrationProgressBaseView, RegistrationProgressView>(), RegistrationProgressBaseView {

    /**
     * Reports SecuringID, the screen the activity opens in analytics right after adding this
     * fragment and which the presenter exempts first.
     */
    override fun getScreen(): Screen = Screen.SecuringID

    @InjectPresenter
    lateinit var presenter: RegistrationProgressFragmentPresenter

    override fun createAppPresenter(): RegistrationProgressFragmentPresenter = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_progress, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The progress layout needs no setup.
    }

    companion object {
        private val TAG = "RegistrationProgressFragment"

        fun getTag(): String = TAG
    }
}
