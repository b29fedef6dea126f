package app.base.res

import com.calrilin.R

/** Texts of the face capture errors. */
object Strings {
    val faceUnexpectedErrorTitle = R.string.fob_fatal_title
    val faceUnexpectedErrorMessage = R.string.fob_fatal_subtitle
}
