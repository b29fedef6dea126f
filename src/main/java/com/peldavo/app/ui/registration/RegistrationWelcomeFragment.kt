/*
 * Welcome screen of registration. It shows the user's avatar when the presenter supplies its URL,
 * requests a flag image for the SIM's country, and forwards the start button to the presenter.
 * Dependencies are injected in onAttach, the layout is inflated in onCreateView, and the click
 * listener and flag load are set up in onViewCreated.
 */
package com.peldavo.app.ui.registration

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView

import app.di.BaseMvpFragment
import app.country.CountryRepository
import status.ServerEnvironment
import app.ui.helpers.FlagUrlBuilder
import app.ui.util.bindViewFromFragment

import com.calrilin.R
import com.squareup.picasso.Picasso
import com.peldavo.core.analytics.Screen

import javax.inject.Inject

import moxy.presenter.InjectPresenter

class RegistrationWelcomeFragment : BaseMvpFragment<RegistrationWelcomeView, RegistrationProgressView>(),
    RegistrationWelcomeView {

    @Inject
    lateinit var picasso: Picasso

    @Inject
    lateinit var publicPicasso: Picasso

    @Inject
    lateinit var countryManager: CountryRepository

    @InjectPresenter
    lateinit var presenter: RegistrationWelcomeFragmentPresenter

    private val avatarView: ImageView by bindViewFromFragment(R.id.image_photo)

    private val startButton: Button by bindViewFromFragment(R.id.button_start)

    override fun getScreen(): Screen = Screen.RegistrationComplete

    /**
     * Returns the field Moxy fills through the generated binder; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    override fun createAppPresenter(): RegistrationWelcomeFragmentPresenter {
        return presenter
    }

    override fun showAvatarUrl(url: String) {
        picasso.load(url).into(avatarView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injecting here, before onCreateView and onViewCreated, sets the lateinit Picasso and
        // repository fields before loadCountryImage reads them.
        getAppComponent().injectRegistrationWelcomeFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_registration_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view argument is passed along but not used by the presenter call.
        startButton.setOnClickListener { onStartClicked(view) }
        loadCountryImage()
    }

    private fun onStartClicked(view: View) {
        presenter.onStartClicked()
    }

    private fun loadCountryImage() {
        // A null SIM country means no flag request. Otherwise the URL comes from the current
        // environment's storage URL and the country code, and the result goes into an
        // ImageLoadCallback that ignores it.
        val country = countryManager.detectSimCountry()
        if (country != null) {
            publicPicasso.load(FlagUrlBuilder.buildFlagUrl(ServerEnvironment.get().storageUrl, country.code)).into(ImageLoadCallback())
        }
    }

    companion object
}
