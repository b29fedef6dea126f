/*
 * Document actions. DocumentFeed parcels them by name, so a renamed constant no longer matches
 * names already written.
 */
package com.peldavo.app.data.model.feed

enum class DocumentAction {
    ISSUANCE, UPDATE, REVOKE, RESUME, SUSPEND
}
