/*
 * Dialog showing a row of star images: a tap sends the star's 1-based rating to the presenter and
 * repaints the row locally. Cancelling tells the presenter through onDismissed, and the presenter
 * closes the dialog through dismissDialog. The binding lives only from onCreateView to
 * onDestroyView, so every use of it is null-safe.
 */
package com.peldavo.app.ui.main.rating

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.calrilin.R
import com.peldavo.core.mvp.BaseMvpRoutablePresenter
import app.ui.binding.AppRatingBinding
import moxy.presenter.InjectPresenter
import app.mvp.router.BaseRouterDialogFragment
import app.ui.util.childList

class RatingDialogFragment : BaseRouterDialogFragment<RatingDialogView, RatingMessageView>(),
    RatingDialogView {
    private var binding: AppRatingBinding? = null

    override fun getRoutablePresenter(): BaseMvpRoutablePresenter<RatingDialogView, RatingMessageView> {
        return presenter
    }

    @InjectPresenter
    lateinit var presenter: RatingDialogFragmentPresenter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AppRatingBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so views are not kept after the view is destroyed.
        binding = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        presenter.onDismissed()
    }

    override fun dismissDialog() {
        dismiss()
    }

    /**
     * Fills stars whose index is below position. Example: position 3 fills indices 0 to 2 and
     * outlines the rest, and 0 outlines all; each child of starsLayout must be an ImageView or the
     * cast fails.
     */
    private fun updateStars(position: Int) {
        binding?.apply {
            starsLayout?.childList?.forEachIndexed { index, view ->
                (view as ImageView).setImageResource(
                    if (position >= index + 1) R.drawable.ic_star_filled else R.drawable.ic_star_outlined
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Starts with every star outlined.
        updateStars(0)
        // Tapping the child at index 2 sends rating 3 and fills three stars.
        binding?.starsLayout?.childList?.forEachIndexed { index, star ->
            star.setOnClickListener {
                presenter.setRating(index + 1)
                updateStars(index + 1)
            }
        }
    }

    companion object {
        fun createInstance(): RatingDialogFragment {
            return RatingDialogFragment()
        }
    }

}
