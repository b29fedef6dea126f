/*
 * Shows a searchable country list and passes the user's pick or cancellation to the host activity.
 * Arguments written by newInstance configure the presenter and the adapter, which gets the
 * presenter as its click listener. Each edit of the search field asks the presenter to filter, and
 * the presenter answers through showCountries. The keyboard is shown on resume and hidden on
 * pause.
 */
package com.galroro.sdk.mirelia.ui.country

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.country.adapter.CountryListAdapter
import h4.CountrySelectionView
import h4.OneTimeCountrySelectionView
import app.documents3.DocumentManager
import app.documents3.IdRes
import app.documents3.LayoutResources
import app.fragment.AbstractScreenFragment
import com.galroro.sdk.baseui.analytics.AnalyticsContext
import com.galroro.sdk.mirelia.model.Country
import com.galroro.sdk.mirelia.ui.CountryState
import com.tonicartos.superslim.LayoutManager
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

/**
 * Экран со списком стран для выбора.
 */
class SelectCountryFragment : AbstractScreenFragment<CountrySelectionView>(), CountrySelectionView {

    @InjectPresenter
    lateinit var presenter: SelectCountryFragmentPresenter

    private lateinit var adapter: CountryListAdapter
    private lateinit var textSearch: TextView

    /**
     * Moxy calls this to build the presenter. A missing selected-countries key yields null, and
     * the presenter then falls back to the repository's full list. A missing analytics context
     * throws NullPointerException at the !! assertion.
     */
    @ProvidePresenter
    override fun createPresenter() = SelectCountryFragmentPresenter(
        requireArguments().getParcelableArrayList(ARG_SELECTED_COUNTRIES),
        DocumentManager.component.countryRepository(),
        DocumentManager.component.processingConfig(),
        DocumentManager.component.preferences(),
        DocumentManager.component.appLockStateManager(),
        DocumentManager.component.analyticsScreenInteractor(),
        requireArguments().getParcelable("extra.analytics_context")!!,
    )

    fun screenPresenter(): SelectCountryFragmentPresenter = presenter

    /**
     * The adapter's whole data set is replaced and redrawn on every filter result.
     */
    override fun showCountries(countries: List<CountryState>) {
        adapter.setCountries(countries)
        adapter.notifyDataSetChanged()
    }

    /**
     * Does nothing if the host activity does not implement OneTimeCountrySelectionView; the same
     * holds for cancelCountrySelection below.
     */
    override fun finishCountrySelection(country: Country) {
        (activity as? OneTimeCountrySelectionView)?.finishCountrySelection(country)
    }

    override fun cancelCountrySelection() {
        (activity as? OneTimeCountrySelectionView)?.cancelCountrySelection()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        val arguments = requireArguments()
        // Defaults to true when the key is absent; newInstance always stores false, so the default
        // applies only to fragments built another way.
        val displayPhones: Boolean = arguments.getBoolean("display.phones", true)
        // The presenter doubles as the click listener, so it must already be injected when
        // super.onCreate returns; the list stays empty until showCountries fills it.
        adapter = CountryListAdapter(emptyList(), presenter, displayPhones)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(LayoutResources.countrySelect, container, false)
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(textSearch)
    }

    override fun onResume() {
        super.onResume()
        setActionEnabled(false)
        // textSearch is assigned in onViewCreated, which the fragment lifecycle runs before
        // onResume.
        showKeyboard(textSearch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler = view.findViewById<RecyclerView>(IdRes.countryList)
        val layoutManager = LayoutManager(view.context)
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter

        textSearch = view.findViewById(IdRes.textSearch)
        val clearButton = view.findViewById<View>(IdRes.clearSearch)
        // Starts disabled because the search field is empty; the watcher below toggles it with
        // each text change.
        clearButton.isEnabled = false
        clearButton.setOnClickListener { v -> clearSearchText(v) }
        textSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Every change, including one made by clearSearchText, re-filters the full country
                // list from scratch.
                presenter.filterCountries(s.toString())
                clearButton.isEnabled = s.isNotEmpty()
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        view.findViewById<View>(IdRes.cancel).setOnClickListener { v -> onCancelClick(v) }
    }

    private fun clearSearchText(view: View) {
        // Clearing fires the watcher, which restores the full list and disables the clear button.
        textSearch.text = ""
    }

    private fun onCancelClick(view: View) {
        presenter.cancelSelection()
    }

    companion object {

        private const val ARG_SELECTED_COUNTRIES = "arg_countries"

        fun newInstance(
            selectedCountries: List<CountryState>?,
            analyticsContext: AnalyticsContext
        ): SelectCountryFragment {
            return SelectCountryFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("display.phones", false)
                    // A null list leaves the key out, so createPresenter passes null and the
                    // presenter loads all countries from the repository.
                    selectedCountries?.let {
                        // Переиспользуем список, если он уже ArrayList
                        @Suppress("UNCHECKED_CAST")
                        putParcelableArrayList(ARG_SELECTED_COUNTRIES, it as? ArrayList<CountryState> ?: ArrayList(it))
                    }
                    putParcelable("extra.analytics_context", analyticsContext)
                }
            }
        }
    }
}
