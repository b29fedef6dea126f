package ch

import app.di2.CaptureView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * View of the external web page screen (ExternalUrlFragment): hands document data to the page and
 * saves a document the page generates.
 */
interface ExternalUrlView : CaptureView {
    @StateStrategyType(OneExecutionStateStrategy::class)
    fun sendDocumentData(data: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun createDocument(fileName: String, fileMime: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun requestReadWritePermission(permissions: Array<String>)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNoWritePermissionDialog()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDownloadComplete()
}
