/*
 * Logs whether a Zendesk push device registration succeeded or failed, under the "ZendeskWrapper"
 * tag, and ignores the response and error payloads.
 */
package com.peldavo.core.zendesk

import com.peldavo.core.utils.Logger

import com.zendesk.service.ErrorResponse
import com.zendesk.service.ZendeskCallback

class PushRegistrationCallback internal constructor() : ZendeskCallback<String>() {

    override fun onSuccess(response: String?) = Logger.logDebugTagged(
        "ZendeskWrapper", "Zendesk push registered"
    )

    override fun onError(error: ErrorResponse?) = Logger.logDebugTagged(
        "ZendeskWrapper", "Zendesk push not registered"
    )

}
