/*
 * Enum with two values, PROVIDE and NOT_PROVIDE, and no further behavior.
 */
package com.galroro.hid

enum class MobileIdState {
    PROVIDE,
    NOT_PROVIDE
}
