/*
 * Shows the captured face photo and lets the user retake it or confirm it. A caller builds the
 * fragment with newInstance, which puts the face parameters into the arguments, and hands over the
 * bitmap with setCapturedBitmap. onCreate forwards that bitmap to the presenter, which pushes it
 * back through showFaceImage. Button clicks only turn into presenter calls, and showFaceParams
 * fills a panel inside the inflated layout.
 */
package com.peldavo.app.ui.main.profile.avatar

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.di.BaseMvpFragment
import app.face2.FaceParamsPanel
import app.facecapture3.FaceCaptureResultView
import app.facecapture3.FaceCaptureView
import com.galroro.sdk.facecapture.detector.FaceParams
import com.calrilin.R
import com.peldavo.app.ui.BaseAppRoutablePresenter
import com.peldavo.core.analytics.Screen
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class AvatarCaptureResultFragment : BaseMvpFragment<FaceCaptureResultView, FaceCaptureView>(), FaceCaptureResultView {

    @InjectPresenter
    lateinit var presenter: AvatarCaptureResultPresenter

    /**
     * Null until onViewCreated binds the layout, so a showFaceImage call before then draws
     * nothing.
     */
    private var pictureView: ImageView? = null

    /**
     * Kept only in this field, not in the arguments Bundle, so it reaches the presenter only when
     * it was set on this instance before onCreate.
     */
    private var capturedBitmap: Bitmap? = null

    @ProvidePresenter
    fun createPresenter(): AvatarCaptureResultPresenter {
        // Requires arguments set by newInstance; without them the !! throws. The parcelable itself
        // may still be null.
        val facePharams = arguments!!.getParcelable<FaceParams?>(FACE_PARAMS_ARG)
        return AvatarCaptureResultPresenter(facePharams)
    }

    fun setCapturedBitmap(capturedBitmap: Bitmap?) {
        this.capturedBitmap = capturedBitmap
    }

    override fun showFaceImage(image: Bitmap) {
        pictureView?.setImageBitmap(image)
    }

    override fun getScreen(): Screen = Screen.FaceReview

    override fun onAttach(context: Context) {
        super.onAttach(context)
        getAppComponent().injectAvatarCaptureResultFragment(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Placed after super.onCreate, which runs the base fragment's setup. A null bitmap leaves
        // the presenter's copy unset, so no image is shown.
        capturedBitmap?.let { presenter.setCapturedBitmap(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_face_capture_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        bindViews(view)
    }

    override fun showFaceParams(faceParams: FaceParams) {
        // Wraps the fragment's current root view in a new panel on each call.
        FaceParamsPanel(view).updateFaceParams(faceParams)
    }

    private fun bindViews(view: View) {
        pictureView = view.findViewById(R.id.pictureImageView)
        view.findViewById<TextView>(R.id.infoTextView).setText(R.string.is_your_photo_clear)
        view.findViewById<Button>(R.id.retakeButton).setOnClickListener { onRetakeClick(it) }
        view.findViewById<Button>(R.id.okButton).setOnClickListener { onConfirmClick(it) }
    }

    private fun onRetakeClick(it: View) {
        presenter.retakePhoto()
    }

    private fun onConfirmClick(it: View) {
        presenter.confirmAndClose()
    }

    /**
     * Returns the injected Moxy presenter, so the base fragment routes through the same instance
     * the buttons call.
     */
    override fun createAppPresenter(): BaseAppRoutablePresenter<FaceCaptureResultView, FaceCaptureView> {
        return presenter
    }

    companion object {

        private const val FACE_PARAMS_ARG = "face_params"

        /**
         * The Bundle, sized for one entry, holds only the face params. A null value is stored as
         * is and reaches the presenter as null.
         */
        fun newInstance(facePharams: FaceParams?): AvatarCaptureResultFragment {
            val fragment = AvatarCaptureResultFragment()

            val args = Bundle(1)
            args.putParcelable(FACE_PARAMS_ARG, facePharams)
            fragment.arguments = args
            return fragment
        }
    }
}
