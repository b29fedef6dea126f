/*
 * Wraps a SeosResource as a no-argument function that reads the resource on every call.
 */
package gallera

import com.assaabloy.mobilekeys.api.SeosResource
import kotlin.jvm.internal.Lambda

class ResourceReader(private val resource: SeosResource) : Lambda<Any?>(0), () -> Any? {
    override fun invoke() = this.resource.read()
}
