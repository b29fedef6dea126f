/*
 * Pairs an alert action with the id of the document progress it concerns, which may be null.
 */
package com.galroro.sdk.mirelia.processing

import androidx.annotation.Keep

@Keep
class DocumentAlertInfo(val action: DocumentAlertAction, val docProgressId: Long?)
