/*
 * Shows a landing screen for an inquiry feed passed in as arguments, acting as the view for
 * RequestLandingFragmentPresenter. newInstance packs the feed and optional deep-link info into the
 * arguments bundle, and createPresenter reads them back when Moxy asks for the presenter. The
 * presenter sends title and avatar commands through PhotoView, and the fragment applies them to
 * the view binding, which exists only between onCreateView and onDestroyView. Taps on the continue
 * button and the privacy note go straight to the presenter.
 */
package com.peldavo.app.ui.main.requests.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.mvp.router.BaseRoutableFragment
import app.ui.binding.LandingBinding
import com.calrilin.R
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.ui.start.DeepLinkTokenInfo
import com.peldavo.app.ui.views.zeplin.ZeplinAvatarViewRequest
import com.peldavo.app.ui.views.zeplin.loadPhotoWithPlaceholder
import com.peldavo.core.analytics.Screen
import com.peldavo.core.mvp.BaseMvpRoutablePresenter
import app.start.TermsPrivacyNoteHelper
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.alerts.view.PhotoView
import app.alerts.view.StartView

class RequestLandingFragment : BaseRoutableFragment<PhotoView, StartView>(), PhotoView {
    /**
     * Null outside the view lifecycle; the view-command methods use safe calls, so a command that
     * arrives with no view does nothing.
     */
    private var binding: LandingBinding? = null
    @InjectPresenter
    lateinit var presenter: RequestLandingFragmentPresenter
    /**
     * The feed argument is required and the !! throws if it is absent; deep-link info is cast with
     * as?, so a missing or differently typed value becomes null.
     */
    @ProvidePresenter
    fun createPresenter(): RequestLandingFragmentPresenter =
        RequestLandingFragmentPresenter(
            requireArguments().getParcelable(EXTRA_FEED)!!,
            requireArguments().getSerializable(EXTRA_DEEPLINK_INFO) as? DeepLinkTokenInfo
        )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LandingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding means the fragment holds no reference to views after they are
        // destroyed.
        binding = null
    }

@Suppress("SpellCheckingInspection")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            continueButton.setOnClickListener {
                presenter.onContinueClicked()
            }

         // The tap callback on the privacy note goes to the presenter's openPrivacyPolicy.
         TermsPrivacyNoteHelper.setupTermsPrivacyNote(
                privacyPolicy,
                ContextCompat.getColor(requireContext(), R.color.folio_bui_blue)
            ) {
                    presenter.openPrivacyPolicy()
            }
        }
    }


    @Suppress("SpellCheckingInspection")
    override fun getScreen(): Screen = Screen.LandingPageOverRequest

    override fun getPresenter(): BaseMvpRoutablePresenter<PhotoView, StartView> = presenter

    override fun showTitle(text: String) {
        binding?.title?.text = text
    }

    override fun showAvatarPlaceholder(@DrawableRes resource: Int) {
        binding?.zeplinAvatar?.apply {
            setTransformationType(ZeplinAvatarViewRequest.TransformationType.ROUNDED_SQUARE)
            setPlaceholderResource(resource)
        }
    }

    /**
     * With an initial, the avatar loads the URL together with that letter; without one it takes
     * the placeholder path, which needs a non-null photoUrl or the !! throws.
     */
    override fun loadPhoto(photoUrl: String?, initial: Char?, @DrawableRes placeholder: Int, showBorder: Boolean) {
        binding?.apply {
            zeplinAvatar.setTransformationType(ZeplinAvatarViewRequest.TransformationType.ROUNDED_SQUARE)
            if (initial != null) {
                zeplinAvatar.loadPhoto(photoUrl, initial, showBorder)
            } else {
                zeplinAvatar.loadPhotoWithPlaceholder(photoUrl!!, placeholder, showBorder)
            }
        }
    }

    companion object {
        private const val EXTRA_FEED = "extra.feed"
        private const val EXTRA_DEEPLINK_INFO = "extra.deep_link_info"

        /**
         * These keys must match the ones read in createPresenter, or the presenter cannot be
         * built.
         */
        fun newInstance(inquiry: Feed, deepLinkInfo: DeepLinkTokenInfo?): RequestLandingFragment {
            val fragment = RequestLandingFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(EXTRA_FEED, inquiry)
                putSerializable(EXTRA_DEEPLINK_INFO, deepLinkInfo)
            }
            return fragment
        }
    }


}
