/*
 * Passes every received broadcast, with its context and intent unchanged, to one AppsFlyer install
 * receiver built on first use.
 */
package com.peldavo.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.appsflyer.SingleInstallBroadcastReceiver

/**
 * Forwards received broadcasts to the AppsFlyer install receiver.
 */
class IDWalletReferralReceiver : BroadcastReceiver() {

    /**
     * Created lazily on the first broadcast, then reused by later calls on this same receiver
     * instance.
     */
    private val appsflyerReferralReceiver: SingleInstallBroadcastReceiver by lazy {
        SingleInstallBroadcastReceiver()
    }

    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        appsflyerReferralReceiver.onReceive(context, intent)
    }
}
