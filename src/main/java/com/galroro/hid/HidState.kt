/*
 * Enum with two values, NOT_INITIALIZED and INITIALIZED, for HidState.
 */
package com.galroro.hid

enum class HidState {
    NOT_INITIALIZED,
    INITIALIZED
}
