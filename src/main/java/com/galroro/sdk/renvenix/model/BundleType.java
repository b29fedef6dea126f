/*
 * Single-constant enum holding DOCUMENT, kept from removal by code shrinking.
 */
package com.galroro.sdk.renvenix.model;

import androidx.annotation.Keep;

@Keep
public enum BundleType { DOCUMENT }
