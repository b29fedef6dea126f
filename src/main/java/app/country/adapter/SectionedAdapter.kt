/*
 * Flattens sections into one RecyclerView list: each section yields a header row, then its items,
 * then a footer row when hasSectionFooter says so. computePositions asks the subclass for counts
 * and fills itemCount plus four parallel arrays indexed by adapter position. These hold the
 * section index, the index within the section, and the header and footer flags. View types, holder
 * creation and binding all read these arrays. They are rebuilt when the adapter is attached and on
 * each full data change reported to the observer registered in the constructor, and are built
 * lazily if asked for before then.
 */
package app.country.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class SectionedAdapter<H : RecyclerView.ViewHolder, VH : RecyclerView.ViewHolder, F : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Registered here so that every later notifyDataSetChanged reaches SectionDataObserver.
     */
    constructor() : super() {
        this.registerAdapterDataObserver(SectionDataObserver())
    }

    /**
     * The four arrays have length itemCount and stay null until computePositions first runs.
     */
    private var headerFlags: BooleanArray? = null
    private var footerFlags: BooleanArray? = null
    private var sectionIndices: IntArray? = null
    private var itemIndices: IntArray? = null


    /**
     * Stays 0 until computePositions runs, so RecyclerView sees an empty list before attach.
     */
    private var itemCount = 0


    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * A position is checked as a header first, then as a footer; anything else is a data row.
     */
    override fun getItemViewType(position: Int): Int {
        if (sectionIndices == null) {
            computePositions()
        }
        val sectionIndex: Int = sectionIndices!![position]
        val itemIndex: Int = itemIndices!![position]

        if (isHeaderPosition(position)) {
            return getHeaderViewType(sectionIndex)
        } else if (isFooterPosition(position)) {
            return getFooterViewType(sectionIndex)
        }
        return getDataViewType(sectionIndex, itemIndex)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        computePositions()
    }

    /**
     * Unlike getItemViewType, this assumes the arrays exist, since RecyclerView asks for the view
     * type before creating and binding, and attach builds them too. The casts hold because
     * onCreateViewHolder picked the holder kind from the same position's view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sectionIndex: Int = sectionIndices!![position]
        val itemIndex: Int = itemIndices!![position]

        if (isHeaderPosition(position)) {
            bindHeaderViewHolder(holder as H, sectionIndex)
        } else if (isFooterPosition(position)) {
            bindFooterViewHolder(holder as F, sectionIndex)
        } else {
            bindItemViewHolder(holder as VH, sectionIndex, itemIndex)
        }
    }

    /**
     * View types are distinct negative constants, so headers, footers and data rows never share a
     * type id.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (isHeaderViewType(viewType)) {
            return createHeaderViewHolder(parent, viewType)
        } else if (isFooterViewType(viewType)) {
            return createFooterViewHolder(parent, viewType)
        } else {
            return createItemViewHolder(parent, viewType)
        }
    }

    protected abstract fun bindHeaderViewHolder(holder: H, sectionIndex: Int)

    protected abstract fun bindItemViewHolder(holder: VH, sectionIndex: Int, itemIndex: Int)

    protected abstract fun bindFooterViewHolder(holder: F, sectionIndex: Int)

    protected abstract fun hasSectionFooter(sectionIndex: Int): Boolean

    protected abstract fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): H

    protected abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): VH

    protected abstract fun createFooterViewHolder(parent: ViewGroup, viewType: Int): F

    protected abstract fun getSectionCount(): Int

    protected abstract fun getSectionItemCount(sectionIndex: Int): Int

    /**
     * Every header shares one view type, whatever its section.
     */
    protected fun getHeaderViewType(sectionIndex: Int): Int {
        return Companion.TYPE_HEADER
    }

    /**
     * Describes the current position in terms of section index, whether it's a header or not, and
     * the index within that section.
     */
    fun computePositions() {
        // The first pass only totals rows: one header per section, its items, and a footer where
        // present.
        val sectionCount: Int = getSectionCount()

        var count = 0
        for (sectionIndex in 0..<sectionCount) {
            count += 1
            count += getSectionItemCount(sectionIndex)

            if (hasSectionFooter(sectionIndex)) {
                count += 1
            }
        }

        itemCount = count
        // count is reused as the write cursor for the second pass.
        count = 0

        sectionIndices = IntArray(itemCount)
        itemIndices = IntArray(itemCount)
        headerFlags = BooleanArray(itemCount)
        footerFlags = BooleanArray(itemCount)

        // Update positions of headers and items.
        val currSectionCount: Int = getSectionCount()
        // With sections of 2 and 1 items and no footers, itemCount is 5. Position 0 is the header
        // of section 0, positions 1 and 2 are its items 0 and 1, position 3 is the header of
        // section 1, and position 4 is its item 0. Headers and footers store item index 0.
        for (sectionIndex in 0..<currSectionCount) {
            // Header.
            setPositionInfo(count, true, false, sectionIndex, 0)

            count += 1

            // Items.
            val currSectionItemCount: Int = getSectionItemCount(sectionIndex)
            for (i in 0..<currSectionItemCount) {
                setPositionInfo(count, false, false, sectionIndex, i)
                count += 1
            }

            // Footer.
            if (hasSectionFooter(sectionIndex)) {
                setPositionInfo(count, false, true, sectionIndex, 0)
                count += 1
            }
        }
    }

    protected fun getFooterViewType(sectionIndex: Int): Int {
        return Companion.TYPE_FOOTER
    }

    protected fun getDataViewType(sectionIndex: Int, itemIndex: Int): Int {
        return Companion.TYPE_DATA
    }

    /**
     * The position must be below itemCount, or the array lookup throws.
     */
    protected fun isHeaderPosition(position: Int): Boolean {
        if (headerFlags == null) {
            computePositions()
        }
        return headerFlags!![position]
    }

    protected fun isHeaderViewType(viewType: Int): Boolean {
        return viewType == Companion.TYPE_HEADER
    }

    protected fun isFooterPosition(position: Int): Boolean {
        if (footerFlags == null) {
            computePositions()
        }
        return footerFlags!![position]
    }

    protected fun isFooterViewType(viewType: Int): Boolean {
        return viewType == Companion.TYPE_FOOTER
    }

    /**
     * Writes one slot of each array; computePositions allocates all four just before calling this.
     */
    private fun setPositionInfo(
        position: Int,
        headerFlag: Boolean,
        footerFlag: Boolean,
        sectionIndex: Int,
        itemIndex: Int
    ) {
        if (headerFlags != null) {
            headerFlags!![position] = headerFlag
        }
        if (footerFlags != null) {
            footerFlags!![position] = footerFlag
        }
        if (sectionIndices != null) {
            sectionIndices!![position] = sectionIndex
        }
        if (itemIndices != null) {
            itemIndices!![position] = itemIndex
        }
    }

    /**
     * Only the full-change callback is handled, so finer notify calls such as notifyItemInserted
     * leave positions unchanged.
     */
    protected inner class SectionDataObserver : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            computePositions()
        }
    }

    companion object {
        private const val TYPE_HEADER = -0x1
        private const val TYPE_FOOTER = -0x2
        private const val TYPE_DATA = -0x3
    }
}
