package app.ui.widget

import android.view.View

/** Resolves a view's desired height against its parent's measure spec. */
object HeightMeasurer {
    fun measure(desiredHeight: Int, measureSpec: Int): Int = View.resolveSize(desiredHeight, measureSpec)
}
