package com.calrilin.mirelia.di

import android.app.Application
import app.documents.BitmapCache
import applock.AppLockStateManager
import com.calrilin.mirelia.analytics.DocumentAnalytics
import com.calrilin.mirelia.manager.DocumentCaptureManager
import com.calrilin.mirelia.processing.PendingDocumentStorage
import com.calrilin.mirelia.ui.CustomDocumentCaptureActivity
import com.calrilin.mirelia.ui.DocumentCaptureActivity
import com.galroro.baseui.analytics.AnalyticsErrorLogger
import com.galroro.baseui.analytics.AnalyticsHelper
import com.galroro.camera.support.ContactSupportManager
import com.galroro.entity.logger.Logger2
import com.galroro.sdk.entity.preferences.Preferences
import barcode.ManateeScanner

/**
 * What the document capture screens take from the app: the shared services they hand to their
 * presenters, and field injection of the capture activities. The app's component implements it
 * and puts itself into AppComponentHolder when it starts.
 */
interface MireliaComponent {
    fun application(): Application

    fun logger(): Logger2

    fun preferences(): Preferences

    fun appLockStateManager(): AppLockStateManager

    fun analyticsHelper(): AnalyticsHelper

    fun analyticsErrorLogger(): AnalyticsErrorLogger

    fun documentCaptureManager(): DocumentCaptureManager

    fun documentAnalytics(): DocumentAnalytics

    /** Holds captured bitmaps in memory under an id until the result screen takes them. */
    fun pendingBitmaps(): BitmapCache

    fun pendingDocumentStorage(): PendingDocumentStorage

    fun contactSupportManager(): ContactSupportManager

    fun manateeBarcodeScannerWrapper(): ManateeScanner

    fun inject(activity: DocumentCaptureActivity)

    fun inject(activity: CustomDocumentCaptureActivity)
}
