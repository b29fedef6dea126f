/*
 * Collects the two dependency groups through chainable setters, which can be called in any order,
 * and a later call replaces the earlier value.
 */
package core

import app.core.AppDependencies
import app.lock.AppLockDependencies

/** Builds the liveness SDK's component from both dependency groups; build() needs both set. */
class ComponentBuilder private constructor() {
    private var appLockDependencies: AppLockDependencies? = null
    private var appDependencies: AppDependencies? = null

    fun appLockDependencies(dependencies: AppLockDependencies): ComponentBuilder = apply { appLockDependencies = dependencies }

    fun appDependencies(dependencies: AppDependencies): ComponentBuilder = apply { appDependencies = dependencies }

    /**
     * checkNotNull throws an IllegalStateException with the given message, so a missing group
     * fails here rather than inside the component.
     */
    fun build(): ComponentFactoryType = ComponentFactoryType(
        checkNotNull(appLockDependencies) { "AppLockDependencies must be set" },
        checkNotNull(appDependencies) { "AppDependencies must be set" }
    )

    companion object {
        // The constructor is private, so this is the only way to get a builder; @JvmStatic lets
        // Java call ComponentBuilder.builder().
        @JvmStatic
        fun builder(): ComponentBuilder = ComponentBuilder()
    }
}
