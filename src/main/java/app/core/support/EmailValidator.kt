package app.core.support

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.Settings
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import android.util.Patterns
import com.peldavo.core.di.BaseCoreActivity

/**
 * Static helpers the screens share: e-mail check, the hosting activity of a view's context, the
 * store page, device id, stack traces and the blurred avatar background.
 */
object EmailValidator {

    /** An address is valid when, trimmed by the caller, it matches Android's e-mail pattern. */
    @JvmStatic
    fun isValid(email: CharSequence?): Boolean =
        !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /** Walks the ContextWrapper chain up to the activity, or null when there is none. */
    @JvmStatic
    fun getActivity(context: Context?): Activity? {
        var current = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }

    @JvmStatic
    fun runWithActivity(context: Context?, action: (BaseCoreActivity) -> Unit) {
        (getActivity(context) as? BaseCoreActivity)?.let(action)
    }

    /** Java callers pass a method reference; runs only when the context hosts a BaseCoreActivity. */
    @JvmStatic
    fun withActivity(context: Context?, action: java.util.function.Consumer<BaseCoreActivity>) {
        (getActivity(context) as? BaseCoreActivity)?.let { action.accept(it) }
    }

    @JvmStatic
    fun finishActivity(context: Context?) {
        getActivity(context)?.finish()
    }

    /** Opens the app's store page: the market app when present, else the web page. */
    @JvmStatic
    fun show(activity: Activity) {
        val packageName = activity.packageName
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            )
        }
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getDeviceId(context: Context): String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    @JvmStatic
    fun stackTraceOf(throwable: Throwable?): String = Log.getStackTraceString(throwable)

    /** Blurs a copy of the bitmap with the RenderScript blur intrinsic (radius 25, the maximum). */
    @JvmStatic
    fun createBlurredBitmap(renderScript: RenderScript, bitmap: Bitmap): Bitmap {
        val output = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val input = Allocation.createFromBitmap(renderScript, output)
        val result = Allocation.createTyped(renderScript, input.type)
        val blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        blur.setRadius(25f)
        blur.setInput(input)
        blur.forEach(result)
        result.copyTo(output)
        input.destroy()
        result.destroy()
        blur.destroy()
        return output
    }
}
