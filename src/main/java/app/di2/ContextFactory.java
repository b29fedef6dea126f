/*
 * Supplies the application Context from AppModule3.provideApplicationContext, passing it through
 * Preconditions.checkProvided. It has no other dependencies.
 */
package app.di2;

import android.content.Context;

import inject.runtime.Preconditions;
import inject.runtime.ScopedProvider;

public final class ContextFactory implements ScopedProvider<Context> {

    private final AppModule3 component;

    public ContextFactory(AppModule3 component) {
        this.component = component;
    }

    public static ContextFactory create(AppModule3 component) {
        return new ContextFactory(component);
    }

    public static Context provideContext(AppModule3 component) {
        return Preconditions.checkProvided(component.provideApplicationContext());
    }

    @Override
    public Context get() {
        // This factory caches nothing, so each call goes back to the module.
        return provideContext(component);
    }
}
