/*
 * Shows a searchable country list and passes the user's choice on to the hosting activity. The
 * presenter is built from the fragment arguments and from services in the app component. onCreate
 * then builds the adapter with that presenter as its item listener, and onViewCreated wires up the
 * list, the search field and the buttons. Each edit to the search text is sent to the presenter,
 * which sends the filtered list back through showCountries. A selection or a cancel is forwarded
 * only when the activity implements CountrySelectionListener.
 */
package com.calrilin.mirelia.ui.country

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galroro.baseui.BaseMvpFragment
import com.galroro.baseui.analytics.AnalyticsContext
import com.galroro.baseui.analytics.AnalyticsHelper
import applock.AppLockStateManager
import com.calrilin.mirelia.manager.CountrySelectorManager
import com.calrilin.mirelia.model.Country
import com.calrilin.mirelia.ui.adapter.CountryListAdapter
import com.calrilin.mirelia.ui.type.CountryState
import com.tonicartos.superslim.LayoutManager
import com.galroro.sdk.entity.preferences.Preferences
import lib.capture.core.AppComponentHolder
import com.calrilin.R
import lib.capture.core.country.CountryLookup
import moxy.presenter.InjectPresenter
import moxy.presenter.ProvidePresenter

class SelectCountryFragment : BaseMvpFragment<SelectCountryFragmentView>(), SelectCountryFragmentView {

    @InjectPresenter
    lateinit var presenter: SelectCountryFragmentPresenter

    private lateinit var textSearch: TextView
    private lateinit var adapter: CountryListAdapter

    override fun fragmentPresenter(): SelectCountryFragmentPresenter {
        return presenter
    }

    /**
     * Both `!!` checks throw if the fragment was not given arguments or an analytics context,
     * which create always supplies. A missing country list stays null, and the presenter then
     * falls back to every known country.
     */
    @ProvidePresenter
    fun createPresenter(): SelectCountryFragmentPresenter {
        val args = arguments!!

        val countries: List<CountryState>? = args.getParcelableArrayList(ARG_COUNTRIES)
        val countryManager: CountryLookup = AppComponentHolder.component().countryManager()
        val countrySelectorManager: CountrySelectorManager = AppComponentHolder.component().countrySelectorManager()
        val preferences: Preferences = AppComponentHolder.component().preferences()
        val appLockStateManager: AppLockStateManager = AppComponentHolder.component().appLockStateManager()
        val analyticsScreenOpenClose: AnalyticsHelper = AppComponentHolder.component().analyticsScreenOpenClose()
        val analyticsContext: AnalyticsContext = args.getParcelable<AnalyticsContext>(EXTRA_ANALYTICS_CONTEXT)!!

        return SelectCountryFragmentPresenter(countries,
            countryManager, countrySelectorManager, preferences, appLockStateManager, analyticsScreenOpenClose, analyticsContext)
    }

    /**
     * The whole data set is replaced and redrawn on each call, including on every keystroke while
     * filtering.
     */
    override fun showCountries(countries: List<CountryState>) {
        adapter.setCountries(countries)
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        // A missing flag counts as true, but create always stores false, so fragments made by
        // create do not show phones.
        val arguments: Bundle = arguments!!
        val displayPhones: Boolean = arguments.getBoolean(ARG_DISPLAY_PHONE, true)
        // The adapter passes item clicks straight to the presenter, so presenter must already be
        // injected when this line runs.
        adapter = CountryListAdapter(emptyList(), presenter, displayPhones)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_country_select, container, false)
    }

    override fun onPause() {
        super.onPause()
        // textSearch is assigned in onViewCreated, so pausing before the view exists would throw
        // on the uninitialized lateinit.
        hideKeyboard(textSearch)
    }

    override fun onResume() {
        super.onResume()
        showToolbar(false)
        showKeyboard(textSearch)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LayoutManager(view.context)
        recyclerView.adapter = adapter

        textSearch = view.findViewById(R.id.text_search)

        val clearButton: View = view.findViewById(R.id.button_clear)
        // The search field starts empty, so there is nothing to clear yet.
        clearButton.isEnabled = false
        clearButton.setOnClickListener {
            // Clearing the text fires onTextChanged, which reloads the full list and disables this
            // button again.
            textSearch .text = ""
        }

        textSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Runs the filter on every change. For example, typing "ab" filters twice, first
                // by "a" and then by "ab".
                presenter.filterCountries(s.toString())
                clearButton.isEnabled = s.isNotEmpty()
            }
        })

        val buttonDone: View = view.findViewById(R.id.button_done)
        buttonDone.setOnClickListener {
            presenter.onDoneClicked()
        }
    }

    override fun onCountrySelected(country: Country) {
        // activity is null while the fragment is detached, and then the selection is dropped
        // silently.
        val activity: FragmentActivity? = activity
        if (activity is CountrySelectionListener) {
            activity.onCountrySelected(country)
        }
    }

    override fun onCancelled() {
        // A host that does not implement CountrySelectionListener is never told about the cancel.
        val activity: FragmentActivity? = activity
        if (activity is CountrySelectionListener) {
            activity.onCancelled()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object Factory {

        private const val ARG_COUNTRIES = "arg_countries"
        private const val ARG_DISPLAY_PHONE = "display.phones"
        private const val EXTRA_ANALYTICS_CONTEXT = "extra.analytics_context"

        fun create(
            countries: List<CountryState>?,
            analyticsContext: AnalyticsContext
        ): SelectCountryFragment {
            val fragment = SelectCountryFragment()

            val args = Bundle()
            args.putBoolean(ARG_DISPLAY_PHONE, false)
            if (countries != null) {
                // A list that is already an ArrayList is stored as it is; any other List is copied
                // into a new ArrayList first.
                val arrayList: ArrayList<CountryState> = countries as? ArrayList<CountryState>
                    ?: countries.asSequence().toCollection(ArrayList())
                args.putParcelableArrayList(ARG_COUNTRIES, arrayList)
            }
            args.putParcelable(EXTRA_ANALYTICS_CONTEXT, analyticsContext)

            fragment.arguments = args
            return fragment
        }
    }
}
