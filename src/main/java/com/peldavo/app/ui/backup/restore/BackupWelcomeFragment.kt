/*
 * Shows the backup-restore welcome screen by reusing the registration welcome layout with
 * restore-specific greeting and button text, and hides its instructions. Dependencies are injected
 * in onAttach, and Moxy supplies the presenter field that createAppPresenter returns. The
 * presenter pushes the avatar URL back through showMessage, which loads it into the photo view
 * with Picasso, and the start button forwards clicks to the presenter.
 */
package com.peldavo.app.ui.backup.restore

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.capture.ui.MessageView
import app.capture.ui.ResultView
import com.calrilin.R
import com.squareup.picasso.Picasso
import javax.inject.Inject
import moxy.presenter.InjectPresenter
import app.di.BaseMvpFragment
import app.ui.util.bindViewFromFragment

/**
 * Fragment shows layout which allows to see profile information.
 */
class BackupWelcomeFragment : BaseMvpFragment<MessageView, ResultView>(), MessageView {

    @Inject
    lateinit var picasso: Picasso

    @InjectPresenter
    lateinit var presenter: BackupWelcomeFragmentPresenter

    private val avatarView by bindViewFromFragment<ImageView>(R.id.image_photo)
    private val greetingMessage by bindViewFromFragment<TextView>(R.id.text_greeting_description)
    private val instructionsText by bindViewFromFragment<TextView>(R.id.instructions_text)
    private val startButton by bindViewFromFragment<Button>(R.id.button_start)

    companion object {
        private val TAG = "BackupWelcomeFragment"

        fun getTag() = TAG
        fun newInstance() = BackupWelcomeFragment()
    }

    override fun createAppPresenter(): BackupWelcomeFragmentPresenter = presenter

    /**
     * The argument is treated as an image URL and loaded into the avatar view, whatever the method
     * name suggests.
     */
    override fun showMessage(url: String) {
        picasso
            .load(url)
            .into(avatarView)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection happens here, before any view callback, so picasso is set by the time
        // showMessage loads an image.
        getAppComponent().injectBackupWelcomeFragment(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_registration_welcome, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        greetingMessage.setText(R.string.backup_restore_welcome_message)
        // The shared layout's instructions text is not used in the restore flow, so it is hidden.
        instructionsText.visibility = View.GONE
        startButton.setText(R.string.backup_restore_welcome_button)
        startButton.setOnClickListener { presenter.onStartClick() }
    }
}
