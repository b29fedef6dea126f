package app.document

import android.net.Uri
import app.di2.CaptureView
import com.squareup.picasso.Picasso
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Unless a method says otherwise, only its latest call is kept and replayed when the view
 * reattaches.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface DocumentPreviewView : CaptureView {
    fun showPreview(picasso: Picasso, uri: Uri)
    fun setLoading(loading: Boolean)
    fun showImage(picasso: Picasso, uri: Uri)
    /**
     * Runs once and is not replayed, so a recreated screen does not open the link again.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun loadExternalLink(uri: String, needToOpenExternalURL: Boolean)
}
