/*
 * Declares an empty final class with no fields or methods.
 */
package com.galroro.sdk.liveness;

public final class AliasesKt {}
