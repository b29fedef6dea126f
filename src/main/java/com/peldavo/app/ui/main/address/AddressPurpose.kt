/*
 * Kinds of default address; the presenter sets a default for each.
 */
package com.peldavo.app.ui.main.address

enum class AddressPurpose {
    HOME,
    BILLING
}
