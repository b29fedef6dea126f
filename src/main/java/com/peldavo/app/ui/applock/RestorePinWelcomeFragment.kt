package com.peldavo.app.ui.applock

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import app.di.BaseMvpFragment
import app.ui.util.bindViewFromFragment
import com.calrilin.R
import com.squareup.picasso.Picasso
import com.peldavo.core.analytics.Screen
import javax.inject.Inject
import moxy.presenter.InjectPresenter

/**
 * Shown after PIN restore. It displays the avatar, and its button ends the flow through the
 * presenter.
 */
class RestorePinWelcomeFragment : BaseMvpFragment<AppLockPinView, AppLockOneTimeView>(), AppLockPinView {

    companion object Tags {

        private val TAG = "RestorePinWelcomeFragment"

        val tag: String get() = TAG
    }

    @InjectPresenter
    lateinit var presenter: RestorePinWelcomeFragmentPresenter

    @Inject
    lateinit var picasso: Picasso

    override fun createAppPresenter(): RestorePinWelcomeFragmentPresenter = presenter

    override fun getScreen(): Screen = Screen.VerificationComplete

    /**
     * Loads the URL into the avatar. The presenter calls this only with a non-null URL.
     */
    override fun showPasswordError(url: String) {
        picasso.load(url).into(avatarView)
    }

    private val avatarView: ImageView by bindViewFromFragment(R.id.image_photo)

    private val setPinButton: Button by bindViewFromFragment(R.id.button_set_pin)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injected in onAttach, before any view exists, so picasso is set before the view state
        // replays the avatar.
        getAppComponent().injectRestorePinWelcomeFragment(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_restore_pin_welcome, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener is set each time the view is recreated, so it always targets the current
        // button.
        setPinButton.setOnClickListener { presenter.onContinueClicked() }
    }
}
