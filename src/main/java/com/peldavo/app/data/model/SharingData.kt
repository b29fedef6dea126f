/*
 * Marker type with no members, implemented by every Sharing*Data payload class.
 */
package com.peldavo.app.data.model

interface SharingData
