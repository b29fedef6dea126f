/*
 * Unchecked exception carrying an optional error description, kept from code shrinking by @Keep.
 */
package com.galroro.liveness.exception

import androidx.annotation.Keep

@Keep
class LivenessErrorException(val errorDescription: String?) : RuntimeException()
