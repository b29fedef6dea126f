/*
 * Holds the three fields that parseUri splits from a provider URI.
 */
package com.galroro.sdk.renvenix.provider

import androidx.annotation.Keep
import com.galroro.sdk.renvenix.model.BundleType

@Keep
data class UriData(val bundleType: BundleType, val blobName: String, val name: String)
