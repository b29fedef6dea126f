package app.ui.util

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * This function is invoked to indicate a programming failure:
 *
 * * the requested ID was not found on the View.
 *
 * @param id the expected ID.
 * @param desc the property bound to the View ID.
 *
 * @return Nothing.
 */
internal fun throwViewNotFound(id: Int, desc: KProperty<*>): Nothing = throwViewNotFoundError(id, desc)

/**
 * Creates a read-only property delegate to access a subview with a given identifier
 * from a parent [View] instance.
 *
 * This extension operates on a [View]-typed receiver, so that the ID lookup
 * is performed on a specific [View] instance.
 *
 * @param id the unique identifier associated with the View which needs to be accessed.
 *
 * @return A read-only property delegate that allows accessing the subview.
 */
internal fun <V : View> View.bindViewFromView(id: Int): ReadOnlyProperty<View, V> =
    createViewProperty(id, viewFinderOfView(this))

/**
 * Creates a read-only property delegate to access a subview with a given identifier
 * from a parent [Fragment] instance.
 *
 * This extension operates on a [Fragment]-typed receiver, so that the ID lookup
 * is performed on a specific [Fragment] instance.
 *
 * @param id the unique identifier associated with the View which needs to be accessed.
 *
 * @return A read-only property delegate that allows accessing the subview.
 */
internal fun <V : View> Fragment.bindViewFromFragment(id: Int): ReadOnlyProperty<Fragment, V> =
    createViewProperty(id, viewFinderOfFragment(this))

/**
 * Creates a read-only property delegate to access a subview with a given
 * identifier from a parent [RecyclerView.ViewHolder] instance.
 *
 * This extension operates on a [RecyclerView.ViewHolder]-typed receiver,
 * so that the ID lookup is performed on a specific [RecyclerView.ViewHolder] instance.
 *
 * @param id the unique identifier associated with the View which needs to be accessed.
 *
 * @return A read-only property delegate that allows accessing the subview.
 */
internal fun <V : View> RecyclerView.ViewHolder.bindViewFromViewHolder(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    createViewProperty(id, viewFinderOfViewHolder(this))

/**
 * Returns a function that looks up subviews from a given container [View] instance.
 */
@Suppress("UNUSED_PARAMETER")
private fun viewFinderOfView(view: View): (View, Int) -> View? = { parent, id -> parent.findViewById(id) }

/**
 * Returns a function that looks up subviews from a given container [Fragment] instance.
 */
@Suppress("UNUSED_PARAMETER")
private fun viewFinderOfFragment(fragment: Fragment): (Fragment, Int) -> View? {
    // The captured fragment parameter is unused; the lookup runs on the owner passed at access
    // time. Fragment.view is null before onCreateView and after onDestroyView, so reading a bound
    // property outside that window throws the not-found error instead of returning null.
    return { owner, id -> owner.view?.findViewById(id) }
}

/**
 * Returns a function that looks up subviews from a given container [RecyclerView.ViewHolder] instance.
 */
@Suppress("UNUSED_PARAMETER")
private fun viewFinderOfViewHolder(viewHolder: RecyclerView.ViewHolder): (RecyclerView.ViewHolder, Int) -> View? {
    // Lookup is scoped to itemView, so only views inside this holder's own layout are found, and a
    // missing ID throws rather than yielding null.
    return { holder, id -> holder.itemView.findViewById(id) }
}

/**
 * Creates a read-only property delegate that initializes and retrieves a view of type [V] using the provided function.
 *
 * @param id the unique identifier associated with the View which needs to be accessed.
 *
 * @return A read-only property delegate that allows accessing the subview.
 */
@Suppress("UNCHECKED_CAST")
private fun <T, V : View> createViewProperty(id: Int, f: (T, Int) -> View?): PropertyInitializerDelegate<T, V> =
    PropertyInitializerDelegate<T, V> { desc ->
        (f(this, id) ?: throwViewNotFound(id, desc)) as V
    }

/**
 * error() throws an IllegalStateException whose message carries the numeric ID and property name,
 * e.g. "View ID 42 for 'title' not found." Reached only when the finder returns null.
 */
private fun throwViewNotFoundError(id: Int, desc: KProperty<*>): Nothing =
    error("View ID $id for '${desc.name}' not found.")
