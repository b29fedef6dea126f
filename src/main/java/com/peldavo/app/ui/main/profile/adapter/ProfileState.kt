/*
 * Mutable holder for one profile's screen data: address and email lists, the chosen defaults, and
 * phone numbers and the enabled flag copied from the profile at construction. Copy-on-write lists
 * can be iterated while other threads change them.
 */
package com.peldavo.app.ui.main.profile.adapter

import com.peldavo.app.ui.main.email.EmailItem
import com.peldavo.core.common.model.Profile
import java.util.concurrent.CopyOnWriteArrayList

class ProfileState(val profile: Profile) {
  var addresses: CopyOnWriteArrayList<AddressItem> = CopyOnWriteArrayList<AddressItem>()
  var emails: CopyOnWriteArrayList<EmailItem> = CopyOnWriteArrayList<EmailItem>()
  var defaultPhone: String? = null
  var defaultEmail: EmailItem? = null
  var defaultAddress: AddressItem? = null
  val phoneNumbers = profile.phoneNumbers
  val enabled = profile.enabled
}
