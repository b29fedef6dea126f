/*
 * Full-screen activity offering an app rating, with rate and later buttons whose taps go to the
 * presenter. The same presenter serves as the router presenter and calls back showRatePrompt,
 * which passes the activity to EmailValidator.show. createIntent builds the intent that opens it.
 */
package com.peldavo.app.ui.main.rating

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.peldavo.core.mvp.BaseMvpRouterPresenter
import app.ui.binding.RateSuggestionBinding
import app.di.AppComponent
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.injection2.BaseScreenActivity
import app.core.support.EmailValidator

class RateSuggestionActivity : BaseScreenActivity<RatingPopupView, RatingBaseView>(),
    RatingPopupView {
    private lateinit var binding: RateSuggestionBinding
    /**
     * Filled by Moxy through the presenter binder, which gets the instance from createPresenter.
     */
    @InjectPresenter
    lateinit var presenter: RateSuggestionActivityPresenter

    override fun injectComponent(appComponent: AppComponent) {
        appComponent.injectRateSuggestionActivity(this)
    }

    /**
     * Routing goes through the same presenter that handles the buttons.
     */
    override fun getRouterPresenter(): BaseMvpRouterPresenter<RatingPopupView, RatingBaseView> {
        return presenter
    }

    @ProvidePresenter
    fun createPresenter(): RateSuggestionActivityPresenter {
        return RateSuggestionActivityPresenter()
    }

    override fun getStatusBarColorRes(): Int =
        com.calrilin.R.color.folio_bui_semitransparent_status_bar

    override fun onActivityReady(savedInstanceState: Bundle?) {
        // These flags lay content out behind the status bar instead of below it.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        // The binding is inflated and set as content before listeners are attached, because they
        // reach the buttons through it.
        binding = RateSuggestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.rateButton.setOnClickListener {
            presenter.onRateClicked()
        }

        binding.laterButton.setOnClickListener {
            presenter.onLaterClicked()
        }
    }


    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, RateSuggestionActivity::class.java)
        }
    }

    /**
     * Called by the presenter when the user chooses to rate.
     */
    override fun showRatePrompt() {
        EmailValidator.show(this)
    }
}
