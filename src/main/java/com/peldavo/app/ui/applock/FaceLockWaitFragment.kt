/*
 * Shows the progress layout with a verifying-identity message while the face check runs. Moxy
 * injects the presenter, and the fragment hands it back through createAppPresenter.
 */
package com.peldavo.app.ui.applock

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.di.BaseMvpFragment
import app.di2.CaptureView
import app.mvp.router.RouterView
import app.ui.util.bindViewFromFragment
import com.calrilin.R
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter

class FaceLockWaitFragment : BaseMvpFragment<CaptureView, RouterView>() {

    @InjectPresenter
    lateinit var presenter: FaceLockWaitFragmentPresenter

    /**
     * Resolved from the fragment's view, so it can be used only after onCreateView has returned a
     * layout.
     */
    private val progressMessageText by bindViewFromFragment<TextView>(R.id.progressMessageText)

    override fun getScreen() = Screen.SecuringID

    override fun createAppPresenter() = presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_progress, container, false)
    }

    override fun onViewCreated(view: View, state: Bundle?) {
        super.onViewCreated(view, state)

        // Set here, after the base class's onViewCreated, because the bound TextView needs the
        // inflated view.
        progressMessageText.setText(R.string.verifying_identity)
    }

    companion object
}
