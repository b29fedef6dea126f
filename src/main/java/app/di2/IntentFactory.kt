package app.di2

import android.content.Context
import android.content.Intent

/**
 * Creates intents for the document list, detail and edit screens.
 */
interface IntentFactory {
    /**
     * Each method may return null, so callers must check the result before starting an activity.
     */
    fun newListIntent(context: Context, size: Int?): Intent?
    fun newDetailIntent(context: Context, id: Long, position: Int?): Intent?
    fun newEditIntent(context: Context, id: Long, position: Int?): Intent?
}
