/*
 * Base for list screens where the user picks entries from a list fed by a presenter and, when
 * allowed, switches into a multi-select mode to delete some. Subclasses supply the presenter and
 * the title. The presenter pushes data through the ChooserView callbacks into the private
 * ChooserAdapter, and row taps, footer taps and the delete flow go back to the presenter.
 * setLoading turns selection mode on or off, switching the adapter, the divider decoration, the
 * menu items, the delete bar, the toolbar icon and the title together. The adapter, decoration and
 * views are created in onViewCreated, so no view callback may run before it.
 */
package app.chooser

import decoration.BaseDividerDecoration
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.BaseMvpFragment
import app.managers.email.ViewUtils.hide
import app.managers.email.ViewUtils.setIconVisibility
import app.managers.email.ViewUtils.show
import app.mvp.router.RouterView
import com.calrilin.R
import com.google.android.material.snackbar.Snackbar
import com.peldavo.app.ui.main.profile.chooser.BaseChooserFragmentPresenter
import com.peldavo.app.ui.main.requests.steps.StepStatus
import com.peldavo.app.ui.views.zeplin.ZeplinButtonTextView

/**
 * This class handles all common functionalities of chooser screens.
 */
abstract class ChooserFragment<V : ChooserView, ROUTER : RouterView> : BaseMvpFragment<V, ROUTER>(), ChooserView {
    /**
     * Created in onViewCreated; because it is lateinit, any ChooserView callback that reaches it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: ChooserAdapter
    private lateinit var recyclerView: RecyclerView
    /**
     * Bar holding the delete button; setLoading shows it only in selection mode.
     */
    private lateinit var deleteLayout: View

    /**
     * Shared with the list so setLoading can switch its divider layout together with the adapter's
     * selection mode.
     */
    private lateinit var decoration: ChooserDividerDecoration

    /**
     * Stays null until onCreateOptionsMenu runs, hence the safe calls in setLoading.
     */
    private var editItem: MenuItem? = null
    private var cancelItem: MenuItem? = null

    /**
     * Toolbar icon saved while selection mode hides it, so it can be put back on exit.
     */
    private var navigationIcon: Drawable? = null

    abstract val presenter: BaseChooserFragmentPresenter<V, ROUTER>
    /**
     * Title restored when selection mode ends; during selection the title is blank.
     */
    abstract val defaultTitle: String

    override fun addItem(item: ChooserItem) {
        adapter.appendItem(item)
    }

    /**
     * Overwrites the entry at i and rebinds that row, with no shifting; i must lie in 0 until the
     * item count or MutableList.set throws IndexOutOfBoundsException.
     */
    override fun addItemAt(i: Int, item: ChooserItem) {
        adapter.replaceItemAt(i, item)
    }

    override fun showMessage(messageRes: Int) {
        view?.let { Snackbar.make(it, messageRes, Snackbar.LENGTH_SHORT).show() }
    }

    /**
     * Treats the set as adapter positions to drop from the list, and also clears any checked
     * positions.
     */
    override fun setSelectedIds(itemsToDelete: Set<Int>) {
        adapter.removeItems(itemsToDelete)
    }

    /**
     * Set the label of the add button
     */
    override fun setCounter(i: Int) {
        // i is passed on as a string resource id for the footer text.
        adapter.setFooterLabel(i)
    }

    override fun setItems(items: List<ChooserItem>) {
        adapter.replaceItems(items)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.chooser_list)

        decoration = ChooserDividerDecoration(view.context)
        adapter = ChooserAdapter()
        list.adapter = adapter
        list.layoutManager = LinearLayoutManager(view.context)
        list.addItemDecoration(decoration)
        recyclerView = list

