package share

import app.di2.CaptureView

/**
 * View of the document share activity: its own router commands plus the common screen commands.
 */
interface ShareFragmentView : CaptureView, DocumentShareRouterView
