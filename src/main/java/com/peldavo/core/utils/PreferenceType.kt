/*
 * Six preference value kinds, with @Keep keeping the enum names through code shrinking.
 */
package com.peldavo.core.utils

import androidx.annotation.Keep

@Keep
enum class PreferenceType {
    BOOLEAN, FLOAT, INT, LONG, STRING, STRING_SET
}
