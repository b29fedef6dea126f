/*
 * Screen shown while the app restarts. startRestart finishes the caller if it is an activity, then
 * launches this activity as the root of a fresh task. onCreate injects the auth manager, shows the
 * restart layout and subscribes to scheduleRestart, observing the result on the main thread.
 */
package com.peldavo.app.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calrilin.R
import com.peldavo.app.YourIdApplication
import com.peldavo.app.data.AuthManager
import javax.inject.Inject
import schedulers.SchedulerProvider

class RestartAppActivity : Activity() {

    @Inject
    lateinit var authManager: AuthManager

    companion object {

        @JvmStatic
        fun startRestart(context: Context) {
            // Only an Activity caller is finished; any other context just starts the new activity.
            if (context is Activity) (context as Activity).finish()
            val intent = Intent(context, RestartAppActivity::class.java).apply {
                // CLEAR_TASK combined with NEW_TASK wipes the existing task so this activity
                // becomes its root, and NEW_TASK also lets non-activity contexts start it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the subscribe below, because authManager is lateinit and
        // reading it earlier would throw.
        YourIdApplication.component().injectRestartAppActivity(this)
        setContentView(R.layout.activity_restart_app)
        authManager.scheduleRestart().observeOn(SchedulerProvider.mainThread()).subscribe(
            { onRestartSuccess() },
            { onRestartError(it) }
        )
    }

    private fun onRestartError(throwable: Throwable?) {

    }

    private fun onRestartSuccess() {

    }

    override fun onBackPressed() {
        //disable
    }

}
