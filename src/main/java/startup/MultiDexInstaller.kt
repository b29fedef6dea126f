package startup

import android.content.Context
import androidx.multidex.MultiDex

/** Installs the secondary dex files of the app (androidx MultiDex). */
object MultiDexInstaller {
    @JvmStatic
    fun install(context: Context) {
        MultiDex.install(context)
    }
}
