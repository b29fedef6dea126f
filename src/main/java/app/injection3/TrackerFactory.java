/*
 * Provider for SupportTicketManager, read from the module each time get() runs. A null result
 * causes a NullPointerException through checkProvided, and caching comes only from the scoped
 * wrapper.
 */
package app.injection3;

import support.SupportTicketManager;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class TrackerFactory implements ScopedProvider<SupportTicketManager> {
    public final AppDependencies module;

    public TrackerFactory(AppDependencies module) {
        this.module = module;
    }

    public static TrackerFactory create(AppDependencies appDependencies) {
        return new TrackerFactory(appDependencies);
    }

    /**
     * Static form of the lookup used by get().
     */
    public static SupportTicketManager provideTracker(AppDependencies appDependencies) {
        return Preconditions.checkProvided(appDependencies.getSupportTicketManager());
    }

    @Override
    public final SupportTicketManager get() {
        return provideTracker(this.module);
    }
}
