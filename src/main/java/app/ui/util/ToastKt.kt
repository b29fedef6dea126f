package app.ui.util

import android.content.Context
import android.widget.Toast

/** A short toast with the given text. */
fun showToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
