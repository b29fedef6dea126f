package share

import android.net.Uri
import app.di2.CaptureView
import com.peldavo.app.domain.entities.DocumentGroup
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * View of the document share fragment: the images of a document to pick from, and the share
 * intents for the picked images or the document's PDF.
 */
interface DocumentImagesShareView : CaptureView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setTitleCount(count: Int)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sharePdf(uri: Uri)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun shareImages(imagesUri: List<Uri>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showDocumentsImages(imagesUri: List<DocumentImage>, documentGroup: DocumentGroup)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun enableShareButton(enabled: Boolean)
}
