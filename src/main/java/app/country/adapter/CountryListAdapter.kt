/*
 * Splits a list of CountryState entries into sections keyed by the uppercased first letter of each
 * country name. It hands them to SectionedAdapter as one header row plus one row per country.
 * setCountries fills a letter-to-list map and a list of letters in the order each letter first
 * appears, and all counting and binding read these two collections. Every bound view gets
 * SuperSLIM layout params with LinearSLM and the first adapter position of its section. Taps pass
 * the wrapped Country to the optional listener.
 */
package app.country.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.documents3.IdRes
import app.documents3.LayoutResources
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.ui.CountryState
import com.tonicartos.superslim.LayoutManager
import com.tonicartos.superslim.LinearSLM
import java.util.Locale

class CountryListAdapter(
    items: List<CountryState>,
    private val listener: OnCountryClickListener?,
    private val showCodes: Boolean
) : SectionedAdapter<CountryListAdapter.HeaderHolder, CountryListAdapter.CountryItemHolder, RecyclerView.ViewHolder>() {
    /**
     * Receives the Country wrapped by the tapped row's CountryState.
     */
    interface OnCountryClickListener {
        fun onCountrySelected(country: Country)
    }

    private val countriesSections = HashMap<String, ArrayList<CountryState>>()
    /**
     * Section i is the i-th distinct letter met by setCountries. Both collections are declared
     * above the init block that fills them, so they exist when it runs.
     */
    private val sortedCountryLetters = ArrayList<String>()

    /**
     * The header layout's root must itself be a TextView, or this cast throws.
     */
    class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView as TextView
    }

    /**
     * The item layout must contain both the name and code ids, looked up once per holder.
     */
    class CountryItemHolder(mView: View) : RecyclerView.ViewHolder(mView) {
        val rootView: View
        val nameView: TextView
        val codeView: TextView

        override fun toString(): String {
            return super.toString() + " '" + codeView.text + "'"
        }

        init {
            rootView = mView
            nameView = mView.findViewById(IdRes.country_name)
            codeView = mView.findViewById(IdRes.country_code)
        }
    }

    init {
        setCountries(items)
    }

    /**
     * The first position is the adapter position of the section's header. With sections of 3 and 2
     * countries and no footers, section 2 gets (1+3)+(1+2)=7, which matches the layout
     * computePositions builds.
     */
    private fun applySectionOffset(view: View, sectionIndex: Int) {
        val lp = LayoutManager.LayoutParams.from(view.layoutParams)

        lp.setSlm(LinearSLM.ID)

        // Offset this view by header and item.
        var offset = 0
        for (i in 0 until sectionIndex) {
            offset += 1
            offset += getSectionItemCount(i)
            if (hasSectionFooter(i)) {
                offset += 1
            }
        }

        lp.setFirstPosition(offset)

        view.setLayoutParams(lp)
    }

    private fun onCountryClick(country: CountryState, view: View?) {
        if (listener != null) {
            listener.onCountrySelected(country.country)
        }
    }

    /**
     * A letter with no map entry counts as an empty section.
     */
    override fun getSectionItemCount(sectionIndex: Int): Int {
        val items = countriesSections[sortedCountryLetters[sectionIndex]]
        return if (items == null) 0 else items.size
    }

    override fun getSectionCount(): Int {
        return countriesSections.size
    }

    override fun hasSectionFooter(sectionIndex: Int): Boolean {
        return false
    }

    protected override fun bindFooterViewHolder(holder: RecyclerView.ViewHolder, sectionIndex: Int) {
    }

    /**
     * Only reached for a footer view type, which computePositions never produces while
     * hasSectionFooter returns false.
     */
    override fun createFooterViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        throw UnsupportedOperationException()
    }

    /**
     * The !! holds because setCountries adds each letter to the map and to the letter list
     * together.
     */
    override fun bindItemViewHolder(holder: CountryItemHolder, sectionIndex: Int, itemIndex: Int) {
        val countries = countriesSections[sortedCountryLetters[sectionIndex]]!!
        val country = countries[itemIndex]
        holder.itemView.isEnabled = country.enabled
        holder.nameView.text = country.country.name
        // showCodes is fixed per adapter, so a recycled holder never needs its code view shown
        // again.
        if (showCodes) {
            holder.codeView.text = country.country.dialCode
        } else {
            holder.codeView.visibility = View.GONE
        }
        // A fresh listener per bind captures this row's country and replaces the one a recycled
        // holder had.
        holder.rootView.setOnClickListener { v: View? -> onCountryClick(country, v) }

        // Runs on every bind because a recycled view may land in another section.
        applySectionOffset(holder.itemView, sectionIndex)
    }

    override fun bindHeaderViewHolder(holder: HeaderHolder, sectionIndex: Int) {
        holder.titleView.text = sortedCountryLetters[sectionIndex]
        applySectionOffset(holder.itemView, sectionIndex)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CountryItemHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(LayoutResources.item_country, parent, false)
        return CountryItemHolder(itemView)
    }

    override fun createHeaderViewHolder(parent: ViewGroup, viewType: Int): HeaderHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(LayoutResources.item_country_header, parent, false)
        return HeaderHolder(itemView)
    }

    /**
     * A null list leaves no sections, and a country with an empty name makes substring throw.
     * After a call made past construction, the base class rebuilds positions only on attach or
     * notifyDataSetChanged.
     */
    fun setCountries(countries: List<CountryState>?) {
        countriesSections.clear()
        sortedCountryLetters.clear()

        if (countries != null) {
            for (country in countries) {
                // Uppercasing with the default locale puts Chile and canada in the same section,
                // C.
                val letter = country.country.name.substring(0, 1).uppercase(Locale.getDefault())
                var letterCountries = countriesSections[letter]
                if (letterCountries == null) {
                    letterCountries = ArrayList()
                    countriesSections[letter] = letterCountries
                    sortedCountryLetters.add(letter)
                }
                letterCountries.add(country)
            }
        }
    }
}
