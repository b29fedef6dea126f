package app.capture.ui2

import app.mvp.router.RouterView

/**
 * The router of the document request screens (BaseDocumentStepsFragment): the hosting activity's
 * navigation, as RouterView gives it.
 */
interface DocumentRequestRouter : RouterView
