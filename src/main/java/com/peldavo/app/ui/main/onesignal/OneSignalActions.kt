/*
 * Four named actions, plain constants with no fields or behaviour.
 */
package com.peldavo.app.ui.main.onesignal

enum class OneSignalActions {
    ADD_DOCUMENT, ADD_BANK_CARD, ADD_MEMBERSHIP_CARD, SHARE_FOLIO;
}
