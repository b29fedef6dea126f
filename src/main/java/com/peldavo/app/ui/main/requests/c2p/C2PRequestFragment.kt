/*
 * Shows one request's detail screen and lets its presenter drive the visible controls through view
 * callbacks. Each callback switches the open-document button, divider or done button on or off, or
 * loads the avatar photo. Clicks on those buttons go back to the presenter, either to reload the
 * request or to open a link. newInstance packs the feed, deep-link info and two flags into the
 * arguments bundle. createPresenter passes the matching values from the base fragment to the
 * presenter.
 */
package com.peldavo.app.ui.main.requests.c2p

import app.capture.ui2.InquiryView
import android.os.Bundle
import android.view.View
import app.capture.ui2.BaseDocumentStepsFragment
import com.calrilin.R
import com.peldavo.app.data.model.feed.IdentityFeed
import com.peldavo.app.ui.main.requests.BaseRequestFragmentPresenter
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.views.zeplin.ZeplinAvatarViewRequest
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.injection.presenters.PhotoView

class C2PRequestFragment : BaseDocumentStepsFragment<PhotoView, InquiryView>(), PhotoView {
    @InjectPresenter
    lateinit var presenter: C2PRequestFragmentPresenter

    /**
     * Hands the injected presenter to the base fragment under its wider base-presenter type, so
     * shared request logic can reach it.
     */
    override val requestPresenter: BaseRequestFragmentPresenter<PhotoView, *>
        get() = presenter

    override fun openDocument() {
        // Every callback goes through a nullable binding, so a call that arrives with no view
        // bound does nothing.
        binding?.requestDetail?.openDocumentButton?.visibility = View.VISIBLE
    }

    override fun openLink() {
        // Unlike openLinkWithOptions, this removes the button from the layout and shows the
        // divider.
        binding?.requestDetail?.openDocumentButton?.visibility = View.GONE
        binding?.requestDetail?.horizontalDivider?.visibility = View.VISIBLE
    }

    override fun openLinkWithOptions(externalUrlAction: String, externalUrl: String,
                                     linkRequired: Boolean, isUsAndRulProvided: Boolean) {
        binding?.requestDetail?.apply {
            // If the action equals the raw key string, the localized "open link" label is shown;
            // any other action text is shown unchanged.
            openDocumentButton.text = if (externalUrlAction == "message.info.external_url_action")
                getString(R.string.open_link) else externalUrlAction

            // The done button is only shown and wired in registration mode; otherwise its current
            // state is left alone.
            if (registrationMode)
                doneButton.apply {
                    visibility = View.VISIBLE
                    setOnClickListener { presenter.reloadRequest() }
                }

            // INVISIBLE hides the divider but keeps its space in the layout, unlike GONE.
            horizontalDivider.visibility = View.INVISIBLE
            openDocumentButton.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    presenter.openLink(externalUrl, linkRequired, isUsAndRulProvided)
                }
            }
        }
    }

    override fun openHelpLink() {
        binding?.requestDetail?.apply {
            // Reuses the open-document button as a "done" button that reloads the request instead
            // of opening anything.
            openDocumentButton.text = getString(R.string.button_done)
            openDocumentButton.apply {
                visibility = View.VISIBLE
                setOnClickListener { presenter.reloadRequest() }

            }
            horizontalDivider.visibility = View.INVISIBLE
        }
    }

    override fun openDocumentDetails() {
        binding?.requestDetail?.openDocumentButton?.visibility = View.GONE
    }

    override fun showPhotoPicker() {
        binding?.requestDetail?.avatarImageView?.setPlaceholder(R.drawable.ic_image_placeholder)
    }

    override fun showPhotoFormat(format: String?, letter: Char, isActive: Boolean) {
        binding?.requestDetail?.apply {
            avatarImageView.setTransformationType(ZeplinAvatarViewRequest.TransformationType.ROUNDED_SQUARE)
            avatarImageView.loadPhoto(format, letter, isActive)
        }
    }

    /**
     * Moxy calls this to build the presenter, so the presenter gets its feed, deep-link info and
     * mode flags from the base fragment.
     */
    @ProvidePresenter
    fun createPresenter() =
        C2PRequestFragmentPresenter(directionalFeed, deepLinkInfo, registrationMode, openedAsModal)

    companion object {
        fun newInstance(
            feed: IdentityFeed, tokenInfo: DeepLinkTokenInfo?,
            isRegistration: Boolean, isOpenedAsModal: Boolean
        ): C2PRequestFragment {
            val args = Bundle()
            val fragment = C2PRequestFragment()
            args.run {
                putParcelable("extra.feed", feed)
                // The deep-link entry is only written when tokenInfo is non-null, so the key is
                // absent rather than null otherwise.
                tokenInfo?.let { putSerializable("extra.deep_link_info", it) }
                putBoolean("extra.registration_mode", isRegistration)
                putBoolean("extra.opened_as_modal", isOpenedAsModal)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