        deleteLayout = view.findViewById(R.id.layout_delete)
        val buttonDelete = view.findViewById<View>(R.id.buttonDelete)
        buttonDelete.setOnClickListener {
            // A copy of the checked positions; tapping delete with nothing checked does nothing.
            val selectedPositions = adapter.getSelectedPositions()
            if (selectedPositions.size > 0) {
                presenter.selectItems(selectedPositions)
            }
        }
    }

    /**
     * Method used to set current view in selection mode
     * In selection mode the delete button is shown and the add button is hidden, also user is not allowed to click on items in
     * RecylerView instead use for selection for them
     *
     * @param isSelectable
     */
    override fun setLoading(isSelectable: Boolean) {
        // Adapter and decoration change in the same call so the footer row and its divider go away
        // or come back together.
        adapter.setSelectionMode(isSelectable)
        decoration.setFooterOnly(isSelectable)

        if (isSelectable) {
            editItem?.isVisible = false
            cancelItem?.isVisible = true
            deleteLayout.visibility = View.VISIBLE
        } else {
            editItem?.isVisible = true
            cancelItem?.isVisible = false
            deleteLayout.visibility = View.GONE
        }

        toggleNavigationIcon(!isSelectable)

        setTitle(if (isSelectable) "" else defaultTitle)
    }

    override fun showSelection(items: Set<Int>, title: Int, deleteMessage: Int) {
        context?.let {
            // Without a context no dialog is shown and the presenter is not called.
            AlertDialog.Builder(it)
                .setTitle(title)
                .setMessage(deleteMessage)
                .setPositiveButton(R.string.button_delete) { _, _ ->
                    presenter.deselectItems(items)
                    // After the presenter gets the confirmed positions, the checked state is
                    // dropped and the screen leaves selection mode; if selection is not allowed
                    // the screen is left as is.
                    if (isSelectionAllowed) {
                        adapter.clearSelection()
                        setLoading(false)
                    }
                }
                .setNegativeButton(R.string.folio_bui_cancel, null)
                .show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only fragments that allow selection request the edit and cancel menu here.
        if (isSelectionAllowed) {
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_chooser, menu)
        editItem = menu.findItem(R.id.chooser_action_edit)
        cancelItem = menu.findItem(R.id.chooser_action_cancel)
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Method is used to check if the current fragment allows selection or deletion of items
     *
     * @return if the fragment allows selection - allowed by default
     */
    protected open val isSelectionAllowed: Boolean
        get() = true

    /**
     * Both actions only notify the presenter and return true to consume the event; any other item
     * goes to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.chooser_action_cancel -> {
                presenter.disableSelection()
                return true
            }
            R.id.chooser_action_edit -> {
                presenter.enableSelection()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Returns null when no view holder is bound at that position, for example when it is scrolled
     * off screen.
     */
    protected fun findItemViewAt(position: Int): View? {
        val vh = recyclerView.findViewHolderForAdapterPosition(position)
        return vh?.itemView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chooser, container, false)
    }

    /**
     * Hiding and restoring must alternate, because hiding saves whatever icon the toolbar shows at
     * that moment, and restoring does nothing if nothing was saved, as on a first
     * setLoading(false). Does nothing when the activity has no such toolbar.
     */
    private fun toggleNavigationIcon(showIcon: Boolean) {
        val actToolbar = activity?.findViewById<Toolbar>(R.id.folio_bui_toolbar)
        actToolbar?.let {
            if (showIcon) {
                navigationIcon?.let {
                    actToolbar.navigationIcon = it
                }
            } else {
                navigationIcon = actToolbar.navigationIcon
                actToolbar.navigationIcon = null
            }
        }
    }

    companion object

    private open class ChooserBaseViewHolder(v: View) : RecyclerView.ViewHolder(v)

    private class ChooserItemViewHolder constructor(view: View) : ChooserBaseViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val itemIcon: ImageView = view.findViewById(R.id.item_icon)
        val statusImage: ImageView = view.findViewById(R.id.image_status)
        val statusProgress: View = view.findViewById(R.id.status_progress)
        val checkbox: CheckBox = view.findViewById(R.id.checkbox)
    }

    /**
     * Class which extends [RecyclerView.Adapter]
     * Presents a set list to the user with 2 types
     * - Items - which can have subtitle, title and icon and also state of a process
     * - Footer - which presents a footer item which is hidden in selection mode
     */
    private inner class ChooserAdapter : RecyclerView.Adapter<ChooserBaseViewHolder>() {
        private var footerLabel: Int = R.string.add
        private var items: MutableList<ChooserItem> = arrayListOf()
        /**
         * Holds adapter positions checked in selection mode, not item identities, so any change to
         * the whole list clears it.
         */
        private val selectedPositions: HashSet<Int> = hashSetOf()

        private var selectionMode = false

        /**
         * Appends, then rebinds the last three rows so the old last row, the new row and the
         * footer get their new dividers and positions. With 3 items plus the footer, itemCount is
         * 4 and rows 1 to 3 are refreshed; with 2 or fewer rows the whole list is refreshed.
         */
        fun appendItem(item: ChooserItem) {
            items.add(item)
            notifyItemInserted(items.size - 1)
            if (itemCount > 2) {
                notifyItemRangeChanged(itemCount - 3, 3)
            } else {
                notifyDataSetChanged()
            }
        }

        /**
         * View type 1 is the footer and 0 an item; onCreateViewHolder relies on exactly these two
         * values.
         */
        override fun getItemViewType(position: Int) = if (isFooterPosition(position)) 1 else 0

        fun clearSelection() {
            selectedPositions.clear()
        }

        /**
         * Method used to dynamically remove selected items from adapter
         *
         * @param items - positions of the items which need to be removed
         */
        fun removeItems(items: Set<Int>) {
            // Items at the given indices are collected first and removed afterwards, so the
            // indices are matched against the original order.
            val toRemove = this.items.filterIndexed { index, _ -> items.contains(index) }
            this.items.removeAll(toRemove)
            selectedPositions.clear()
            notifyDataSetChanged()
        }

        /**
         * set in selection mode. In this mode user can set view selected or deselected (not continue)
         *
         * @param selectionMode - if the adapter should be set in selction mode
         */
        fun setSelectionMode(selectionMode: Boolean) {
            this.selectionMode = selectionMode
            notifyDataSetChanged()
        }

        /**
         * The footer row exists only outside selection mode: 2 items give a count of 3 normally
         * and 2 while selecting.
         */
        override fun getItemCount() = items.size + if (selectionMode) 0 else 1

        fun getSelectedPositions() = HashSet(selectedPositions)

        override fun onBindViewHolder(holder: ChooserBaseViewHolder, position: Int) {
            val isFooterPosition = isFooterPosition(position)
            if (!isFooterPosition) {
                val currentItem = items[position]
                val title = currentItem.title
                val selected = currentItem.isSelected
                val state = currentItem.status
                val subtitle = currentItem.subtitle
                val enabled = currentItem.isEnabled
                val iconRes = currentItem.iconRes

                val itemHolder = holder as ChooserItemViewHolder
                // A subtitle of -1 means none; otherwise the resolved subtitle string goes before
                // the title, so subtitle text Step 2 and title Passport give Step 2, Passport.
                itemHolder.title.text = if (subtitle != -1) "${getString(
                    subtitle
                        )}, $title" else title

                if (selectionMode) {
                    // In selection mode every row is clickable, disabled ones included, and a
                    // click toggles its checkbox instead of opening the item.
                    itemHolder.itemView.isEnabled = true
                    itemHolder.itemView.setOnClickListener {
                        toggleSelection(position)
                    }
                    hide(itemHolder.itemIcon)
                    show(itemHolder.checkbox)
                    // The checkbox state comes from selectedPositions, so a recycled row shows the
                    // right state.
                    itemHolder.checkbox.isChecked = selectedPositions.contains(position)
                    hide(itemHolder.statusProgress)
                    hide(itemHolder.statusImage)
                } else {
                    itemHolder.itemView.isEnabled = enabled
                    itemHolder.itemView.setOnClickListener { presenter.onItemSelected(position) }
                    if (iconRes != null) {
                        itemHolder.itemIcon.setImageResource(iconRes)
                        show(itemHolder.itemIcon)
                    } else {
                        itemHolder.itemIcon.setImageResource(2131231038)
                        setIconVisibility(itemHolder.itemIcon, selected, View.INVISIBLE)
                    }
                    hide(itemHolder.checkbox)
                    // InProgress shows the spinner, Alert and Blocked show the status image, and
                    // Success and Pending show neither; any other status leaves both as they were.
                    when (state) {
                        StepStatus.InProgress -> {
                            show(itemHolder.statusProgress)
                            hide(itemHolder.statusImage)
                        }
                        StepStatus.Success, StepStatus.Pending -> {
                            hide(itemHolder.statusProgress)
                            hide(itemHolder.statusImage)
                        }
                        StepStatus.Alert, StepStatus.Blocked -> {
                            hide(itemHolder.statusProgress)
                            show(itemHolder.statusImage)
                        }
                        else -> { }
                    }
                }
                // Applied in both modes: active statuses get a color state list that can follow
                // the row's state, and all others get a fixed disabled color.
                when (state) {
                    StepStatus.InProgress,
                    StepStatus.Success,
                    StepStatus.Pending -> itemHolder.title.setTextColor(
                        ContextCompat.getColorStateList(itemHolder.title.context,
                            R.color.folio_bui_text_black_selector
                        )
                    )
                    else -> itemHolder.title.setTextColor(
                        ContextCompat.getColor(itemHolder.title.context,
                            R.color.folio_bui_text_black_disabled
                        )
                    )
                }
            }
            // Footer rows are created as ZeplinButtonTextView in onCreateViewHolder, so the cast
            // holds; rebinding picks up a changed footerLabel.
            if (isFooterPosition) {
                (holder.itemView as ZeplinButtonTextView).setText(footerLabel)
            }
        }

        /**
         * Called from a bound row's click listener; the checkbox is flipped first and
         * selectedPositions follows its new state.
         */
        private fun toggleSelection(position: Int) {
            val vh = recyclerView.findViewHolderForAdapterPosition(position)
            val holder = vh as ChooserItemViewHolder
            val checkbox = holder.checkbox
            checkbox.isChecked = !checkbox.isChecked
            if (checkbox.isChecked) {
                selectedPositions.add(position)
            } else {
                selectedPositions.remove(position)
            }
        }

        /**
         * Only the last row outside selection mode; in selection mode no row is a footer.
         */
        private fun isFooterPosition(position: Int) = !selectionMode && position == itemCount - 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChooserBaseViewHolder {
            return when (viewType) {
                0 -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_chooser_item, parent, false)
                    ChooserItemViewHolder(
                        view
                    )
                }
                1 -> {
                    val context = parent.context
                    val footer = ZeplinButtonTextView(context)
                    footer.setText(footerLabel)
                    footer.setOnClickListener { presenter.onContinue() }
                    ChooserBaseViewHolder(footer)
                }
                else -> throw RuntimeException()
            }
        }

        /**
         * Set the add button text for the adapter
         *
         * @param footerString the string resource
         */
        fun setFooterLabel(footerString: Int) {
            footerLabel = footerString
            // Targets the last row, which is the footer only outside selection mode; while
            // selecting, the new label shows once the footer is created or bound again.
            notifyItemChanged(itemCount - 1)
        }

        fun replaceItems(items: List<ChooserItem>) {
            // Any list that passes the MutableList check is stored as is, not copied, so later
            // appendItem, replaceItemAt and removeItems edit the caller's list.
            this.items = if (items is MutableList) {
                //Implicit cast to MutableList
                items
            } else {
                items.toMutableList()
            }
            selectedPositions.clear()
            notifyDataSetChanged()
        }

        fun replaceItemAt(position: Int, item: ChooserItem) {
            items[position] = item
            notifyItemChanged(position)
        }
    }

    private class ChooserDividerDecoration(context: Context) :
        BaseDividerDecoration(
            context, R.drawable.folio_bui_zeplin_divider_long,
            true
        ) {

        private val footerDivider = ContextCompat.getDrawable(context,
            R.drawable.zeplin_divider_footer
        )!!
        private val longDivider = ContextCompat.getDrawable(context,
            R.drawable.folio_bui_zeplin_divider_long
        )!!

        /**
         * Set to true by setLoading in selection mode, when the list has no footer row.
         */
        private var footerOnly = false

        /**
         * In selection mode only the last row gets the long divider. Otherwise the last item
         * (count - 2) gets the footer divider and the footer (count - 1) gets the long one, so
         * with 3 items plus the footer these are positions 2 and 3. All other rows use the base
         * class drawable.
         */
        override fun getItemDrawable(position: Int, count: Int) = when {
            footerOnly -> {
                if (position == count - 1) {
                    longDivider
                } else {
                    super.getItemDrawable(position, count)
                }
            }
            position == count - 2 -> footerDivider
            position == count - 1 -> longDivider
            else -> super.getItemDrawable(position, count)
        }

        /**
         * Does not redraw by itself; it relies on the adapter refresh issued in the same
         * setLoading call.
         */
        fun setFooterOnly(footerOnly: Boolean) {
            this.footerOnly = footerOnly
        }
    }
}
