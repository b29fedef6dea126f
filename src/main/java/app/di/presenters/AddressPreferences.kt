/*
 * Persists the billing and home address ids as longs in the preferences store, wrapping reads in
 * Maybe and writes in Completable so that the store is only touched once subscribed.
 */
package app.di.presenters

import app.core.support.PreferencesStore
import io.reactivex.Completable
import io.reactivex.Maybe

class AddressPreferences(private val preferences: PreferencesStore) {

  private fun readAddressId(key: String): Long? {
    // A missing key yields null, which Maybe.fromCallable turns into an empty completion rather
    // than the -1 default.
    return if (preferences.contains(key)) preferences.getLong(key, -1) else null
  }

  private fun writeAddressId(key: String, value: Long?) {
    // Passing null clears the saved id instead of storing a placeholder value.
    if (value == null) {
      preferences.removeKeys(key)
    } else {
      preferences.putLong(key, value)
    }
  }

  fun observeBillingAddressId(): Maybe<Long> {
    return Maybe.fromCallable<Long> {
      readAddressId("default.profile.billing_address.id")
    }
  }

  fun observeHomeAddressId(): Maybe<Long> {
    return Maybe.fromCallable<Long> {
      readAddressId( "default.profile.home_address.id")
    }
  }

  fun saveBillingAddressId(value: Long?): Completable {
    return Completable.fromCallable {
      writeAddressId("default.profile.billing_address.id", value)
    }
  }

  fun saveHomeAddressId(value: Long?): Completable {
    return Completable.fromCallable {
      writeAddressId("default.profile.home_address.id", value)
    }
  }
}
