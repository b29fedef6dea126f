/*
 * Shows a recorded video in a looping player and lets the user accept or retake it. The video path
 * comes in through the fragment arguments set by newInstance, and videoFile rebuilds a File from
 * that path on each access. createPresenter passes the file to the presenter, and the Accept and
 * Retake buttons forward their clicks to it. goBack runs the base behaviour and then deletes the
 * file in the background. The binding exists only between onCreateView and onDestroyView.
 */
package com.peldavo.app.ui.lanrelio

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.alerts.RequestView
import app.alerts.StepView
import app.di.BaseMvpFragment
import schedulers.AppSchedulers
import app.ui.binding.LanreLioAcceptBinding
import com.peldavo.app.ui.BaseAppRoutablePresenter
import io.reactivex.Completable
import java.io.File
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class LanreLioAcceptFragment : BaseMvpFragment<StepView, RequestView>(), StepView {

    private var binding: LanreLioAcceptBinding? = null

    @InjectPresenter
    lateinit var presenter: LanreLioAcceptFragmentPresenter

    /**
     * requireArguments throws if no arguments were set, so instances need to come from
     * newInstance.
     */
    val videoFile: File
        get() = File(requireArguments().getString(ARG_VIDEO_FILE))

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LanreLioAcceptBinding.inflate(inflater, container, false)
        return binding?.root
    }

        override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            // Looping is turned on in the prepared callback because that is where the MediaPlayer
            // instance becomes available.
            videoView.setOnPreparedListener { mediaPlayer ->
                enableLooping(mediaPlayer)
            }
            videoView.setVideoURI(Uri.fromFile(videoFile))
            videoView.start()

            retakeButton.setOnClickListener(this@LanreLioAcceptFragment::onRetryClicked)
            okButton.setOnClickListener(this@LanreLioAcceptFragment::onAcceptClicked)
        }
    }

        override fun goBack() {
        super.goBack()
        // The recording is removed whenever the screen goes back, which is also the path
        // retryCapture takes.
        deleteVideoAsync()
    }

    @ProvidePresenter
    fun createPresenter() = LanreLioAcceptFragmentPresenter(videoFile)

        override fun createAppPresenter(): BaseAppRoutablePresenter<StepView, RequestView> {
        return presenter
    }

    private fun enableLooping(mp: MediaPlayer) {
        mp.isLooping = true
    }

    private fun onRetryClicked(view: View) {
        presenter.retryCapture()
    }

    private fun onAcceptClicked(view: View) {
        presenter.acceptVideo()
    }

    private fun deleteVideoAsync() {
        // This is fire-and-forget. The Boolean result of delete is dropped, and the file operation
        // runs on the io scheduler, off the main thread.
        Completable.fromCallable(this::deleteVideoFile)
                .subscribeOn(AppSchedulers.io())
                .subscribe()
    }

    private fun deleteVideoFile() = videoFile.delete()

    companion object {
        private const val ARG_VIDEO_FILE = "ARG_VIDEO_FILE"

        fun newInstance(videoFile: File): LanreLioAcceptFragment {
            val fragment = LanreLioAcceptFragment()
            fragment.arguments = Bundle().apply {
                // The absolute path is stored so that videoFile can rebuild the same File from the
                // arguments later.
                putString(ARG_VIDEO_FILE, videoFile.absolutePath)
            }
            return fragment
        }
    }
}
