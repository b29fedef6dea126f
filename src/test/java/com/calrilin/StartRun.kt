package com.calrilin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.peldavo.app.ui.start.SplashScreenActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import devices.AndroidKeyStoreProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import server.ReplacementServer
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as a phone does: the replacement server runs on this machine, the app built from
 * the manifest (YourIdApplication) points at it through yourid.server.port, and the launcher
 * activity starts. Each screen reached is written to target/screens as NN-Name.png and NN-Name.txt
 * (the texts shown on it), following the activities each screen starts.
 */
@LazyApplication(LazyLoad.ON)  // built after the test has pointed the app at its server
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartRun {
    private lateinit var server: ReplacementServer

    @Before
    fun startServer() {
        AndroidKeyStoreProvider.install()
        server = ReplacementServer.start(0)
        System.setProperty("yourid.server.port", server.port().toString())
        pointInternetCheckAt(server)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        installFrontCamera()
        installBackCamera()
        installFingerprintSensor()
        val dir = File("target/screens").apply { mkdirs() }
        var intent: Intent? = Intent(app, SplashScreenActivity::class.java)
            .setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        var step = 1
        while (intent != null && step <= 5) {
            val activity = launch(intent)
            record(activity, dir, step++)
            intent = shadowOf(app).nextStartedActivity
        }
    }

    companion object {
        /** Starts the activity the intent names and lets its start-up work (main looper, Rx io) finish. */
        fun launch(intent: Intent): Activity = launchRun(intent).get()

        /** As [launch], keeping the activity's controller, to take the screen through its later lifecycle. */
        fun launchRun(intent: Intent): org.robolectric.android.controller.ActivityController<Activity> {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Activity>
            val run = Robolectric.buildActivity(type, intent).setup()
            settle()
            return run
        }

        /**
         * Runs the main looper while the screen's background work (Rx io, the splash screen's wait
         * for Branch) goes on, until the screen starts another activity or shows a dialog other than
         * a progress dialog, or for
         * at most [seconds].
         */
        fun settle(seconds: Int = 15) {
            val app = RuntimeEnvironment.getApplication()
            repeat(seconds * 20) {
                ShadowLooper.idleMainLooper()
                if (shadowOf(app).peekNextStartedActivity() != null) return
                val dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog()
                if (dialog?.isShowing == true && dialog !is android.app.ProgressDialog && ofThisApp(dialog)) return
                Thread.sleep(50)
            }
            ShadowLooper.idleMainLooper()
        }

        /**
         * Whether [dialog] is not on a screen of an earlier test's application: those screens stay alive in this JVM,
         * and their presenters' requests to the earlier test's stopped server fail and show error dialogs.
         */
        private fun ofThisApp(dialog: android.app.Dialog): Boolean {
            var context = dialog.context
            while (context is android.content.ContextWrapper && context !is Activity) context = context.baseContext
            return (context as? Activity)?.let { it.application === RuntimeEnvironment.getApplication() } ?: true
        }

        /** Starts the replacement server on a free port, points the app at it, runs [run], stops it. */
        fun withServer(run: (ReplacementServer) -> Unit) {
            val server = ReplacementServer.start(0)
            try {
                System.setProperty("yourid.server.port", server.port().toString())
                pointInternetCheckAt(server)
                run(server)
            } finally {
                server.stop()
            }
        }

        /**
         * The app's internet check (ReactiveNetwork's default walled-garden address) goes through a
         * proxy on this machine: the replacement server answers it. Other addresses go as before.
         */
        fun pointInternetCheckAt(server: ReplacementServer) {
            val checkHost = java.net.URI(com.github.pwittchen.reactivenetwork.library.rx2.internet.observing.InternetObservingSettings.create().host()).host
            val system = java.net.ProxySelector.getDefault()
            java.net.ProxySelector.setDefault(object : java.net.ProxySelector() {
                override fun select(uri: java.net.URI): List<java.net.Proxy> = if (uri.host != checkHost) system.select(uri)
                    else listOf(java.net.Proxy(java.net.Proxy.Type.HTTP, java.net.InetSocketAddress("127.0.0.1", server.port())))
                override fun connectFailed(uri: java.net.URI?, address: java.net.SocketAddress?, e: java.io.IOException?) = Unit
            })
        }

        /**
         * Runs the services of [type] that were asked to start, as the system does: each is created
         * and given its start intent (other started services are passed over). Returns how many ran.
         */
        fun runStartedServices(type: Class<out android.app.Service>): Int {
            var ran = 0
            while (true) {
                val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService ?: return ran
                if (intent.component?.className == type.name) Robolectric.buildService(type, intent).create().startCommand(0, ++ran)
            }
        }

        /**
         * Binding to the service [className] reaches it as the system does: the service is created
         * and its binder is handed to the connection of whoever binds it (Robolectric starts none).
         */
        fun serveBinding(className: String) {
            @Suppress("UNCHECKED_CAST") val type = Class.forName(className) as Class<android.app.Service>
            val intent = Intent(RuntimeEnvironment.getApplication(), type)
            val service = Robolectric.buildService(type, intent).create().get()
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.onBind(intent))
        }

        /**
         * Clicks the item titled [title] of the popup menu that shows in its own window (a
         * PopupMenu's list), as a user's tap on it does.
         */
        fun clickPopupItem(title: String) {
            ShadowLooper.idleMainLooper()
            val windows = android.view.WindowManagerGlobal.getInstance()
            val lists = mutableListOf<android.widget.ListView>()
            fun collect(v: View) { if (v is android.widget.ListView) lists.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i)) }
            windows.viewRootNames.forEach { collect(windows.getRootView(it)) }
            val list = lists.last()
            val at = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
            list.performItemClick(null, at, list.adapter.getItemId(at))
            ShadowLooper.idleMainLooper()
        }

        /** The next activity that the app started, or null. */
        fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

        /** The next started activity of [type], waited for; other screens started meanwhile are passed over. */
        fun nextStartedOf(type: Class<out Activity>): Intent {
            var intent: Intent? = null
            PushJobsTest.until { nextStarted()?.takeIf { it.component?.className == type.name }?.also { intent = it } != null }
            return intent!!
        }

        /**
         * A registered user: the first launch registers the device, then registration is finished
         * without a selfie, as the registration states do (registration/noface and its face access
         * token kept as the face secret, then an active session). The next splash launch goes to the main tabs.
         */
        fun registerUser(): SplashScreenActivity {
            val splash = launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java)) as SplashScreenActivity
            val next = nextStarted()?.component?.className
            check(next == com.peldavo.app.ui.registration.RegistrationActivity::class.java.name) {
                "the splash screen went to $next, dialog: " + org.robolectric.shadows.ShadowDialog.getLatestDialog()
            }
            // The reply is delivered on the main looper.
            val registered = splash.coreApiManager.get().registerWithoutFace()
                .doOnSuccess { com.peldavo.app.YourIdApplication.component.getAppLockManager().saveFaceAccessToken(it.token) }.toFuture()
            while (!registered.isDone) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
            registered.get()
            com.peldavo.app.YourIdApplication.component.authManager().get().markSessionActive()
            return splash
        }

        /** A user registered through the landing page's Register button (no selfie), which also saves the storage key. */
        fun registerByButton() {
            launch(Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity::class.java))
            launch(nextStarted()!!).findViewById<View>(com.calrilin.R.id.buttonRegister).performClick()
            settle(5)
        }

        /** The front camera (installFrontCamera) sees the test resource image [name]. */
        fun cameraShows(name: String) {
            val image = File("target", name.substringAfterLast('/'))
            StartRun::class.java.getResourceAsStream(name)!!.use { i -> image.outputStream().use { i.copyTo(it) } }
            devices.StandInCamera.setFrameSource(image)
            installFrontCamera()
        }

        /**
         * Gives the phone a front camera with YUV frames, which Robolectric's CameraManager lacks; the
         * CameraX stand-in's frames come from devices.StandInCamera.
         */
        fun installFrontCamera() = installCamera("1", android.hardware.camera2.CameraCharacteristics.LENS_FACING_FRONT)

        /** A back camera (id "0") with YUV frames, for the document capture screens (also as the older Camera API's camera 0). */
        fun installBackCamera() {
            installCamera("0", android.hardware.camera2.CameraCharacteristics.LENS_FACING_BACK)
            org.robolectric.shadows.ShadowCamera.addCameraInfo(0, android.hardware.Camera.CameraInfo())
        }

        /** A phone with an enrolled finger and a secure keyguard (Robolectric's own sensor and keyguard shadows). */
        fun installFingerprintSensor(): org.robolectric.shadows.ShadowFingerprintManager {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true)
            shadowOf(app.getSystemService(android.app.KeyguardManager::class.java)).setIsKeyguardSecure(true)
            return org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowFingerprintManager>(app.getSystemService(android.hardware.fingerprint.FingerprintManager::class.java)).apply {
                setIsHardwareDetected(true)
                setDefaultFingerprints(1)
            }
        }


        private fun installCamera(id: String, facing: Int) {
            val characteristics = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics()
            org.robolectric.shadow.api.Shadow.extract<org.robolectric.shadows.ShadowCameraCharacteristics>(characteristics).apply {
                set(android.hardware.camera2.CameraCharacteristics.LENS_FACING, facing)
                set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 0)
                set(android.hardware.camera2.CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, android.hardware.camera2.CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_FULL)
                set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                    org.robolectric.shadows.StreamConfigurationMapBuilder.newBuilder()
                        .addOutputSize(android.graphics.ImageFormat.YUV_420_888, android.util.Size(640, 480)).build())
            }
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.getSystemService(android.hardware.camera2.CameraManager::class.java)).addCamera(id, characteristics)
            shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        }

        fun record(activity: Activity, dir: File, step: Int) {
            val name = "%02d-%s".format(step, activity.javaClass.simpleName)
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            FileOutputStream(File(dir, "$name.png")).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            val texts = mutableListOf<String>()
            visibleTexts(root, texts)
            // Dialogs live in their own windows.
            org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { visibleTexts(it, texts) }
            File(dir, "$name.txt").writeText(texts.joinToString("\n") + "\n")
            println("screen $name: $texts")
        }

        /** Whether a progress dialog of [activity] (not of a screen behind it) is showing. */
        fun progressShowingOn(activity: Activity) = org.robolectric.shadows.ShadowDialog.getShownDialogs()
            .any { it is android.app.ProgressDialog && it.isShowing && (it.context as android.content.ContextWrapper).baseContext == activity }

        fun visibleTexts(view: View, out: MutableList<String>) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) visibleTexts(view.getChildAt(i), out)
        }
    }
}
