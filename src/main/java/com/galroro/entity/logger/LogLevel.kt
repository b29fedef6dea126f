/*
 * Five log severity levels, declared from VERBOSE up to ERROR.
 */
package com.galroro.entity.logger

enum class LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR
}
