package app.wallet.groups

import app.di2.CaptureView

/**
 * The change-document-type screen (see ChangeTypeViewState).
 */
interface ChangeTypeActivityView : CaptureView, ChangeTypeRouter
