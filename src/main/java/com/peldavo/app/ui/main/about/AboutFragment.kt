/*
 * About screen fragment that shows the app name and version plus two clickable lines. It inflates
 * its view binding in onCreateView, wires the share and terms lines to presenter calls in
 * onViewCreated, and clears the binding in onDestroyView. The presenter sends the version through
 * showMessage on first attach and routes both clicks on to the hosting activity.
 */
package com.peldavo.app.ui.main.about

import app.about.view.ActionView
import app.about.view.MessageView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.AboutBinding
import com.calrilin.R
import com.peldavo.core.analytics.Screen
import app.di.BaseMvpFragment
import moxy.presenter.InjectPresenter

class AboutFragment : BaseMvpFragment<MessageView, ActionView>(), MessageView {

    /**
     * Nullable and cleared in onDestroyView so views are not held after they are destroyed; every
     * read uses a safe call, so late calls do nothing.
     */
    private var binding: AboutBinding? = null

    companion object {
        private val TAG = "AboutFragment"

        /**
         * Used by the host activity as the fragment tag when replacing it in.
         */
        fun getTag(): String {
            return TAG
        }
    }

    @InjectPresenter
    lateinit var presenter: AboutFragmentPresenter

    override fun createAppPresenter(): AboutFragmentPresenter {
        return presenter
    }

    override fun getScreen(): Screen {
        return Screen.Help
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setTitle(R.string.about)
        // attachToParent is false because the fragment framework adds the returned root view to
        // the container itself.
        binding = AboutBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.shareLine?.setOnClickListener(::onShareClick)
        binding?.termsLine?.setOnClickListener(::onTermsClick)
    }

    private fun onShareClick(view: View?) {
        presenter.shareApp()
    }

    private fun onTermsClick(view: View?) {
        presenter.openTerms()
    }

    /**
     * Formats app_ver with three arguments in order: app name, version name and version code, for
     * example the name, "1.2" and "34".
     */
    override fun showMessage(versionName: String, versionCode: String) {
        val appName = resources.getString(R.string.app_name)
        val verText = resources.getString(R.string.app_ver, appName, versionName, versionCode)
        binding?.textAppVersion?.text = verText
    }
}
