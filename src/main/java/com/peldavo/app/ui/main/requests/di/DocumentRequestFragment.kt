/*
 * Fragment for one document request that builds its presenter through Moxy and sends button clicks
 * on to it. It also implements the PhotoView callbacks by switching the open-document button, the
 * divider and the avatar. The presenter decides which of openDocument, openLink,
 * openDocumentDetails or openLinkWithOptions runs, and each one leaves the button and divider in a
 * matching state. The companion create method writes the argument keys that onViewCreated reads;
 * requireArguments throws if the fragment has no arguments.
 */
package com.peldavo.app.ui.main.requests.di

import app.capture.ui2.InquiryView
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import app.capture.ui2.BaseDocumentStepsFragment
import com.calrilin.R
import com.peldavo.app.data.model.feed.DocumentFeed
import com.peldavo.app.ui.main.requests.BaseRequestFragmentPresenter
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.views.zeplin.ZeplinAvatarViewRequest
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.injection.presenters.PhotoView

class DocumentRequestFragment : BaseDocumentStepsFragment<PhotoView, InquiryView>(), PhotoView {
    @InjectPresenter
    lateinit var presenter: DocumentRequestFragmentPresenter

    override val requestPresenter: BaseRequestFragmentPresenter<PhotoView, *>
        get() = presenter

    /**
     * Shows and enables the open button. The divider becomes INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    override fun openDocument() {
        val mainBinding = binding.requestDetail
        mainBinding.horizontalDivider.visibility = View.INVISIBLE
        mainBinding.openDocumentButton.visibility = View.VISIBLE
        mainBinding.openDocumentButton.isEnabled = true
    }

    /**
     * openLink and openDocumentDetails set the same state: the divider is visible and the button
     * takes no space.
     */
    override fun openLink() {
        val mainBinding = binding.requestDetail
        mainBinding.horizontalDivider.visibility = View.VISIBLE
        mainBinding.openDocumentButton.visibility = View.GONE
    }

    override fun openDocumentDetails() {
        val mainBinding = binding.requestDetail
        mainBinding.horizontalDivider.visibility = View.VISIBLE
        mainBinding.openDocumentButton.visibility = View.GONE
    }

    override fun openHelpLink() {

    }

    override fun showPhotoPicker() {
        binding.requestDetail.avatarImageView.setPlaceholder(R.drawable.im_default_image)
    }

    override fun showPhotoFormat(text: String?, initialTemp: Char, roundedSquare: Boolean) {
        val mainBinding = binding.requestDetail
        // The transformation is set to rounded square on every call, whatever roundedSquare holds;
        // the flag only goes on to loadPhoto.
        mainBinding.avatarImageView.setTransformationType(ZeplinAvatarViewRequest.TransformationType.ROUNDED_SQUARE)
        mainBinding.avatarImageView.loadPhoto(text, initialTemp, roundedSquare)
    }

    @ProvidePresenter
    fun providePresenter(): DocumentRequestFragmentPresenter {
        // Moxy calls this through the PresentersBinder to create the presenter, using the values
        // held by the base fragment.
        return DocumentRequestFragmentPresenter(directionalFeed, deepLinkInfo, registrationMode, openedAsModal)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getBoolean returns false when the key is absent, so a fragment created without it
        // gets the Done button in place of the menu button.
        val navigateFromFeed = requireArguments().getBoolean("extra.navigate.from.feed")
        val mainBinding = binding.requestDetail
        if (!navigateFromFeed) {
            mainBinding.menuButton.visibility = View.GONE
            mainBinding.doneButton.visibility = View.VISIBLE
            mainBinding.doneButton.setOnClickListener(this::onDetailsButtonClick)
        }
        // Draws a divider before the first step and between steps, but none after the last.
        mainBinding.stepsLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE or LinearLayout.SHOW_DIVIDER_BEGINNING)
        mainBinding.openDocumentButton.setOnClickListener(this::onOpenLinkClick)
        setSubmitEnabled(true)
    }

    private fun onDetailsButtonClick(ignored: View) {
        presenter.onDetailsClicked()
    }

    private fun onOpenLinkClick(ignored: View) {
        presenter.onOpenLinkClicked()
    }

    private fun onExternalLinkClick(url: String, openAction: Boolean, showActionButtons: Boolean, ignored: View) {
        presenter.onExternalLinkClicked(url, openAction, showActionButtons)
    }

    override fun openLinkWithOptions(externalUrlAction: String, externalUrl: String, openAction: Boolean, showActionButtons: Boolean) {
        val mainBinding = binding.requestDetail
        // When the action text equals this literal key, the localized open_link label is used; any
        // other text is shown on the button as given.
        if (externalUrlAction == "message.info.external_url_action") {
            mainBinding.openDocumentButton.text = getString(R.string.open_link)
        } else {
            mainBinding.openDocumentButton.text = externalUrlAction
        }
        mainBinding.horizontalDivider.visibility = View.INVISIBLE
        mainBinding.openDocumentButton.visibility = View.VISIBLE
        // Replaces the listener set in onViewCreated, so after this call the button opens the
        // external URL and no longer calls onOpenLinkClicked.
        mainBinding.openDocumentButton.setOnClickListener { view ->
            onExternalLinkClick(externalUrl, openAction, showActionButtons, view)
        }
    }

    companion object Factory {
        fun create(
            feed: DocumentFeed,
            deepLinkInfo: DeepLinkTokenInfo?,
            registrationMode: Boolean,
            openedAsModal: Boolean
        ): DocumentRequestFragment {
            val args = Bundle()
            val fragment = DocumentRequestFragment()
            args.putParcelable("extra.feed", feed)
            // A null deepLinkInfo leaves the key out of the bundle entirely.
            if (deepLinkInfo != null) {
                args.putSerializable("extra.deep_link_info", deepLinkInfo)
            }
            args.putBoolean("extra.registration_mode", registrationMode)
            // openedAsModal is stored under the key that onViewCreated reads as navigateFromFeed,
            // so passing true keeps the menu button and hides Done.
            args.putBoolean("extra.navigate.from.feed", openedAsModal)
            fragment.arguments = args
            return fragment
        }
    }
}
