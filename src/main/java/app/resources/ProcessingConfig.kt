package app.resources

import com.galroro.sdk.mirelia.model.Country
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import java.util.concurrent.CopyOnWriteArrayList
import listener.CountrySelectedListener

/**
 * Relays the country picker's outcome (SelectCountryFragment) to the screens that opened it and
 * listen, such as the address editor.
 */
class ProcessingConfig {
    private val listeners = CopyOnWriteArrayList<CountrySelectedListener>()

    fun addListener(listener: CountrySelectedListener): Disposable {
        listeners.add(listener)
        return Disposables.fromAction { listeners.remove(listener) }
    }

    fun selectCountry(country: Country) {
        for (listener in listeners) listener.onCountrySelected(country)
    }

    fun onCancelled() {
        for (listener in listeners) listener.onCancelled()
    }
}
