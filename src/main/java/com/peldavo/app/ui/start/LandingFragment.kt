/*
 * Shows the landing screen with register and sign-in buttons and a terms and privacy note, and
 * acts as the AuthView for LandingFragmentPresenter. Clicks on the buttons and the privacy link go
 * to the presenter, which decides where to route. The presenter drives visibility. On a first
 * visit it calls clearInput to hide the controls, then calls animateContentAppearance, which
 * starts a transition and has the presenter call showEmptyState so the controls appear animated.
 * Otherwise it calls resetForm. The view binding lives from onCreateView to onDestroyView, and
 * each view update is skipped while the binding is null.
 */
package com.peldavo.app.ui.start

import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.ui.binding.StartBinding
import com.calrilin.R
import com.peldavo.app.ui.registration.RegistrationProgressView
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter
import app.mvp.router.BaseRoutableFragment
import app.start.AuthView
import app.start.TermsPrivacyNoteHelper

class LandingFragment : BaseRoutableFragment<AuthView, RegistrationProgressView>(), AuthView {

    companion object {
        fun newInstance(): LandingFragment = LandingFragment()
    }

    /**
     * Moxy fills this in through the binder before use. JvmName keeps the property getter from
     * clashing with the getPresenter override below.
     */
    @InjectPresenter
    @get:JvmName("getPresenterField")
    lateinit var presenter: LandingFragmentPresenter

    /**
     * This is set to null in onDestroyView so the fragment does not keep the destroyed view
     * hierarchy.
     */
    private var binding: StartBinding? = null

    override fun getPresenter(): LandingFragmentPresenter = presenter

    override fun getScreen(): Screen = Screen.LandingPage

    /**
     * Makes the controls visible and hides the loading layout. It is reached through the
     * presenter's showContent.
     */
    override fun showEmptyState() {
        binding?.let {
            it.privacyPolicyText.visibility = View.VISIBLE
            it.buttonRegister.visibility = View.VISIBLE
            it.buttonRestore.visibility = View.VISIBLE
            it.loadingLayout.visibility = View.GONE
            it.bottomIndent.visibility = View.VISIBLE
        }
    }

    /**
     * The transition lasts as long as the presenter's splash delay, 500 ms. It must begin before
     * presenter.showContent so that the visibility changes made by showEmptyState are animated.
     */
    override fun animateContentAppearance() {
        val transition = AutoTransition()
        transition.duration = LandingFragmentPresenter.SPLASH_ANIMATION_DELAY_MS
        TransitionManager.beginDelayedTransition(binding?.splashRootLayout, transition)
        presenter.showContent()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StartBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.let {
            it.buttonRegister.setOnClickListener {
                presenter.onRegisterClicked()
            }

            it.buttonRestore.setOnClickListener {
                presenter.onSignInClicked()
            }

            // This is the color for the clickable parts of the privacy note. Its click goes to the
            // presenter.
            val linkColor = ContextCompat.getColor(requireContext(), R.color.folio_bui_tx_white)
            TermsPrivacyNoteHelper.setupTermsPrivacyNote(it.privacyPolicyText, linkColor) {
                presenter.onPrivacyPolicyClicked()
            }

            // do not show version name to user
            it.appVersionText.visibility = View.GONE
        }
    }

    /**
     * Hides the controls before the first-visit animation. The loading layout and the bottom
     * indent keep their state.
     */
    override fun clearInput() {
        binding?.let {
            it.privacyPolicyText.visibility = View.GONE
            it.buttonRegister.visibility = View.GONE
            it.buttonRestore.visibility = View.GONE
        }
    }

    /**
     * Fills the app_ver string with the app name, version name and version code. The text view
     * stays hidden from onViewCreated onward.
     */
    override fun showCredentials(versionName: String?, versionCode: String?) {
        val appVersion = resources.getString(
            R.string.app_ver, resources.getString(R.string.app_name),
            versionName, versionCode
        )
        binding?.let {
            it.appVersionText.text = appVersion
        }
    }

    /**
     * Restores only the sign-in button. The other controls keep whatever visibility they already
     * have.
     */
    override fun resetForm() {
        binding?.let {
            it.buttonRestore.visibility = View.VISIBLE
        }
    }
}
