/*
 * Works out the profile's default phone and default email. A value already stored in preferences
 * is preferred, and otherwise one is picked from the profile and written back, so later calls
 * return the same choice. getAllEmails builds the email list that observeDefaultEmail expects. It
 * marks the profile's own emails as verified and the database's waiting emails as unverified. Each
 * result is computed inside fromCallable, so the preferences and the database are only read once
 * the stream is subscribed.
 */
package com.peldavo.app.ui.main.profile.adapter

import app.core.support.PreferencesStore
import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.core.common.model.Profile
import com.peldavo.core.db.AppDbHelper
import io.reactivex.Maybe
import io.reactivex.Single

// Picks a verified email if there is one, else the first, and remembers the choice.
private fun pickDefaultEmail(preferences: PreferencesStore, emails: Collection<EmailItem>): EmailItem? {
  // Returning early keeps emails.first() below from throwing on an empty collection.
  if (emails.isEmpty()) {
    return null
  }
  // For [a unverified, b verified] this picks b; for [a, c] with neither verified it picks a.
  val defaultEmail = emails.firstOrNull { it.verified } ?: emails.first()
  // The stored address is what observeDefaultEmail compares against on its next call.
  preferences.putString("default.profile.email", defaultEmail.email)
  return defaultEmail
}

/**
 * Persists the first number as the default; with no numbers it returns null and leaves any stored
 * value untouched.
 */
private fun pickDefaultPhone(profile: Profile, preferences: PreferencesStore): String? {
  if (profile.phoneNumbers.isNotEmpty()) {
    val defaultPhone = profile.phoneNumbers[0]
    preferences.putString("default.profile.phone.number", defaultPhone)
    return defaultPhone
  }
  return null
}

fun Profile.observeDefaultPhone(preferences: PreferencesStore): Maybe<String?> {
  // The list reference is taken when the Maybe is built, while the preference is read at
  // subscription.
  val profilePhones = phoneNumbers
  return Maybe.fromCallable {
    val preferredPhone = preferences.getStringOrDefault("default.profile.phone.number", null)
    // A stored number counts only while the profile still has it: stored "B" with phones ["A","B"]
    // gives "B", but stored "C" falls back to "A" and overwrites the preference.
    if (preferredPhone != null && profilePhones.contains(preferredPhone)) {
      return@fromCallable preferredPhone
    }
    // A null result makes the RxJava 2 Maybe complete empty instead of emitting.
    return@fromCallable pickDefaultPhone(this, preferences)
  }
}

fun Profile.getAllEmails(dbHelper: AppDbHelper) = Single.fromCallable {
  val profileEmails = emails
  // A null address in a waiting row becomes an empty string, so no EmailItem ends up with a null
  // email.
  val dbEmails = dbHelper.waitForVerifyEmailsDao.queryForAll().map { it.email ?: "" }
  // Profile emails first, then the ones still waiting for verification.
  val emailItems = profileEmails.map { EmailItem(it, true) } + dbEmails.map { EmailItem(it, false) }
  emailItems
}

fun Profile.observeDefaultEmail(preferences: PreferencesStore, emails: Collection<EmailItem>) = Maybe.fromCallable {
  val preferredEmail = preferences.getStringOrDefault("default.profile.email", null)
  if (preferredEmail != null) {
    // A stored address is reused only if it appears as verified; one that is now only waiting
    // falls through, and a new default is picked and saved.
    return@fromCallable emails.firstOrNull { it.email == preferredEmail && it.verified }
      ?: pickDefaultEmail(preferences, emails)
  } else {
    return@fromCallable pickDefaultEmail(preferences, emails)
  }
}
