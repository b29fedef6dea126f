/*
 * A stateless lookup. The when has no else branch, so a new category must get a resource here
 * before the code compiles.
 */
package app.categories

import com.calrilin.R
import com.galroro.sdk.mirelia.model.DocumentCategory

/** The display name (string resource) of each document category. */
object DocumentCategoryStringIds {
    @JvmStatic
    fun toStringResId(category: DocumentCategory): Int = when (category) {
        DocumentCategory.IDENTITY -> R.string.document_category_identity
        DocumentCategory.SUPPORTING -> R.string.document_category_supporting
        DocumentCategory.PASS -> R.string.document_category_pass
        DocumentCategory.LOYALTY -> R.string.document_category_loyalty
        DocumentCategory.HEALTH -> R.string.document_category_health
        DocumentCategory.CUSTOM -> R.string.document_category_custom
    }

    /**
     * The same lookup under a second name. Both always return the same resource for a category.
     */
    @JvmStatic
    fun getStringId(category: DocumentCategory): Int = toStringResId(category)
}
