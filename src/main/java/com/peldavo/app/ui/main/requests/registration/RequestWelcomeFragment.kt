/*
 * Renders a welcome step for a feed, acting as the PhotoEditView of
 * RequestWelcomeFragmentPresenter, with a heading, subtitle, avatar or success mark, and a
 * continue button. newInstance stores the feed and a shared flag as arguments, and createPresenter
 * passes them to the presenter. The avatar and the success view are never shown together: each
 * avatar command shows the avatar and hides the success view, and showSuccess does the reverse.
 * The binding exists only between onCreateView and onDestroyView, so commands that arrive with no
 * view are ignored.
 */
package com.peldavo.app.ui.main.requests.registration

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.mvp.router.BaseRoutableFragment
import app.ui.binding.WelcomeBinding
import com.peldavo.app.data.model.feed.Feed
import com.peldavo.app.ui.views.zeplin.ZeplinAvatarViewRequest
import com.peldavo.app.ui.views.zeplin.loadPhotoWithPlaceholder
import com.peldavo.core.mvp.BaseMvpRoutablePresenter
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter
import app.alerts.view.FeedView
import app.alerts.view.PhotoEditView

class RequestWelcomeFragment : BaseRoutableFragment<PhotoEditView, FeedView>(), PhotoEditView {
    private var binding: WelcomeBinding? = null
    @InjectPresenter
    lateinit var presenter: RequestWelcomeFragmentPresenter
    /**
     * The feed is required and the !! throws if it is missing; an absent shared flag reads as
     * false.
     */
    @ProvidePresenter
    fun createPresenter(): RequestWelcomeFragmentPresenter =
        RequestWelcomeFragmentPresenter(requireArguments().getParcelable(EXTRA_FEED)!!,
            requireArguments().getBoolean(EXTRA_SHARED)
        )
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WelcomeBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Only wires the continue button; showStep sets the button's label separately.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.button?.apply {
            setOnClickListener {
                presenter.onContinueClicked()
            }
        }
    }

    override fun getPresenter(): BaseMvpRoutablePresenter<PhotoEditView, FeedView> = presenter

    override fun showHeading(text: String?) {
        binding?.heading?.text = text
    }

    override fun showAvatarPlaceholder(@DrawableRes resource: Int) {
        binding?.zeplinAvatar?.apply {
            visibility = View.VISIBLE
            // Inside the avatar's apply block, binding is read again to reach the sibling success
            // view.
            binding?.successView?.visibility = View.GONE
            setTransformationType(ZeplinAvatarViewRequest.TransformationType.ROUNDED_SQUARE)
            setPlaceholderResource(resource)
        }
    }

    override fun showSuccess() {
        binding?.apply {
            zeplinAvatar.visibility = View.GONE
            successView.visibility = View.VISIBLE
        }
    }

    /**
     * An initial selects the letter-based load; otherwise the placeholder load runs, and photoUrl
     * must be non-null.
     */
    override fun loadPhoto(photoUrl: String?, initial: Char?, @DrawableRes placeholder: Int, showBorder: Boolean) {
        binding?.apply {
            zeplinAvatar.visibility = View.VISIBLE
            successView.visibility = View.GONE
            zeplinAvatar.setTransformationType(ZeplinAvatarViewRequest.TransformationType.ROUNDED_SQUARE)
            if (initial != null) {
                zeplinAvatar.loadPhoto(photoUrl, initial, showBorder)
            } else {
                zeplinAvatar.loadPhotoWithPlaceholder(photoUrl!!, placeholder, showBorder)
            }
        }
    }

    override fun showSubtitle(text: String?) {
        binding?.subtitle?.text = text
    }

    /**
     * Sets the continue button's text from a string resource id, so one button can carry the label
     * for each step.
     */
    override fun showStep(@StringRes text: Int) {
        binding?.button?.setText(text)
    }

    companion object {
        private const val EXTRA_FEED = "extra.feed"
        private const val EXTRA_SHARED = "extra.shared"

        fun newInstance(feed: Feed, isShared: Boolean): RequestWelcomeFragment {
            val fragment = RequestWelcomeFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(EXTRA_FEED, feed)
                putBoolean(EXTRA_SHARED, isShared)
            }
            return fragment
        }
    }
}
