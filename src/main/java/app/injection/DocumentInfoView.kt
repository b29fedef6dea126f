/*
 * Moxy view contract for the document info screen. The interface-wide `AddToEndSingleStrategy`
 * keeps only the latest call of each command and replays it when a view reattaches. Loading,
 * content and the delete confirmation use `OneExecutionStateStrategy`, so they run once and are
 * never replayed.
 */
package app.injection

import android.net.Uri
import app.di2.CaptureView
import app.document2.IdentityDocument
import app.mvp.router.RouterView
import com.galroro.sdk.renvenix.model.DocumentField
import com.peldavo.app.presentation.mvp.activities.document.info.DocumentInfoActivity
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface DocumentInfoView : CaptureView, RouterView {
    /**
     * Loading runs once and is not restored on reattach, unlike the title, fields, tabs and image.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLoading()
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showError(errorMessage: String)
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showTitle(title: String)
    
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showFields(identityDocument: IdentityDocument, documentFields: List<DocumentField>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showTab(pagerTab: DocumentInfoActivity.PagerTab, identityDocument: IdentityDocument, documentFields: List<DocumentField>)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showImage(avatarUri: Uri)
    
    /**
     * Overrides the inherited command only to make it run once instead of being replayed.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    override fun showContent()

    /**
     * Asks the user to confirm deleting the document.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDeletePhotoIdConfirmation()
    
    /**
     * With no annotation of its own, this command takes the interface-level
     * `AddToEndSingleStrategy`.
     */
    fun showMessage(message: String, code: Int)
}
