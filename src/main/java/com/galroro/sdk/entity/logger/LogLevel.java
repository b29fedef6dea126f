/*
 * Five log severities whose ordinals run from VERBOSE at 0 to ERROR at 4.
 */
package com.galroro.sdk.entity.logger;

public enum LogLevel {
    VERBOSE,
    DEBUG,
    INFO,
    WARN,
    ERROR;

    LogLevel() {
    }
}
