/*
 * A final class with no members, holding no state and offering no methods.
 */
package com.galroro.sdk.entity.logger;

public final class FolioDefaultLoggerKt {
}
