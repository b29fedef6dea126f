/*
 * Two profile card kinds, ADD_DOCUMENT and SEND_MESSAGE.
 */
package com.peldavo.app.ui.main.profile.adapter;

public enum ProfileCardViewInfo$CardType {
    ADD_DOCUMENT,
    SEND_MESSAGE,
}
